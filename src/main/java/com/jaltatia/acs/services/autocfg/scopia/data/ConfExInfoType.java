package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for confExInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "confExInfoType", propOrder =
{ "abnormalDisconnections", "bwIn", "bwOut", "aIn", "aOut", "vIn", "vOut",
		"exInfo" })
public class ConfExInfoType {

	// propOrder names these fields, not the getters. Renaming a field therefore means updating
	// propOrder too. Getters such as getBWIn play no part in the XML under field access.
	@XmlElement(name = "AbnormalDisconnections")
	protected int abnormalDisconnections;
	// AbnormalDisconnections, BWIn and BWOut are primitive. Each reads 0 when its element is
	// absent and is always written on marshal.
	@XmlElement(name = "BWIn")
	protected int bwIn;
	@XmlElement(name = "BWOut")
	protected int bwOut;
	// required only shapes a generated schema. Without schema validation on the unmarshaller, a
	// missing A_In, A_Out, V_In, V_Out or Ex_Info leaves the field null. The text is kept as is,
	// and nothing here parses it.
	@XmlElement(name = "A_In", required = true)
	protected String aIn;
	@XmlElement(name = "A_Out", required = true)
	protected String aOut;
	@XmlElement(name = "V_In", required = true)
	protected String vIn;
	@XmlElement(name = "V_Out", required = true)
	protected String vOut;
	@XmlElement(name = "Ex_Info", required = true)
	protected String exInfo;

	/**
	 * Gets the value of the abnormalDisconnections property.
	 * 
	 */
	public int getAbnormalDisconnections()
	{
		return abnormalDisconnections;
	}

	/**
	 * Sets the value of the abnormalDisconnections property.
	 * 
	 */
	public void setAbnormalDisconnections(int value)
	{
		this.abnormalDisconnections = value;
	}

	/**
	 * Gets the value of the bwIn property.
	 * 
	 */
	public int getBWIn()
	{
		return bwIn;
	}

	/**
	 * Sets the value of the bwIn property.
	 * 
	 */
	public void setBWIn(int value)
	{
		this.bwIn = value;
	}

	/**
	 * Gets the value of the bwOut property.
	 * 
	 */
	public int getBWOut()
	{
		return bwOut;
	}

	/**
	 * Sets the value of the bwOut property.
	 * 
	 */
	public void setBWOut(int value)
	{
		this.bwOut = value;
	}

	/**
	 * Gets the value of the aIn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAIn()
	{
		return aIn;
	}

	/**
	 * Sets the value of the aIn property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAIn(String value)
	{
		this.aIn = value;
	}

	/**
	 * Gets the value of the aOut property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAOut()
	{
		return aOut;
	}

	/**
	 * Sets the value of the aOut property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAOut(String value)
	{
		this.aOut = value;
	}

	/**
	 * Gets the value of the vIn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVIn()
	{
		return vIn;
	}

	/**
	 * Sets the value of the vIn property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVIn(String value)
	{
		this.vIn = value;
	}

	/**
	 * Gets the value of the vOut property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVOut()
	{
		return vOut;
	}

	/**
	 * Sets the value of the vOut property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVOut(String value)
	{
		this.vOut = value;
	}

	/**
	 * Gets the value of the exInfo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExInfo()
	{
		return exInfo;
	}

	/**
	 * Sets the value of the exInfo property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setExInfo(String value)
	{
		this.exInfo = value;
	}

}
