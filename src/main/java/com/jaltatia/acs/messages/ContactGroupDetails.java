/*
 * Plain serializable holder of a contact group's name, its owner's email and its member contacts,
 * all filled in through setters.
 */
package com.jaltatia.acs.messages;


import java.io.Serializable;
import java.util.List;

/**
 * A contact group of a user with its member contacts filled in.
 */
public class ContactGroupDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupName;
    private String groupOwnerEmail;
    /**
     * Null until set, with no empty default, so callers must check before iterating.
     */
    private List<Contact> groupMembers;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupOwnerEmail() {
        return groupOwnerEmail;
    }

    public void setGroupOwnerEmail(String groupOwnerEmail) {
        this.groupOwnerEmail = groupOwnerEmail;
    }

    public List<Contact> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<Contact> groupMembers) {
        this.groupMembers = groupMembers;
    }

}
