package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB ignores the accessors below. propOrder fixes the element
 * order and must name every mapped field, so renaming a field means updating it too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetConferenceListResponseType", propOrder = { "isLastResponseBlock", "snapShotValue",
		"confList" })
@XmlRootElement(name = "Get_Conference_List_Response")
public class GetConferenceListResponse extends MCUResponseType {

	// Primitive fields are always written on marshal. A missing element reads as false here and as
	// 0 for SnapShotValue, so absent and default look the same.
	@XmlElement(name = "IsLastResponseBlock")
	protected boolean isLastResponseBlock;
	@XmlElement(name = "SnapShotValue")
	protected int snapShotValue;
	// No lazy default: confList stays null when Conf_List is missing, whatever required says.
	@XmlElement(name = "Conf_List", required = true)
	protected ConfListType confList;

	/**
	 * Gets the value of the isLastResponseBlock property.
	 * 
	 */
	public boolean isIsLastResponseBlock() {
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
	 * Gets the value of the confList property.
	 * 
	 * @return possible object is {@link ConfListType }
	 * 
	 */
	public ConfListType getConfList() {
		return confList;
	}

	/**
	 * Sets the value of the confList property.
	 * 
	 * @param value
	 *            allowed object is {@link ConfListType }
	 * 
	 */
	public void setConfList(ConfListType value) {
		this.confList = value;
	}

}
