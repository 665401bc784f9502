package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Common properties of conferences and virtual rooms.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstractConferenceType", propOrder = { "memberId", "userId",
		"userFirstName", "userLastName", "number", "accessPIN",
		"moderatorPIN", "serviceTemplateId", "servicePrefix", "priority",
		"allowStreaming", "streamingStatus", "attendees", "reservedPorts",
		"blockDialIn", "autoExtend", "waitingRoom", "advancedProperties",
		"oneTimePINRequired" })
@XmlSeeAlso({ ConferenceType.class, VirtualRoomType.class })
public class AbstractConferenceType {

	// With field access JAXB binds these fields directly, not through the accessors. Every name in
	// propOrder must match a field, and renaming one without the other makes JAXBContext creation
	// fail.
	@XmlElement(name = "MemberId")
	protected String memberId;
	// UserId is marked required but is not checked here, so it can still be null and is then
	// omitted.
	@XmlElement(name = "UserId", required = true)
	protected String userId;
	@XmlElement(name = "UserFirstName")
	protected String userFirstName;
	@XmlElement(name = "UserLastName")
	protected String userLastName;
	@XmlElement(name = "Number")
	protected String number;
	// The PINs are byte arrays, which JAXB maps to base64Binary by default, so the XML holds their
	// base64 text.
	@XmlElement(name = "AccessPIN")
	protected byte[] accessPIN;
	@XmlElement(name = "ModeratorPIN")
	protected byte[] moderatorPIN;
	@XmlElement(name = "ServiceTemplateId")
	protected String serviceTemplateId;
	@XmlElement(name = "ServicePrefix")
	protected String servicePrefix;
	@XmlElement(name = "Priority")
	protected PriorityType priority;
	@XmlElement(name = "AllowStreaming")
	protected RecordingStreamingPolicyType allowStreaming;
	@XmlElement(name = "StreamingStatus")
	protected StreamingStatusType streamingStatus;
	// Each entry becomes its own Attendee element, with no wrapper element. An empty list writes
	// no Attendee element at all.
	@XmlElement(name = "Attendee")
	protected List<AttendeeType> attendees;
	@XmlElement(name = "ReservedPorts")
	protected ReservedPortsType reservedPorts;
	// These flags are primitive booleans. A missing element leaves them false, and each flag is
	// always written, so the XML can never leave them unspecified. defaultValue does not change
	// their starting value.
	@XmlElement(name = "BlockDialIn", defaultValue = "false")
	protected boolean blockDialIn;
	@XmlElement(name = "AutoExtend", defaultValue = "false")
	protected boolean autoExtend;
	@XmlElement(name = "WaitingRoom", defaultValue = "false")
	protected boolean waitingRoom;
	// This is marked required, yet nothing here creates it. It stays null and is left out of the
	// XML until setAdvancedProperties is called.
	@XmlElement(name = "AdvancedProperties", required = true)
	protected AdvancedPropertiesType advancedProperties;
	// Unlike the flags above it declares no defaultValue, but as a primitive it still starts as
	// false and is always written.
	@XmlElement(name = "OneTimePINRequired")
	protected boolean oneTimePINRequired;

	/**
	 * Gets the value of the memberId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * Sets the value of the memberId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMemberId(String value) {
		this.memberId = value;
	}

	/**
	 * Gets the value of the userId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the value of the userId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserId(String value) {
		this.userId = value;
	}

	/**
	 * Gets the value of the userFirstName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserFirstName() {
		return userFirstName;
	}

	/**
	 * Sets the value of the userFirstName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserFirstName(String value) {
		this.userFirstName = value;
	}

	/**
	 * Gets the value of the userLastName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUserLastName() {
		return userLastName;
	}

	/**
	 * Sets the value of the userLastName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUserLastName(String value) {
		this.userLastName = value;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumber(String value) {
		this.number = value;
	}

	/**
	 * Gets the value of the accessPIN property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getAccessPIN() {
		// Returns the held array itself, so writing into it changes the PIN this object will
		// marshal.
		return accessPIN;
	}

	/**
	 * Sets the value of the accessPIN property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setAccessPIN(byte[] value) {
		// The caller's array is stored by reference, not copied, so changing it afterwards changes
		// this object's PIN too.
		this.accessPIN = ((byte[]) value);
	}

	/**
	 * Gets the value of the moderatorPIN property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getModeratorPIN() {
		// As with getAccessPIN, the held array is returned directly.
		return moderatorPIN;
	}

	/**
	 * Sets the value of the moderatorPIN property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setModeratorPIN(byte[] value) {
		// As with setAccessPIN, the array is kept rather than copied.
		this.moderatorPIN = ((byte[]) value);
	}

	/**
	 * Gets the value of the serviceTemplateId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceTemplateId() {
		return serviceTemplateId;
	}

	/**
	 * Sets the value of the serviceTemplateId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceTemplateId(String value) {
		this.serviceTemplateId = value;
	}

	/**
	 * Gets the value of the servicePrefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServicePrefix() {
		return servicePrefix;
	}

	/**
	 * Sets the value of the servicePrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServicePrefix(String value) {
		this.servicePrefix = value;
	}

	/**
	 * Gets the value of the priority property.
	 * 
	 * @return possible object is {@link PriorityType }
	 * 
	 */
	public PriorityType getPriority() {
		return priority;
	}

	/**
	 * Sets the value of the priority property.
	 * 
	 * @param value
	 *            allowed object is {@link PriorityType }
	 * 
	 */
	public void setPriority(PriorityType value) {
		this.priority = value;
	}

	/**
	 * Gets the value of the allowStreaming property.
	 * 
	 * @return possible object is {@link RecordingStreamingPolicyType }
	 * 
	 */
	public RecordingStreamingPolicyType getAllowStreaming() {
		return allowStreaming;
	}

	/**
	 * Sets the value of the allowStreaming property.
	 * 
	 * @param value
	 *            allowed object is {@link RecordingStreamingPolicyType }
	 * 
	 */
	public void setAllowStreaming(RecordingStreamingPolicyType value) {
		this.allowStreaming = value;
	}

	/**
	 * Gets the value of the streamingStatus property.
	 * 
	 * @return possible object is {@link StreamingStatusType }
	 * 
	 */
	public StreamingStatusType getStreamingStatus() {
		return streamingStatus;
	}

	/**
	 * Sets the value of the streamingStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link StreamingStatusType }
	 * 
	 */
	public void setStreamingStatus(StreamingStatusType value) {
		this.streamingStatus = value;
	}

	/**
	 * Gets the value of the attendees property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the attendees property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttendees().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AttendeeType }
	 * 
	 * 
	 */
	public List<AttendeeType> getAttendees() {
		// Created on first access, so callers never see null. This live list is the only way to
		// add attendees, since there is no setter.
		if (attendees == null) {
			attendees = new ArrayList<AttendeeType>();
		}
		return this.attendees;
	}

	/**
	 * Gets the value of the reservedPorts property.
	 * 
	 * @return possible object is {@link ReservedPortsType }
	 * 
	 */
	public ReservedPortsType getReservedPorts() {
		return reservedPorts;
	}

	/**
	 * Sets the value of the reservedPorts property.
	 * 
	 * @param value
	 *            allowed object is {@link ReservedPortsType }
	 * 
	 */
	public void setReservedPorts(ReservedPortsType value) {
		this.reservedPorts = value;
	}

	/**
	 * Gets the value of the blockDialIn property.
	 * 
	 */
	public boolean isBlockDialIn() {
		return blockDialIn;
	}

	/**
	 * Sets the value of the blockDialIn property.
	 * 
	 */
	public void setBlockDialIn(boolean value) {
		this.blockDialIn = value;
	}

	/**
	 * Gets the value of the autoExtend property.
	 * 
	 */
	public boolean isAutoExtend() {
		return autoExtend;
	}

	/**
	 * Sets the value of the autoExtend property.
	 * 
	 */
	public void setAutoExtend(boolean value) {
		this.autoExtend = value;
	}

	/**
	 * Gets the value of the waitingRoom property.
	 * 
	 */
	public boolean isWaitingRoom() {
		return waitingRoom;
	}

	/**
	 * Sets the value of the waitingRoom property.
	 * 
	 */
	public void setWaitingRoom(boolean value) {
		this.waitingRoom = value;
	}

	/**
	 * Gets the value of the advancedProperties property.
	 * 
	 * @return possible object is {@link AdvancedPropertiesType }
	 * 
	 */
	public AdvancedPropertiesType getAdvancedProperties() {
		return advancedProperties;
	}

	/**
	 * Sets the value of the advancedProperties property.
	 * 
	 * @param value
	 *            allowed object is {@link AdvancedPropertiesType }
	 * 
	 */
	public void setAdvancedProperties(AdvancedPropertiesType value) {
		this.advancedProperties = value;
	}

	/**
	 * Gets the value of the oneTimePINRequired property.
	 * 
	 */
	public boolean isOneTimePINRequired() {
		return oneTimePINRequired;
	}

	/**
	 * Sets the value of the oneTimePINRequired property.
	 * 
	 */
	public void setOneTimePINRequired(boolean value) {
		this.oneTimePINRequired = value;
	}

}
