package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for participantOutputLayoutSetNotificationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="participantOutputLayoutSetNotificationType">
 *   &lt;complexContent>
 *     &lt;extension base="{}mcuNotificationType">
 *       &lt;sequence>
 *         &lt;element name="PID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SCOPIAPID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantOutputLayoutSetNotificationType", propOrder = {
    "pid",
    "scopiapid",
    "lid"
})
@XmlRootElement(name = "Participant_Output_Layout_Set_Notification")
public class ParticipantOutputLayoutSetNotification
    extends MCUNotificationType
{

    // Field access means JAXB reads and writes these fields directly, so the names in propOrder
    // must match them exactly. Renaming one without updating propOrder makes JAXB context creation
    // fail.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    // required = true is not checked on unmarshal unless a schema is set. A missing SCOPIAPID
    // element just leaves this field null.
    @XmlElement(name = "SCOPIAPID", required = true)
    protected String scopiapid;
    // A null value writes no LID element when marshalled. The output then lacks a required element
    // and JAXB raises no error.
    @XmlElement(name = "LID", required = true)
    protected String lid;

    /**
     * Gets the value of the pid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPID() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPID(String value) {
        this.pid = value;
    }

    /**
     * Gets the value of the scopiapid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSCOPIAPID() {
        return scopiapid;
    }

    /**
     * Sets the value of the scopiapid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSCOPIAPID(String value) {
        this.scopiapid = value;
    }

    /**
     * Gets the value of the lid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLID() {
        return lid;
    }

    /**
     * Sets the value of the lid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLID(String value) {
        this.lid = value;
    }

}
