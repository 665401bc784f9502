package com.jaltatia.acs.domain;


import java.io.Serializable;

/**
 * A named user preference value, kept in the user's preference list.
 */
public class Preference implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
