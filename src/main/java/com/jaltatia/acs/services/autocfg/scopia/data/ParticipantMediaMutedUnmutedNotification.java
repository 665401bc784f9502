package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This type represents the Participant_Media_Muted_Unmuted_Notification message.
 *          
 * 
 * <p>Java class for participantMediaMutedUnmutedNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantMediaMutedUnmutedNotificationType", propOrder = {
    "pid",
    "scopiapid",
    "channelMediaType",
    "channelDirection",
    "muteOn"
})
@XmlRootElement(name = "Participant_Media_Muted_Unmuted_Notification")
public class ParticipantMediaMutedUnmutedNotification
    extends MCUNotificationType {

    // The root element is Participant_Media_Muted_Unmuted_Notification. The inherited
    // MCUNotificationType elements are written before these five, in propOrder. All five are
    // marked required, but nothing enforces it at binding time, so each may still be null on an
    // incomplete message.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "SCOPIAPID", required = true)
    protected String scopiapid;
    // The channel media type and direction are separate typed elements, held by reference and
    // bound independently. One message carries exactly one of each.
    @XmlElement(name = "ChannelMediaType", required = true)
    protected ChannelMediaTypeType channelMediaType;
    @XmlElement(name = "ChannelDirection", required = true)
    protected ChannelDirectionType channelDirection;
    // MuteOn is kept as String, not boolean, so the text is stored exactly as received. Callers
    // must compare it themselves, and must handle null when the element is absent.
    @XmlElement(name = "MuteOn", required = true)
    protected String muteOn;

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
     * Gets the value of the channelMediaType property.
     * 
     * @return
     *     possible object is
     *     {@link ChannelMediaTypeType }
     *     
     */
    public ChannelMediaTypeType getChannelMediaType() {
        return channelMediaType;
    }

    /**
     * Sets the value of the channelMediaType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ChannelMediaTypeType }
     *     
     */
    public void setChannelMediaType(ChannelMediaTypeType value) {
        this.channelMediaType = value;
    }

    /**
     * Gets the value of the channelDirection property.
     * 
     * @return
     *     possible object is
     *     {@link ChannelDirectionType }
     *     
     */
    public ChannelDirectionType getChannelDirection() {
        return channelDirection;
    }

    /**
     * Sets the value of the channelDirection property.
     * 
     * @param value
     *     allowed object is
     *     {@link ChannelDirectionType }
     *     
     */
    public void setChannelDirection(ChannelDirectionType value) {
        this.channelDirection = value;
    }

    /**
     * Gets the value of the muteOn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMuteOn() {
        return muteOn;
    }

    /**
     * Sets the value of the muteOn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMuteOn(String value) {
        this.muteOn = value;
    }

}
