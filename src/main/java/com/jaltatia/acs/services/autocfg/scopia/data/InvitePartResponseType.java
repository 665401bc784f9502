package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for invitePartResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invitePartResponseType", propOrder = {
    "pid",
    "dialStr",
    "returnValue"
})
public class InvitePartResponseType {

    // All three values are strings. ReturnValue is kept as raw text, and nothing here interprets
    // it.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "DialStr", required = true)
    protected String dialStr;
    @XmlElement(name = "ReturnValue", required = true)
    protected String returnValue;

    /**
     * Gets the value of the pid property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPID() {
        // Under field access the getter name has no effect on binding. The element name PID comes
        // from the field's annotation.
        return pid;
    }

    /**
     * Sets the value of the pid property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPID(String value) {
        this.pid = value;
    }

    /**
     * Gets the value of the dialStr property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDialStr() {
        return dialStr;
    }

    /**
     * Sets the value of the dialStr property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDialStr(String value) {
        this.dialStr = value;
    }

    /**
     * Gets the value of the returnValue property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturnValue() {
        return returnValue;
    }

    /**
     * Sets the value of the returnValue property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReturnValue(String value) {
        this.returnValue = value;
    }

}
