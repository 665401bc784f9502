package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Outbound statistics.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aOutType", propOrder = { "bw", "outOrdP", "tPack",
		"tByte", "pLoss", "ip" })
@XmlSeeAlso({ AInType.class })
public class AOutType {

	// The counters are primitive ints. An absent element unmarshals as 0, which cannot be told
	// apart from a reported 0. Every counter is always written when marshalling, because an int is
	// never null.
	@XmlElement(name = "BW")
	protected int bw;
	@XmlElement(name = "OutOrdP")
	protected int outOrdP;
	@XmlElement(name = "TPack")
	protected int tPack;
	@XmlElement(name = "TByte")
	protected int tByte;
	@XmlElement(name = "PLoss")
	protected int pLoss;
	// IP is the only reference-typed element here, so it is the only one that can be null. It is
	// marked required, but nothing here checks it.
	@XmlElement(name = "IP", required = true)
	protected String ip;

	/**
	 * Gets the value of the bw property.
	 * 
	 */
	public int getBW() {
		// With field access JAXB binds the field bw to the element BW directly, so accessor names
		// such as getBW play no part in the XML.
		return bw;
	}

	/**
	 * Sets the value of the bw property.
	 * 
	 */
	public void setBW(int value) {
		this.bw = value;
	}

	/**
	 * Gets the value of the outOrdP property.
	 * 
	 */
	public int getOutOrdP() {
		return outOrdP;
	}

	/**
	 * Sets the value of the outOrdP property.
	 * 
	 */
	public void setOutOrdP(int value) {
		this.outOrdP = value;
	}

	/**
	 * Gets the value of the tPack property.
	 * 
	 */
	public int getTPack() {
		return tPack;
	}

	/**
	 * Sets the value of the tPack property.
	 * 
	 */
	public void setTPack(int value) {
		this.tPack = value;
	}

	/**
	 * Gets the value of the tByte property.
	 * 
	 */
	public int getTByte() {
		return tByte;
	}

	/**
	 * Sets the value of the tByte property.
	 * 
	 */
	public void setTByte(int value) {
		this.tByte = value;
	}

	/**
	 * Gets the value of the pLoss property.
	 * 
	 */
	public int getPLoss() {
		return pLoss;
	}

	/**
	 * Sets the value of the pLoss property.
	 * 
	 */
	public void setPLoss(int value) {
		this.pLoss = value;
	}

	/**
	 * Gets the value of the ip property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIP() {
		return ip;
	}

	/**
	 * Sets the value of the ip property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIP(String value) {
		this.ip = value;
	}

}
