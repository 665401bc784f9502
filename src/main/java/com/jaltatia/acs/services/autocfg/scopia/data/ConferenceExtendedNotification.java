package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceExtendedNotificationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> &lt;complexType name="conferenceExtendedNotificationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuNotificationType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="NewEndTime" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="NewUniversalEndTime" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conferenceExtendedNotificationType", propOrder = {
    "newEndTime",
    "newUniversalEndTime"
})
@XmlRootElement(name = "Conference_Extended_Notification")
public class ConferenceExtendedNotification
    extends MCUNotificationType
{

    // The new end time arrives in two forms: as text in NewEndTime and as a number in
    // NewUniversalEndTime. Nothing here keeps the two consistent, so readers should pick one.
    @XmlElement(name = "NewEndTime", required = true)
    protected String newEndTime;
    // As a primitive long, a missing NewUniversalEndTime element leaves 0 rather than null, so 0
    // cannot be told apart from absence. The value is always written on output.
    @XmlElement(name = "NewUniversalEndTime")
    protected long newUniversalEndTime;

    /**
     * Gets the value of the newEndTime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNewEndTime() {
        return newEndTime;
    }

    /**
     * Sets the value of the newEndTime property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNewEndTime(String value) {
        this.newEndTime = value;
    }

    /**
     * Gets the value of the newUniversalEndTime property.
     *
     */
    public long getNewUniversalEndTime() {
        return newUniversalEndTime;
    }

    /**
     * Sets the value of the newUniversalEndTime property.
     *
     */
    public void setNewUniversalEndTime(long value) {
        this.newUniversalEndTime = value;
    }

}
