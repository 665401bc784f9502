/*
 * A serializable value describing one phone number of a user: its type, the new number, the number
 * it replaces and a primary flag. Fields are set only by the public constructor and are exposed
 * read-only.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;

/**
 * A phone number of a licensed Spaces user, with the number it replaces.
 */
public class SpacesLicensedUserPhoneData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String phoneNumber;
    private String oldPhoneNumber;
    private boolean primary;

    /**
     * Package-private: this constructor leaves every string null and primary false.
     */
    SpacesLicensedUserPhoneData() {
    }

    /**
     * No checks are made: each argument, null included, is stored exactly as given.
     */
    public SpacesLicensedUserPhoneData(String type, String phoneNumber, String oldPhoneNumber, boolean primary) {
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.oldPhoneNumber = oldPhoneNumber;
        this.primary = primary;
    }

    public String getType() {
        return type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getOldPhoneNumber() {
        return oldPhoneNumber;
    }

    public boolean getPrimary() {
        return primary;
    }
}
