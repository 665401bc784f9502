/*
 * Pairs a phone model with its current and previous group ids as a serializable bean; both ids
 * stay -1 until the three-argument constructor or a setter assigns them.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

public class PhoneModelGroupIdMapping implements Serializable {

    private static final long serialVersionUID = 1L;
    private String phoneModel;
    private int currentPhoneGroupId = -1;
    private int previousPhoneGroupId = -1;

    public PhoneModelGroupIdMapping() {
        // no args constructor
    }

    /**
     * Takes all three values as given with no range check, so -1 or any other int may be passed.
     */
    public PhoneModelGroupIdMapping(String phoneModel, int currentPhoneGroupId, int previousPhoneGroupId) {
        this.phoneModel = phoneModel;
        this.currentPhoneGroupId = currentPhoneGroupId;
        this.previousPhoneGroupId = previousPhoneGroupId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public int getCurrentPhoneGroupId() {
        return currentPhoneGroupId;
    }

    public void setCurrentPhoneGroupId(int currentPhoneGroupId) {
        this.currentPhoneGroupId = currentPhoneGroupId;
    }

    public int getPreviousPhoneGroupId() {
        return previousPhoneGroupId;
    }

    public void setPreviousPhoneGroupId(int previousPhoneGroupId) {
        this.previousPhoneGroupId = previousPhoneGroupId;
    }

    @Override
    public String toString() {
        return "PhoneModelGroupIdMapping [phoneModel=" + phoneModel + ", currentPhoneGroupId=" + currentPhoneGroupId + ", previousPhoneGroupId=" + previousPhoneGroupId
                + "]";
    }

}
