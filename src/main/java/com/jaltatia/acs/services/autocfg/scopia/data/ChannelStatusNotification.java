package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for channelStatusNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelStatusNotificationType", propOrder = { "pid", "active", "channelMediaType", "channelDirection",
        "channelCodec", "videoRole" })
@XmlRootElement(name = "Channel_Status_Notification")
public class ChannelStatusNotification
        extends MCUNotificationType {

    // propOrder fixes the output as PID, Active, ChannelMediaType, ChannelDirection, ChannelCodec,
    // VideoRole. Renaming a field means updating propOrder as well.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    // JAXB applies defaultValue only to a present but empty Active element. When the element is
    // absent, the field keeps its initial value of true, so it reads as active.
    @XmlElement(name = "Active", defaultValue = "true")
    protected boolean active = true;
    @XmlElement(name = "ChannelMediaType", required = true)
    protected ChannelMediaTypeType channelMediaType;
    @XmlElement(name = "ChannelDirection", required = true)
    protected ChannelDirectionType channelDirection;
    // The codec is free text, not an enum, so any codec name is accepted unchanged.
    @XmlElement(name = "ChannelCodec", required = true)
    protected String channelCodec;
    // Marked required regardless of media type, but only the schema sees that flag. Any of these
    // enum fields may be null after unmarshalling.
    @XmlElement(name = "VideoRole", required = true)
    protected VideoRoleType videoRole;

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
     * Gets the value of the active property.
     * 
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     */
    public void setActive(boolean value) {
        // Active is primitive, so it is always written on marshalling, including when false.
        this.active = value;
    }

    /**
     * Gets the value of the channelMediaType property.
     * 
     * @return possible object is {@link ChannelMediaTypeType }
     * 
     */
    public ChannelMediaTypeType getChannelMediaType() {
        return channelMediaType;
    }

    /**
     * Sets the value of the channelMediaType property.
     * 
     * @param value
     *            allowed object is {@link ChannelMediaTypeType }
     * 
     */
    public void setChannelMediaType(ChannelMediaTypeType value) {
        this.channelMediaType = value;
    }

    /**
     * Gets the value of the channelDirection property.
     * 
     * @return possible object is {@link ChannelDirectionType }
     * 
     */
    public ChannelDirectionType getChannelDirection() {
        return channelDirection;
    }

    /**
     * Sets the value of the channelDirection property.
     * 
     * @param value
     *            allowed object is {@link ChannelDirectionType }
     * 
     */
    public void setChannelDirection(ChannelDirectionType value) {
        this.channelDirection = value;
    }

    /**
     * Gets the value of the channelCodec property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getChannelCodec() {
        return channelCodec;
    }

    /**
     * Sets the value of the channelCodec property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setChannelCodec(String value) {
        this.channelCodec = value;
    }

    /**
     * Gets the value of the videoRole property.
     * 
     * @return possible object is {@link VideoRoleType }
     * 
     */
    public VideoRoleType getVideoRole() {
        return videoRole;
    }

    /**
     * Sets the value of the videoRole property.
     * 
     * @param value
     *            allowed object is {@link VideoRoleType }
     * 
     */
    public void setVideoRole(VideoRoleType value) {
        this.videoRole = value;
    }

}
