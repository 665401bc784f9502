package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceBeingModeratedNotificationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> &lt;complexType name="conferenceBeingModeratedNotificationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuNotificationType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PartName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conferenceBeingModeratedNotificationType", propOrder = {
    "partName"
})
@XmlRootElement(name = "Conference_Being_Moderated_Notification")
public class ConferenceBeingModeratedNotification
    extends MCUNotificationType
{

    // Root element Conference_Being_Moderated_Notification. PartName is written after the elements
    // inherited from MCUNotificationType. It is schema-required, yet the field is null if a
    // document omits it and unmarshalling does not validate.
    @XmlElement(name = "PartName", required = true)
    protected String partName;

    /**
     * Gets the value of the partName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPartName() {
        return partName;
    }

    /**
     * Sets the value of the partName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPartName(String value) {
        this.partName = value;
    }

}
