package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for sendImciRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendImciRequestType", propOrder = { "pid", "message", "minTime", "maxTime", "sendToSDS",
        "isScrollingText", "forceImci" })
@XmlRootElement(name = "Send_Imci_Request")
public class SendImciRequest extends ConfRequestType {

    // PID and Message are required by the schema, but null values are left out on marshal rather
    // than rejected.
    @XmlElement(name = "PID", required = true)
    protected String pid;

    @XmlElement(name = "Message", required = true)
    protected String message;

    // unsignedInt is held in a long because 4294967295 exceeds int. A missing MinTime reads back
    // as 0, and no unit is stated here.
    @XmlElement(name = "MinTime")
    @XmlSchemaType(name = "unsignedInt")
    protected long minTime;

    // Same range as MinTime. Nothing here checks that MaxTime is at least MinTime.
    @XmlElement(name = "MaxTime")
    @XmlSchemaType(name = "unsignedInt")
    protected long maxTime;

    // The four booleans are primitives, so they are always marshalled, and any that are absent
    // read back as false.
    @XmlElement(name = "SendToSDS")
    protected boolean sendToSDS;

    // The field keeps its "is" prefix, so JavaBeans naming gives the accessors isIsScrollingText
    // and setIsScrollingText. propOrder refers to the field name isScrollingText.
    @XmlElement(name = "IsScrollingText")
    protected boolean isScrollingText;

    @XmlElement(name = "ForceImci")
    protected boolean forceImci;

    /**
     * Gets the value of the pid property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPID() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPID(String value) {
        this.pid = value;
    }

    /**
     * Gets the value of the message property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the minTime property.
     *
     */
    public long getMinTime() {
        return minTime;
    }

    /**
     * Sets the value of the minTime property.
     *
     */
    public void setMinTime(long value) {
        this.minTime = value;
    }

    /**
     * Gets the value of the maxTime property.
     *
     */
    public long getMaxTime() {
        return maxTime;
    }

    /**
     * Sets the value of the maxTime property.
     *
     */
    public void setMaxTime(long value) {
        this.maxTime = value;
    }

    /**
     * Gets the value of the sendToSDS property.
     *
     */
    public boolean isSendToSDS() {
        return sendToSDS;
    }

    /**
     * Sets the value of the sendToSDS property.
     *
     */
    public void setSendToSDS(boolean value) {
        this.sendToSDS = value;
    }

    /**
     * Gets the value of the isScrollingText property.
     *
     */
    public boolean isIsScrollingText() {
        return isScrollingText;
    }

    /**
     * Sets the value of the isScrollingText property.
     *
     */
    public void setIsScrollingText(boolean value) {
        this.isScrollingText = value;
    }

    /**
     * Gets the value of the forceImci property.
     *
     */
    public boolean isForceImci() {
        return forceImci;
    }

    /**
     * Sets the value of the forceImci property.
     *
     */
    public void setForceImci(boolean value) {
        this.forceImci = value;
    }
}
