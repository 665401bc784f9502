package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceCreatedNotificationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> &lt;complexType name="conferenceCreatedNotificationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuNotificationType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Conf" type="{}confType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conferenceCreatedNotificationType", propOrder = {
    "conf"
})
@XmlRootElement(name = "Conference_Created_Notification")
public class ConferenceCreatedNotification
    extends MCUNotificationType
{

    // Root element Conference_Created_Notification. Conf is marked required, but nothing here
    // stops it being null, so code reading getConf() should allow for a document that left it out.
    @XmlElement(name = "Conf", required = true)
    protected ConfType conf;

    /**
     * Gets the value of the conf property.
     *
     * @return
     *     possible object is
     *     {@link ConfType }
     *
     */
    public ConfType getConf() {
        // Returns the stored ConfType reference, not a copy.
        return conf;
    }

    /**
     * Sets the value of the conf property.
     *
     * @param value
     *     allowed object is
     *     {@link ConfType }
     *
     */
    public void setConf(ConfType value) {
        this.conf = value;
    }

}
