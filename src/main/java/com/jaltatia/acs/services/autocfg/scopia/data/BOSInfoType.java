package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BOSInfoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BOSInfoType", propOrder = { "bosid", "curParts" })
public class BOSInfoType {

    // Required only in the schema, so a missing BOSID still leaves this null.
    @XmlElement(name = "BOSID", required = true)
    protected String bosid;
    // This is a primitive int, so an absent CurParts element unmarshals as 0 and cannot be told
    // apart from an explicit zero.
    @XmlElement(name = "CurParts")
    protected int curParts;

    /**
     * Gets the value of the bosid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBOSID() {
        return bosid;
    }

    /**
     * Sets the value of the bosid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBOSID(String value) {
        this.bosid = value;
    }

    /**
     * Gets the value of the curParts property.
     * 
     */
    public int getCurParts() {
        return curParts;
    }

    /**
     * Sets the value of the curParts property.
     * 
     */
    public void setCurParts(int value) {
        this.curParts = value;
    }

}
