package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Get Conferences
 * 
 * <p/>
 * 
 * <p/>
 * This request is used to receive the details of a conference.
 * 
 * <p/>
 * This request must be send within an MCU_Request
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceRequestType", propOrder = { "memberId", "userId",
		"criteria", "number", "conferenceId", "startTime",
		"extendAttendee", "detailed" })
@XmlRootElement(name = "Get_Conference_Request")
public class GetConferenceRequest extends MCURequestType {

	// Every field here is a reference type, so each element is optional on the wire. A null field
	// is left out of the marshalled request rather than sent empty.
	@XmlElement(name = "MemberId")
	protected String memberId;
	@XmlElement(name = "UserId")
	protected String userId;
	@XmlElement(name = "Criteria")
	protected DictionaryType criteria;
	@XmlElement(name = "Number")
	protected String number;
	@XmlElement(name = "ConferenceId")
	protected String conferenceId;
	// Declared as xs:dateTime, so the calendar is written in that lexical form. A timezone set on
	// it is kept, and an undefined timezone is written without an offset.
	@XmlElement(name = "StartTime")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar startTime;
	// Boolean wrappers rather than primitives allow three states: true, false, or null, which
	// means the element is not sent.
	@XmlElement(name = "ExtendAttendee")
	protected Boolean extendAttendee;
	@XmlElement(name = "Detailed")
	protected Boolean detailed;

	/**
	 * Gets the value of the memberId property.
	 * 
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * Sets the value of the memberId property.
	 * 
	 */
	public void setMemberId(String value) {
		this.memberId = value;
	}

	/**
	 * Gets the value of the userId property.
	 * 
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the value of the userId property.
	 * 
	 */
	public void setUserId(String value) {
		this.userId = value;
	}

	/**
	 * Gets the value of the criteria property.
	 * 
	 * @return possible object is {@link DictionaryType }
	 * 
	 */
	public DictionaryType getCriteria() {
		return criteria;
	}

	/**
	 * Sets the value of the criteria property.
	 * 
	 * @param value
	 *            allowed object is {@link DictionaryType }
	 * 
	 */
	public void setCriteria(DictionaryType value) {
		this.criteria = value;
	}

	/**
	 * Gets the value of the number property.
	 * 
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Sets the value of the number property.
	 * 
	 */
	public void setNumber(String value) {
		this.number = value;
	}

	/**
	 * Gets the value of the conferenceId property.
	 * 
	 */
	public String getConferenceId() {
		return conferenceId;
	}

	/**
	 * Sets the value of the conferenceId property.
	 * 
	 */
	public void setConferenceId(String value) {
		this.conferenceId = value;
	}

	/**
	 * Gets the value of the startTime property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getStartTime() {
		return startTime;
	}

	/**
	 * Sets the value of the startTime property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setStartTime(XMLGregorianCalendar value) {
		this.startTime = value;
	}

	/**
	 * Gets the value of the extendAttendee property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isExtendAttendee() {
		// May return null; unboxing into a boolean without a check throws NullPointerException.
		return extendAttendee;
	}

	/**
	 * Sets the value of the extendAttendee property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setExtendAttendee(Boolean value) {
		this.extendAttendee = value;
	}

	/**
	 * Gets the value of the detailed property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDetailed() {
		// May return null, as with isExtendAttendee.
		return detailed;
	}

	/**
	 * Sets the value of the detailed property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDetailed(Boolean value) {
		this.detailed = value;
	}

}
