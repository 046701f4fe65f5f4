/*
 * Holds one city's id and name, each readable through a getter only.
 */
package com.rennoTec.app.Login.Model;

/**
 * One city of get_cities.
 */
public class Cities {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
