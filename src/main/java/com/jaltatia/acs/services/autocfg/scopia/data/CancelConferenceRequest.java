package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for cancelConferenceRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cancelConferenceRequestType", propOrder = { "conferenceId", "startTime", "reccuring", "client",
        "deleteClientLessConfIDMapping" })
@XmlRootElement(name = "Cancel_Conference_Request")
public class CancelConferenceRequest
        extends MCURequestType {

    // ConferenceId is schema-required, but nothing here enforces that.
    @XmlElement(name = "ConferenceId", required = true)
    protected String conferenceId;
    // Optional, so it may be null, in which case it is omitted from the output. When set, it is
    // written as an xs:dateTime that carries a zone offset only if the calendar has one.
    @XmlElement(name = "StartTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startTime;
    // This is a primitive boolean. An absent element unmarshals as false, and because the field is
    // never null, the element is always written on marshalling, even when false.
    @XmlElement(name = "Reccuring", defaultValue = "false")
    protected boolean reccuring;
    // Optional; a null value drops the Client element from the request.
    @XmlElement(name = "Client")
    protected ClientType client;
    // Behaves like Reccuring: it is always written, and absent input reads as false.
    @XmlElement(name = "DeleteClientLessConfIDMapping", defaultValue = "false")
    protected boolean deleteClientLessConfIDMapping;

    /**
     * Gets the value of the conferenceId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Sets the value of the conferenceId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConferenceId(String value) {
        this.conferenceId = value;
    }

    /**
     * Gets the value of the startTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
    }

    /**
     * Gets the value of the reccuring property.
     * 
     */
    public boolean isReccuring() {
        return reccuring;
    }

    /**
     * Sets the value of the reccuring property.
     * 
     */
    public void setReccuring(boolean value) {
        this.reccuring = value;
    }

    /**
     * Gets the value of the client property.
     * 
     * @return possible object is {@link ClientType }
     * 
     */
    public ClientType getClient() {
        return client;
    }

    /**
     * Sets the value of the client property.
     * 
     * @param value
     *            allowed object is {@link ClientType }
     * 
     */
    public void setClient(ClientType value) {
        this.client = value;
    }

    /**
     * Gets the value of the deleteClientLessConfIDMapping property.
     * 
     */
    public boolean isDeleteClientLessConfIDMapping() {
        return deleteClientLessConfIDMapping;
    }

    /**
     * Sets the value of the deleteClientLessConfIDMapping property.
     * 
     */
    public void setDeleteClientLessConfIDMapping(boolean value) {
        this.deleteClientLessConfIDMapping = value;
    }

}
