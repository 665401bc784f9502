package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for callAlertingNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "callAlertingNotificationType", propOrder = { "pid", "scopiapid", "gucid", "dialStrPrefix",
        "dialString" })
@XmlRootElement(name = "Call_Alerting_Notification")
public class CallAlertingNotification
        extends MCUNotificationType {

    // All five elements are schema-required, but nothing here checks them. Any field can be null
    // after unmarshalling a message that omits it.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "SCOPIAPID", required = true)
    protected String scopiapid;
    // Identifiers are kept as opaque strings. No format, length or uniqueness is checked here.
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    @XmlElement(name = "DialStrPrefix", required = true)
    protected String dialStrPrefix;
    // propOrder fixes the output order as PID, SCOPIAPID, Gucid, DialStrPrefix, DialString.
    // Reordering the list reorders the marshalled elements.
    @XmlElement(name = "DialString", required = true)
    protected String dialString;

    /**
     * Gets the value of the pid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPID() {
        // With field access, accessor names play no part in binding. Renaming getPID or
        // getSCOPIAPID leaves the XML unchanged.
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
     * Gets the value of the scopiapid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSCOPIAPID() {
        return scopiapid;
    }

    /**
     * Sets the value of the scopiapid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSCOPIAPID(String value) {
        this.scopiapid = value;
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
     * Gets the value of the dialStrPrefix property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDialStrPrefix() {
        return dialStrPrefix;
    }

    /**
     * Sets the value of the dialStrPrefix property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDialStrPrefix(String value) {
        this.dialStrPrefix = value;
    }

    /**
     * Gets the value of the dialString property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDialString() {
        return dialString;
    }

    /**
     * Sets the value of the dialString property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDialString(String value) {
        // Setters store the value as given, including null, with no trimming.
        this.dialString = value;
    }

}
