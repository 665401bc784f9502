package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;

/**
 * A phone number of a user staged for Spaces provisioning. It travels to the console and is
 * stored as JSON in the staging table.
 */
public class SpacesUserPhoneData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String phoneNumber;
    private boolean primary;

    public SpacesUserPhoneData() {
    }

    public SpacesUserPhoneData(String type, String phoneNumber, boolean primary) {
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.primary = primary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
