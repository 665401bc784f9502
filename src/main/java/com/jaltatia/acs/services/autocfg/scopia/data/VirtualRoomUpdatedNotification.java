package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for virtualRoomUpdatedNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "virtualRoomUpdatedNotificationType", propOrder = {
	"organization", "snapshotTimestamp", "operation", "userID",
	"virtualRoom", "deletedVirtualRoomIDs" })
@XmlRootElement(name = "Virtual_Room_Updated_Notification")
public class VirtualRoomUpdatedNotification extends MCUNotificationType {

    // Root element Virtual_Room_Updated_Notification. Elements of MCUNotificationType come before
    // these when marshalled.
    @XmlElement(name = "Organization")
    protected String organization;
    // Kept as text; nothing here parses or checks the timestamp format.
    @XmlElement(name = "SnapshotTimestamp", required = true)
    protected String snapshotTimestamp;
    // Free text; nothing here limits it to a fixed set of operations.
    @XmlElement(name = "Operation", required = true)
    protected String operation;
    @XmlElement(name = "UserID", required = true)
    protected String userID;
    // Optional and independent of the deleted IDs, so a notification may carry either, both or
    // neither.
    @XmlElement(name = "VirtualRoom")
    protected VirtualRoomInVRUpdatedNotificationType virtualRoom;
    // Each ID is its own DeletedVirtualRoomID element with no wrapper. Duplicates are kept as
    // given, in document order.
    @XmlElement(name = "DeletedVirtualRoomID")
    protected List<String> deletedVirtualRoomIDs;

    /**
     * Gets the value of the organization property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrganization() {
	return organization;
    }

    /**
     * Sets the value of the organization property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrganization(final String value) {
	this.organization = value;
    }

    /**
     * Gets the value of the snapshotTimestamp property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSnapshotTimestamp() {
	return snapshotTimestamp;
    }

    /**
     * Sets the value of the snapshotTimestamp property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSnapshotTimestamp(final String value) {
	this.snapshotTimestamp = value;
    }

    /**
     * Gets the value of the operation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOperation() {
	return operation;
    }

    /**
     * Sets the value of the operation property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOperation(final String value) {
	this.operation = value;
    }

    /**
     * Gets the value of the userID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserID() {
	return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUserID(final String value) {
	this.userID = value;
    }

    /**
     * Gets the value of the virtualRoom property.
     * 
     * @return possible object is {@link VirtualRoomInVRUpdatedNotificationType }
     * 
     */
    public VirtualRoomInVRUpdatedNotificationType getVirtualRoom() {
	return virtualRoom;
    }

    /**
     * Sets the value of the virtualRoom property.
     * 
     * @param value allowed object is {@link VirtualRoomInVRUpdatedNotificationType }
     * 
     */
    public void
	    setVirtualRoom(final VirtualRoomInVRUpdatedNotificationType value) {
	this.virtualRoom = value;
    }

    /**
     * Gets the value of the deletedVirtualRoomIDs property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the deletedVirtualRoomIDs property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDeletedVirtualRoomIDs().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     * 
     */
    public List<String> getDeletedVirtualRoomIDs() {
	// The list is created on first access, so this getter never returns null; an empty list
	// marshals no elements.
	if (deletedVirtualRoomIDs == null) {
	    deletedVirtualRoomIDs = new ArrayList<>();
	}
	return this.deletedVirtualRoomIDs;
    }

}
