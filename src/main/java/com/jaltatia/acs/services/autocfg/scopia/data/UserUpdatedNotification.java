/*
 * Models one User_Updated_Notification message, a root XML element that adds organization,
 * snapshot time, operation, a user and deleted user IDs to the fields inherited from
 * MCUNotificationType. Each value stays exactly as JAXB read it; the operation and timestamp are
 * plain strings that nothing here parses or checks.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userUpdatedNotificationType", propOrder = {
        "organization",
        "snapshotTimestamp",
        "operation",
        "user",
        "deletedUserIDs"
})
@XmlRootElement(name = "User_Updated_Notification")
public class UserUpdatedNotification
        extends MCUNotificationType
{

    @XmlElement(name = "Organization")
    protected String organization;
    // Required marks these elements mandatory in the derived schema only; the setters accept null,
    // and a null field is omitted when writing.
    @XmlElement(name = "SnapshotTimestamp", required = true)
    protected String snapshotTimestamp;
    @XmlElement(name = "Operation", required = true)
    protected String operation;
    @XmlElement(name = "User")
    protected UserInUserUpdatedNotificationType user;
    @XmlElement(name = "DeletedUserID")
    protected List<String> deletedUserIDs;

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String value) {
        this.organization = value;
    }

    public String getSnapshotTimestamp() {
        return snapshotTimestamp;
    }

    public void setSnapshotTimestamp(String value) {
        this.snapshotTimestamp = value;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String value) {
        this.operation = value;
    }

    public UserInUserUpdatedNotificationType getUser() {
        return user;
    }

    public void setUser(UserInUserUpdatedNotificationType value) {
        this.user = value;
    }

    // Lazily creates and returns the live list of IDs; each entry maps to one DeletedUserID
    // element, and an empty list writes none.
    public List<String> getDeletedUserIDs() {
        if (deletedUserIDs == null) {
            deletedUserIDs = new ArrayList<String>();
        }
        return this.deletedUserIDs;
    }

}
