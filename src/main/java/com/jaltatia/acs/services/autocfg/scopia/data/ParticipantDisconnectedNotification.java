package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This type represents the Participant_Disconnected_Notification message.
 *          
 * 
 * <p>Java class for participantDisconnectedNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantDisconnectedNotificationType", propOrder = {
    "pid",
    "newPID",
    "scopiapid",
    "discRsn"
})
@XmlRootElement(name = "Participant_Disconnected_Notification")
public class ParticipantDisconnectedNotification
    extends MCUNotificationType {

    // All four elements are marked required, but JAXB does not enforce this when binding. Any of
    // them can still be null if the message lacks it. NewPID is a separate String from PID, and
    // both are bound independently with no check relating them.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "NewPID", required = true)
    protected String newPID;
    @XmlElement(name = "SCOPIAPID", required = true)
    protected String scopiapid;
    @XmlElement(name = "DiscRsn", required = true)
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
     * Gets the value of the newPID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewPID() {
        return newPID;
    }

    /**
     * Sets the value of the newPID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewPID(String value) {
        this.newPID = value;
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
