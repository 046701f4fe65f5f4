/*
 * Holds one state's id and name, each readable through a getter only.
 */
package com.rennoTec.app.Login.Model;

/**
 * One state of get_states.
 */
public class States {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
