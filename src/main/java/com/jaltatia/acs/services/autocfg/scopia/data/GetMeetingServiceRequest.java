package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Meeting Service
 * 
 * <p/>
 * 
 * <p/>
 * Retrieve all details of the Meeting Services
 * 
 * <p/>
 * This request must be sent within an MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMeetingServiceRequestType", propOrder = {
		"memberId", "userId", "loginId" })
@XmlRootElement(name = "Get_Meeting_Service_Request")
public class GetMeetingServiceRequest extends MCURequestType {

	// MemberId is required only in the schema sense; a null value is omitted rather than rejected.
	// UserId and LoginId are plain optional elements. propOrder writes them as MemberId, UserId,
	// LoginId.
	@XmlElement(name = "MemberId", required = true)
	protected String memberId;
	@XmlElement(name = "UserId")
	protected String userId;
	@XmlElement(name = "LoginId")
	protected String loginId;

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
	 * Gets the value of the loginId property.
	 * 
	 */
	public String getLoginId() {
		return loginId;
	}

	/**
	 * Sets the value of the loginId property.
	 * 
	 */
	public void setLoginId(String value) {
		this.loginId = value;
	}

}
