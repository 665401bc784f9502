/*
 * A mutable bean that pairs an email with the address it replaced and a primary flag, each with a
 * plain getter and setter.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * An email address of a Spaces user, kept as JSON in acs.zang_licensed_user.email_addresses.
 */
public class SpacesEmailAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;
    private String oldEmail;
    /**
     * The flag defaults to false, so a new instance is not primary until setPrimary(true) is
     * called.
     */
    private boolean primary;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

}
