package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Conference Video Info Request
 * 
 * 
 * <p/>
 * This request retrieves the list of only the video participants in a certain
 * conference.
 * 
 * <p/>
 * This request must be sent within a MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceVideoInfoRequestType", propOrder = { "fullInfo" })
@XmlRootElement(name = "Get_Conference_Video_Info_Request")
public class GetConferenceVideoInfoRequest extends ConfRequestType {

	// Primitive, so FullInfo is always sent and leaving it unset sends false. This class extends
	// ConfRequestType, whose elements are written before FullInfo.
	@XmlElement(name = "FullInfo")
	protected boolean fullInfo;

	/**
	 * Gets the value of the fullInfo property.
	 * 
	 */
	public boolean isFullInfo() {
		return fullInfo;
	}

	/**
	 * Sets the value of the fullInfo property.
	 * 
	 */
	public void setFullInfo(boolean value) {
		this.fullInfo = value;
	}

}
