package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for webConferenceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webConferenceType", propOrder = { "authToken", "url",
	"participantId", "wcSessionID", "status" })
public class WebConferenceType {

    // Every element but Status is optional and stays null when absent. AuthToken is held as plain
    // text and returned as stored.
    @XmlElement(name = "AuthToken")
    protected String authToken;
    // The XML name is URL, the field is url and the accessors are getURL and setURL. With field
    // binding, renaming the accessors leaves the XML unchanged.
    @XmlElement(name = "URL")
    protected String url;
    @XmlElement(name = "ParticipantId")
    protected String participantId;
    @XmlElement(name = "WCSessionID")
    protected String wcSessionID;
    // required only shapes the schema; without validation, a missing Status still leaves null.
    @XmlElement(name = "Status", required = true)
    protected String status;

    /**
     * Gets the value of the authToken property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAuthToken() {
	return authToken;
    }

    /**
     * Sets the value of the authToken property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAuthToken(String value) {
	this.authToken = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getURL() {
	return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setURL(String value) {
	this.url = value;
    }

    /**
     * Gets the value of the participantId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getParticipantId() {
	return participantId;
    }

    /**
     * Sets the value of the participantId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setParticipantId(String value) {
	this.participantId = value;
    }

    /**
     * Gets the value of the wcSessionID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWCSessionID() {
	return wcSessionID;
    }

    /**
     * Sets the value of the wcSessionID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setWCSessionID(String value) {
	this.wcSessionID = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStatus() {
	return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStatus(String value) {
	this.status = value;
    }

}
