package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairStartNotificationType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairStartNotificationType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;airpairMCUBasicNotificationType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;ConferenceId&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;Status&quot; type=&quot;airpairStartStatusType&quot;/&gt;
 *         &lt;element name=&quot;GUCID&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairStartNotificationType", propOrder = { "conferenceId",
    "status", "gucid" })
@XmlRootElement(name = "Airpair_Start_Notification")
public class AirpairStartNotification
    extends AirpairMCUBasicNotificationType
{

    // This element is marshalled after the inherited AirpairId element, because superclass
    // elements come first. propOrder here covers only this class's fields.
    @XmlElement(name = "ConferenceId")
    protected String conferenceId;

    // Status is the only required element here, and it uses AirpairStartStatusType, not
    // AirpairStatusType. A null status is dropped on marshalling, since JAXB does not enforce
    // required without schema validation.
    @XmlElement(name = "Status", required = true)
    protected AirpairStartStatusType status;

    // The field "gucid" maps to the element "GUCID", and propOrder must use the field name. The
    // element is optional, and null omits it.
    @XmlElement(name = "GUCID")
    protected String gucid;

    /**
     * Gets the value of the conferenceId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConferenceId() {
        // conferenceId is declared on this class only; the notification base carries just
        // AirpairId.
        return this.conferenceId;
    }

    /**
     * Sets the value of the conferenceId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setConferenceId(String value) {
        this.conferenceId = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link AirpairStartStatusType }
     * 
     */
    public AirpairStartStatusType getStatus() {
        return this.status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link AirpairStartStatusType }
     * 
     */
    public void setStatus(AirpairStartStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the gucid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGUCID() {
        return this.gucid;
    }

    /**
     * Sets the value of the gucid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setGUCID(String value) {
        this.gucid = value;
    }

}
