package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Participant Info
 * 
 * <p/>
 * 
 * <p/>
 * Use this request to get information about a participant.
 * 
 * <p/>
 * This request must be sent within an MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getParticipantInfoRequestType", propOrder = { "confGID",
		"chairID", "pid", "getExtendedInfo", "snapShotValue" })
@XmlRootElement(name = "Get_Participant_Info_Request")
public class GetParticipantInfoRequest extends MCURequestType {

	// ConfGID and PID are required only as a schema marker. JAXB does not stop a null; it just
	// omits the element.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;
	@XmlElement(name = "ChairID")
	protected String chairID;
	@XmlElement(name = "PID", required = true)
	protected String pid;
	// Primitive boolean: GetExtendedInfo is always sent, as false when not set.
	@XmlElement(name = "GetExtendedInfo")
	protected boolean getExtendedInfo;
	// Integer, unlike the int in the list responses, so SnapShotValue can be left out. A null
	// omits it, while any set value, including 0, is sent.
	@XmlElement(name = "SnapShotValue")
	protected Integer snapShotValue;

	/**
	 * Gets the value of the confGID property.
	 * 
	 */
	public String getConfGID() {
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 */
	public void setConfGID(String value) {
		this.confGID = value;
	}

	/**
	 * Gets the value of the chairID property.
	 * 
	 */
	public String getChairID() {
		return chairID;
	}

	/**
	 * Sets the value of the chairID property.
	 * 
	 */
	public void setChairID(String value) {
		this.chairID = value;
	}

	/**
	 * Gets the value of the pid property.
	 * 
	 */
	public String getPID() {
		return pid;
	}

	/**
	 * Sets the value of the pid property.
	 * 
	 */
	public void setPID(String value) {
		this.pid = value;
	}

	/**
	 * Gets the value of the getExtendedInfo property.
	 * 
	 */
	public boolean isGetExtendedInfo() {
		return getExtendedInfo;
	}

	/**
	 * Sets the value of the getExtendedInfo property.
	 * 
	 */
	public void setGetExtendedInfo(boolean value) {
		this.getExtendedInfo = value;
	}

	/**
	 * Gets the value of the snapShotValue property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSnapShotValue() {
		// May return null; unbox only after a check.
		return snapShotValue;
	}

	/**
	 * Sets the value of the snapShotValue property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSnapShotValue(Integer value) {
		this.snapShotValue = value;
	}

}
