/*
 * Holds one country's id, name and short name, each readable through a getter with no setter.
 */
package com.rennoTec.app.Login.Model;

/**
 * One country of get_country.
 */
public class CountryNames {
    private String id;
    private String name;
    private String sortname;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSortname() {
        return sortname;
    }
}
