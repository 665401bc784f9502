package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for newSpeakerNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "newSpeakerNotificationType", propOrder = {
    "pid",
    "scopiapid",
    "mixerID",
    "bosid",
    "listActiveSpeakers"
})
@XmlRootElement(name = "New_Speaker_Notification")
public class NewSpeakerNotification
    extends MCUNotificationType
{

    // The propOrder list fixes the order: PID, SCOPIAPID, MixerID, BOSID, List_Active_Speakers.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    // Optional. This is null when the element is absent.
    @XmlElement(name = "SCOPIAPID")
    protected String scopiapid;
    // Required for the schema, but left null without validation if missing.
    @XmlElement(name = "MixerID", required = true)
    protected String mixerID;
    // An Integer wrapper, so an absent BOSID reads as null rather than 0. Unboxing the result of
    // getBOSID without a null check throws NullPointerException.
    @XmlElement(name = "BOSID")
    protected Integer bosid;
    // Optional. This is null when the notification carries no List_Active_Speakers element.
    @XmlElement(name = "List_Active_Speakers")
    protected ListActiveSpeakersType listActiveSpeakers;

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
     * Gets the value of the mixerID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMixerID() {
        return mixerID;
    }

    /**
     * Sets the value of the mixerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMixerID(String value) {
        this.mixerID = value;
    }

    /**
     * Gets the value of the bosid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBOSID() {
        // Returns null when BOSID was not sent.
        return bosid;
    }

    /**
     * Sets the value of the bosid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBOSID(Integer value) {
        this.bosid = value;
    }

    /**
     * Gets the value of the listActiveSpeakers property.
     * 
     * @return
     *     possible object is
     *     {@link ListActiveSpeakersType }
     *     
     */
    public ListActiveSpeakersType getListActiveSpeakers() {
        return listActiveSpeakers;
    }

    /**
     * Sets the value of the listActiveSpeakers property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListActiveSpeakersType }
     *     
     */
    public void setListActiveSpeakers(ListActiveSpeakersType value) {
        this.listActiveSpeakers = value;
    }

}
