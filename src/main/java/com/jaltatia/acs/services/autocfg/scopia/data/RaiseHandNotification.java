package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for raiseHandNotificationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="raiseHandNotificationType">
 *   &lt;complexContent>
 *     &lt;extension base="{}mcuNotificationType">
 *       &lt;sequence>
 *         &lt;element name="RequestID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Gucid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PartName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Action" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "raiseHandNotificationType", propOrder = {
    "requestID",
    "gucid",
    "partName",
    "action"
})
@XmlRootElement(name = "Raise_Hand_Notification")
public class RaiseHandNotification
    extends MCUNotificationType
{

    // All four elements are required and are written in propOrder sequence when marshalled. A null
    // field silently drops its element instead of failing.
    @XmlElement(name = "RequestID", required = true)
    protected String requestID;
    // Gucid is kept exactly as received, with no format or length check.
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    @XmlElement(name = "PartName", required = true)
    protected String partName;
    // Action is free text rather than an enum, so any value is accepted on unmarshal. Comparisons
    // have to match the exact string, including case.
    @XmlElement(name = "Action", required = true)
    protected String action;

    /**
     * Gets the value of the requestID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestID() {
        // Returns null when the notification lacked RequestID. required = true does not guarantee
        // presence without schema validation.
        return requestID;
    }

    /**
     * Sets the value of the requestID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestID(String value) {
        this.requestID = value;
    }

    /**
     * Gets the value of the gucid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGucid() {
        return gucid;
    }

    /**
     * Sets the value of the gucid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGucid(String value) {
        this.gucid = value;
    }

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

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAction() {
        // Calling equals on a possibly null result throws. Compare from a constant or check for
        // null first.
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAction(String value) {
        this.action = value;
    }

}
