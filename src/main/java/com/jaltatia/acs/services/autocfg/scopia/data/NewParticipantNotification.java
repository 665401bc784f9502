package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for newParticipantNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "newParticipantNotificationType", propOrder = {
    "part"
})
@XmlRootElement(name = "New_Participant_Notification")
public class NewParticipantNotification
    extends MCUNotificationType
{

    // Required in the schema only. A notification without a Part element unmarshals with this left
    // null, so callers must check.
    @XmlElement(name = "Part", required = true)
    protected PartType part;

    /**
     * Gets the value of the part property.
     * 
     * @return
     *     possible object is
     *     {@link PartType }
     *     
     */
    public PartType getPart() {
        // May return null.
        return part;
    }

    /**
     * Sets the value of the part property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartType }
     *     
     */
    public void setPart(PartType value) {
        this.part = value;
    }

}
