package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for callInProgressNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "callInProgressNotificationType", propOrder = { "pid", "gucid", "status" })
@XmlRootElement(name = "Call_In_Progress_Notification")
public class CallInProgressNotification
        extends MCUNotificationType {

    // The required flag marks the schema only. A notification missing PID or Gucid unmarshals with
    // null in that field.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    // Status is free text here, not the CallStatusType enum. Any value the XML carries is
    // accepted, and unknown values cause no error.
    @XmlElement(name = "Status", required = true)
    protected String status;

    /**
     * Gets the value of the pid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPID() {
        // Field access means JAXB ignores these accessors. The PID element name comes only from
        // the annotation.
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
     * Gets the value of the gucid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGucid() {
        return gucid;
    }

    /**
     * Sets the value of the gucid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setGucid(String value) {
        this.gucid = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setStatus(String value) {
        this.status = value;
    }

}
