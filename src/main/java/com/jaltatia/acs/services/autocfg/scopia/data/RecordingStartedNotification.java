package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordingStartedNotificationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="recordingStartedNotificationType">
 *   &lt;complexContent>
 *     &lt;extension base="{}mcuNotificationType">
 *       &lt;sequence>
 *         &lt;element name="RecordingID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordingStartedNotificationType", propOrder = {
    "recordingID"
})
@XmlRootElement(name = "Recording_Started_Notification")
public class RecordingStartedNotification
    extends MCUNotificationType
{

    // RecordingID is optional, so a notification without it unmarshals with this field null.
    // Lookups by this value need a null check.
    @XmlElement(name = "RecordingID")
    protected String recordingID;

    /**
     * Gets the value of the recordingID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordingID() {
        // Null means no RecordingID was sent, not an empty ID. An empty element yields an empty
        // string instead.
        return recordingID;
    }

    /**
     * Sets the value of the recordingID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordingID(String value) {
        this.recordingID = value;
    }

}
