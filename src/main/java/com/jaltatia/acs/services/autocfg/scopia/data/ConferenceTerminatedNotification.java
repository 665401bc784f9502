package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceTerminatedNotificationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> &lt;complexType name="conferenceTerminatedNotificationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuNotificationType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TerminationReason" type="{http://www.w3.org/2001/XMLSchema}string" default="Normal"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conferenceTerminatedNotificationType", propOrder = {
    "terminationReason"
})
@XmlRootElement(name = "Conference_Terminated_Notification")
public class ConferenceTerminatedNotification
    extends MCUNotificationType
{

    // The default "Normal" is schema metadata only. A newly constructed object holds null until it
    // is set or unmarshalled, so getTerminationReason() can return null. Field access lets JAXB
    // fill the field without calling the setter.
    @XmlElement(name = "TerminationReason", required = true, defaultValue = "Normal")
    protected String terminationReason;

    /**
     * Gets the value of the terminationReason property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTerminationReason() {
        return terminationReason;
    }

    /**
     * Sets the value of the terminationReason property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTerminationReason(String value) {
        this.terminationReason = value;
    }

}
