/*
 * Records that one contact (a person id) of one user was changed and which notification action
 * applies, as a read-only value: the three fields are set once in the constructor and have only
 * getters.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.enums.ContactNotificationAction;

import java.io.Serializable;

/**
 * ModifiedContactDetails class represents a modified contact of a user and the
 * notification action applied to it
 * 
 */
public class ModifiedContactDetails implements Serializable, ParentDomain {

    private static final long serialVersionUID = 1L;

    private long userId;
    private long personId;
    private ContactNotificationAction action;

    public ModifiedContactDetails(long iuserId, long ipersonId, ContactNotificationAction iaction) {

        this.userId = iuserId;
        this.personId = ipersonId;
        this.action = iaction;

    }

    /**
     * Exposes the serialization version constant through a static accessor; it is not part of the
     * instance data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getUserId() {
        return userId;
    }

    public long getPersonId() {
        return personId;
    }

    public ContactNotificationAction getAction() {
        return action;
    }

    @Override
    public String toString() {

        return "ModifiedContactDetails [userId=" + userId + ", personId=" + personId + ", action=" + action + "]";
    }

}
