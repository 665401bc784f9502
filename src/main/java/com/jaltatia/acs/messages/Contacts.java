package com.jaltatia.acs.messages;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The contacts of a user, as read and written through the contacts REST resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Contacts")
public class Contacts implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userEmail;
    /** Empty, not null, in a new instance: the resource tests a new instance for contacts. */
    private List<Contact> contacts = new ArrayList<>();
    private boolean hasMoreResults;

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public boolean isHasMoreResults() {
        return hasMoreResults;
    }

    public void setHasMoreResults(boolean hasMoreResults) {
        this.hasMoreResults = hasMoreResults;
    }
}
