package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for virtualRoomInVRUpdatedNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "virtualRoomInVRUpdatedNotificationType", propOrder = {
	"entityID", "name", "meetingTypeID", "number", "meetingPin",
	"moderatorPin", "waitingRoomStatus", "recordingStatus",
	"streamingStatus", "description0020", "oneTimePinRequired",
	"allowKnocking" })
public class VirtualRoomInVRUpdatedNotificationType {

    // These elements are marked required in the schema only; unmarshalling without validation
    // leaves any missing one null.
    @XmlElement(name = "EntityID", required = true)
    protected String entityID;
    @XmlElement(name = "Name", required = true)
    protected String name;
    // Optional; null when absent.
    @XmlElement(name = "MeetingTypeID")
    protected String meetingTypeID;
    // Number and the PINs are text, so leading zeros survive: "0123" stays "0123", where an int
    // would give 123.
    @XmlElement(name = "Number", required = true)
    protected String number;
    @XmlElement(name = "MeetingPin")
    protected String meetingPin;
    @XmlElement(name = "ModeratorPin", required = true)
    protected String moderatorPin;
    @XmlElement(name = "WaitingRoomStatus", required = true)
    protected String waitingRoomStatus;
    @XmlElement(name = "RecordingStatus", required = true)
    protected String recordingStatus;
    @XmlElement(name = "StreamingStatus", required = true)
    protected String streamingStatus;
    // The element name ends in a space and must match the incoming tag exactly; trimming it would
    // stop this field from binding.
    @XmlElement(name = "Description ")
    protected String description0020;
    // Primitive, so an absent OneTimePinRequired reads false. AllowKnocking below is a Boolean and
    // stays null when absent.
    @XmlElement(name = "OneTimePinRequired")
    protected boolean oneTimePinRequired;
    // Unboxing a null from isAllowKnocking into a boolean throws NullPointerException.
    // Boolean.TRUE.equals(isAllowKnocking()) treats null as false.
    @XmlElement(name = "AllowKnocking")
    protected Boolean allowKnocking;

    /**
     * Gets the value of the entityID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEntityID() {
	return entityID;
    }

    /**
     * Sets the value of the entityID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setEntityID(String value) {
	this.entityID = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
	this.name = value;
    }

    /**
     * Gets the value of the meetingTypeID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMeetingTypeID() {
	return meetingTypeID;
    }

    /**
     * Sets the value of the meetingTypeID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMeetingTypeID(String value) {
	this.meetingTypeID = value;
    }

    /**
     * Gets the value of the number property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumber() {
	return number;
    }

    /**
     * Sets the value of the number property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNumber(String value) {
	this.number = value;
    }

    /**
     * Gets the value of the meetingPin property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMeetingPin() {
	return meetingPin;
    }

    /**
     * Sets the value of the meetingPin property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMeetingPin(String value) {
	this.meetingPin = value;
    }

    /**
     * Gets the value of the moderatorPin property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getModeratorPin() {
	return moderatorPin;
    }

    /**
     * Sets the value of the moderatorPin property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setModeratorPin(String value) {
	this.moderatorPin = value;
    }

    /**
     * Gets the value of the waitingRoomStatus property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWaitingRoomStatus() {
	return waitingRoomStatus;
    }

    /**
     * Sets the value of the waitingRoomStatus property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setWaitingRoomStatus(String value) {
	this.waitingRoomStatus = value;
    }

    /**
     * Gets the value of the recordingStatus property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRecordingStatus() {
	return recordingStatus;
    }

    /**
     * Sets the value of the recordingStatus property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRecordingStatus(String value) {
	this.recordingStatus = value;
    }

    /**
     * Gets the value of the streamingStatus property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStreamingStatus() {
	return streamingStatus;
    }

    /**
     * Sets the value of the streamingStatus property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStreamingStatus(String value) {
	this.streamingStatus = value;
    }

    /**
     * Gets the value of the description0020 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription_0020() {
	// Binding is by field, so these accessor names play no part in the XML mapping.
	return description0020;
    }

    /**
     * Sets the value of the description0020 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription_0020(final String value) {
	this.description0020 = value;
    }

    /**
     * Gets the value of the oneTimePinRequired property.
     * 
     */
    public boolean isOneTimePinRequired() {
	return oneTimePinRequired;
    }

    /**
     * Sets the value of the oneTimePinRequired property.
     * 
     */
    public void setOneTimePinRequired(final boolean value) {
	this.oneTimePinRequired = value;
    }

    /**
     * Gets the value of the allowKnocking property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isAllowKnocking() {
	return allowKnocking;
    }

    /**
     * Sets the value of the allowKnocking property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setAllowKnocking(final Boolean value) {
	this.allowKnocking = value;
    }

}
