package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCUNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCUNotificationType", propOrder = {
    "cookie",
    "confGID"
})
@XmlSeeAlso({
    // The listed notification classes are loaded together with this type so that a JAXBContext
    // built from it can handle each of them. A class left off this list is unknown to such a
    // context unless it is registered separately. Subclass elements are written after Cookie and
    // ConfGID.
    NewSpeakerNotification.class,
    ParticipantDeletedNotification.class,
    RecordingStartFailedNotification.class,
    AirpairMCUBasicNotificationType.class,
    ConferenceTerminatedNotification.class,
    TOLStateChangedNotification.class,
    ParticipantDisconnectedNotification.class,
    ConferenceFreezeUnfreezeNotification.class,
    MediaControlActiveNotification.class,
    WaitingRoomStateChangedNotification.class,
    UserUpdatedNotification.class,
    CallAlertingNotification.class,
    ParticipantOutputLayoutSetNotification.class,
    RaiseHandNotification.class,
    FailedCallNotification.class,
    RecordingStoppedNotification.class,
    RecordingStartedNotification.class,
    ParticipantMediaMutedUnmutedNotification.class,
    LayoutDisplayChangedNotification.class,
    ChannelStatusNotification.class,
    CallInProgressNotification.class,
    TpModeStateChangedNotification.class,
    ConferenceCreatedNotification.class,
    NewPresenterNotification.class,
    NewParticipantNotification.class,
    GlobalAddressBookUpdatedNotification.class,
    VirtualRoomUpdatedNotification.class,
    ConferenceBeingModeratedNotification.class,
    LayoutParamsSetNotification.class,
    ConferenceExtendedNotification.class
})
public class MCUNotificationType {

    // This is a boxed Long because the schema type is unsignedInt (0 to 4294967295, beyond the int
    // maximum of 2147483647) and the element is optional. A missing Cookie stays null rather than
    // reading as 0, and a null value is omitted on output.
    @XmlElement(name = "Cookie")
    @XmlSchemaType(name = "unsignedInt")
    protected Long cookie;
    @XmlElement(name = "ConfGID")
    protected String confGID;

    /**
     * Gets the value of the cookie property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getCookie() {
        return cookie;
    }

    /**
     * Sets the value of the cookie property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCookie(Long value) {
        this.cookie = value;
    }

    /**
     * Gets the value of the confGID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfGID() {
        return confGID;
    }

    /**
     * Sets the value of the confGID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfGID(String value) {
        this.confGID = value;
    }

}
