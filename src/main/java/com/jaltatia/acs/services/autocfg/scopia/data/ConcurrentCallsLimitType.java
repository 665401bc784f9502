package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for concurrentCallsLimitType
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "concurrentCallsLimitType", propOrder =
{ "concurrentCalls", "limited" })
public class ConcurrentCallsLimitType
{

	// Both fields are primitive. An absent element reads as 0 or false, so it cannot be told apart
	// from an explicit zero or false, and both elements are always written on marshal.
	@XmlElement(name = "ConcurrentCalls", defaultValue = "0")
	protected int concurrentCalls;
	@XmlElement(name = "Limited", defaultValue = "false")
	protected boolean limited;

	/**
	 * Gets the value of the concurrentCalls property.
	 * 
	 */
	public int getConcurrentCalls()
	{
		return concurrentCalls;
	}

	/**
	 * Sets the value of the concurrentCalls property.
	 * 
	 */
	public void setConcurrentCalls(int value)
	{
		this.concurrentCalls = value;
	}

	/**
	 * Gets the value of the limited property.
	 * 
	 */
	public boolean isLimited()
	{
		return limited;
	}

	/**
	 * Sets the value of the limited property.
	 * 
	 */
	public void setLimited(boolean value)
	{
		this.limited = value;
	}
}
