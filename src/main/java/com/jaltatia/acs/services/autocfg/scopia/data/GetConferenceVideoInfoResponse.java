package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Conference Video Info Response
 * 
 * 
 * <p/>
 * This response is a response to a Conference Video Info request. The response
 * contains the list of the video participants in a certain conference.
 * 
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceVideoInfoResponseType", propOrder = {
		"isLastResponseBlock", "snapShotValue", "isChairValid", "videoInfo" })
@XmlRootElement(name = "Get_Conference_Video_Info_Response")
public class GetConferenceVideoInfoResponse extends ConfResponseType {

	// The three primitives cannot tell absent from default. A missing element reads as false or 0,
	// and all three are always written on marshal.
	@XmlElement(name = "IsLastResponseBlock")
	protected boolean isLastResponseBlock;
	@XmlElement(name = "SnapShotValue")
	protected int snapShotValue;
	@XmlElement(name = "IsChairValid")
	protected boolean isChairValid;
	// No lazy default here: videoInfo stays null when Video_Info is missing, whatever required
	// says, so callers check it before use.
	@XmlElement(name = "Video_Info", required = true)
	protected VideoInfoType videoInfo;

	/**
	 * Gets the value of the isLastResponseBlock property.
	 * 
	 */
	public boolean isIsLastResponseBlock() {
		// JAXB reads the field, not this accessor, so the doubled Is prefix has no effect on
		// element names.
		return isLastResponseBlock;
	}

	/**
	 * Sets the value of the isLastResponseBlock property.
	 * 
	 */
	public void setIsLastResponseBlock(boolean value) {
		this.isLastResponseBlock = value;
	}

	/**
	 * Gets the value of the snapShotValue property.
	 * 
	 */
	public int getSnapShotValue() {
		return snapShotValue;
	}

	/**
	 * Sets the value of the snapShotValue property.
	 * 
	 */
	public void setSnapShotValue(int value) {
		this.snapShotValue = value;
	}

	/**
	 * Gets the value of the isChairValid property.
	 * 
	 */
	public boolean isIsChairValid() {
		return isChairValid;
	}

	/**
	 * Sets the value of the isChairValid property.
	 * 
	 */
	public void setIsChairValid(boolean value) {
		this.isChairValid = value;
	}

	/**
	 * Gets the value of the videoInfo property.
	 * 
	 * @return possible object is {@link VideoInfoType }
	 * 
	 */
	public VideoInfoType getVideoInfo() {
		return videoInfo;
	}

	/**
	 * Sets the value of the videoInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link VideoInfoType }
	 * 
	 */
	public void setVideoInfo(VideoInfoType value) {
		this.videoInfo = value;
	}

}
