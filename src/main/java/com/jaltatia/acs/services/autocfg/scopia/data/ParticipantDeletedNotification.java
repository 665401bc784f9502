package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This type represents the Participant_Deleted_Notification message.
 *          
 * 
 * <p>Java class for participantDeletedNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantDeletedNotificationType", propOrder = {
    "pid",
    "scopiapid",
    "discRsn"
})
@XmlRootElement(name = "Participant_Deleted_Notification")
public class ParticipantDeletedNotification
    extends MCUNotificationType {

    // The root element is Participant_Deleted_Notification. The inherited MCUNotificationType
    // elements are written first, then PID, SCOPIAPID and DiscRsn in propOrder. Only PID is marked
    // required, and even that is not checked when unmarshalling. SCOPIAPID and DiscRsn are null
    // when absent, although PartType marks DiscRsn required.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "SCOPIAPID")
    protected String scopiapid;
    @XmlElement(name = "DiscRsn")
    protected DiscRsnType discRsn;

    /**
     * Gets the value of the pid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPID() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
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
     * Gets the value of the scopiapid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSCOPIAPID() {
        return scopiapid;
    }

    /**
     * Sets the value of the scopiapid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSCOPIAPID(String value) {
        this.scopiapid = value;
    }

    /**
     * Gets the value of the discRsn property.
     * 
     * @return
     *     possible object is
     *     {@link DiscRsnType }
     *     
     */
    public DiscRsnType getDiscRsn() {
        return discRsn;
    }

    /**
     * Sets the value of the discRsn property.
     * 
     * @param value
     *     allowed object is
     *     {@link DiscRsnType }
     *     
     */
    public void setDiscRsn(DiscRsnType value) {
        this.discRsn = value;
    }

}
