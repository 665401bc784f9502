/*
 * A mutable bean for one phone entry of a user: its type, the current number, the number it
 * replaced and a primary flag, each with a getter and setter.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A phone number of a Spaces user, kept as JSON in acs.zang_licensed_user.phone_number_data.
 */
public class SpacesPhoneData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String phoneNumber;
    /**
     * This stays null until it is set. Nothing here ties it to phoneNumber, so the caller keeps
     * the two in step.
     */
    private String oldPhoneNumber;
    /**
     * The flag defaults to false until setPrimary is called.
     */
    private boolean primary;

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

    public String getOldPhoneNumber() {
        return oldPhoneNumber;
    }

    public void setOldPhoneNumber(String oldPhoneNumber) {
        this.oldPhoneNumber = oldPhoneNumber;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

}
