package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordingStoppedNotificationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="recordingStoppedNotificationType">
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
@XmlType(name = "recordingStoppedNotificationType", propOrder = {
    "recordingID"
})
@XmlRootElement(name = "Recording_Stopped_Notification")
public class RecordingStoppedNotification
    extends MCUNotificationType
{

    // This is the same optional RecordingID as in the started notification. A stop without it
    // cannot be paired with its start by this field alone.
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
        // Returns null when the element is absent and an empty string when it is present but
        // empty. Keep the two cases apart where that matters.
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
