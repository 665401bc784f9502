package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB binds the protected fields directly and ignores the accessors, so getID
 * and getIP can be renamed without changing the XML. propOrder lists Java field names, not element
 * names, and fixes element order on marshalling. Every new bound field must be added there, or
 * JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xtType", propOrder = { "id", "displayedName", "callName", "e164", "ip", "preferredProtocol",
        "macAddress", "airpairConfig", "airpairStatus",
        "airpairSource", "callStatus", "status", "conferenceId", "chosenStatus" })
public class XtType {

    // A null id marshals with no ID element at all, because JAXB omits null elements that are not
    // nillable.
    @XmlElement(name = "ID")
    protected String id;
    // required only shapes a generated schema. Unmarshalling without schema validation leaves a
    // missing DisplayedName as null, so readers must still check for null. The same holds for IP,
    // CallStatus and Status.
    @XmlElement(name = "DisplayedName", required = true)
    protected String displayedName;
    @XmlElement(name = "CallName")
    protected String callName;
    @XmlElement(name = "E164")
    protected String e164;
    @XmlElement(name = "IP", required = true)
    protected String ip;
    @XmlElement(name = "PreferredProtocol")
    protected PreferedProtocolType preferredProtocol;
    @XmlElement(name = "MacAddress")
    protected String macAddress;
    @XmlElement(name = "AirpairConfig")
    protected AirpairConfigType airpairConfig;
    @XmlElement(name = "AirpairStatus")
    protected AirpairStatusType airpairStatus;
    @XmlElement(name = "AirpairSource")
    protected AirpairSourceType airpairSource;
    @XmlElement(name = "CallStatus", required = true)
    protected CallStatusType callStatus;
    @XmlElement(name = "Status", required = true)
    protected StatusType status;
    @XmlElement(name = "ConferenceId")
    protected String conferenceId;
    @XmlElement(name = "ChosenStatus")
    protected AirpairChosenStatusType chosenStatus;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getID() {
        // Named after the ID element rather than the field; with field access this name plays no
        // part in binding.
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the displayedName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDisplayedName() {
        return displayedName;
    }

    /**
     * Sets the value of the displayedName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setDisplayedName(String value) {
        this.displayedName = value;
    }

    /**
     * Gets the value of the callName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCallName() {
        return callName;
    }

    /**
     * Sets the value of the callName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setCallName(String value) {
        this.callName = value;
    }

    /**
     * Gets the value of the e164 property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getE164() {
        return e164;
    }

    /**
     * Sets the value of the e164 property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setE164(String value) {
        this.e164 = value;
    }

    /**
     * Gets the value of the ip property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIP() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setIP(String value) {
        // Accepts null even though IP is required; marshalling then writes no IP element, and a
        // schema-validating reader would reject the result.
        this.ip = value;
    }

    /**
     * Gets the value of the preferredProtocol property.
     *
     * @return possible object is {@link PreferedProtocolType }
     *
     */
    public PreferedProtocolType getPreferredProtocol() {
        return preferredProtocol;
    }

    /**
     * Sets the value of the preferredProtocol property.
     *
     * @param value
     *            allowed object is {@link PreferedProtocolType }
     *
     */
    public void setPreferredProtocol(PreferedProtocolType value) {
        this.preferredProtocol = value;
    }

    /**
     * Gets the value of the macAddress property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Sets the value of the macAddress property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    /**
     * Gets the value of the airpairConfig property.
     *
     * @return possible object is {@link AirpairConfigType }
     *
     */
    public AirpairConfigType getAirpairConfig() {
        return airpairConfig;
    }

    /**
     * Sets the value of the airpairConfig property.
     *
     * @param value
     *            allowed object is {@link AirpairConfigType }
     *
     */
    public void setAirpairConfig(AirpairConfigType value) {
        this.airpairConfig = value;
    }

    /**
     * Gets the value of the airpairStatus property.
     *
     * @return possible object is {@link AirpairStatusType }
     *
     */
    public AirpairStatusType getAirpairStatus() {
        return airpairStatus;
    }

    /**
     * Sets the value of the airpairStatus property.
     *
     * @param value
     *            allowed object is {@link AirpairStatusType }
     *
     */
    public void setAirpairStatus(AirpairStatusType value) {
        this.airpairStatus = value;
    }

    /**
     * Gets the value of the airpairSource property.
     *
     * @return possible object is {@link AirpairSourceType }
     *
     */
    public AirpairSourceType getAirpairSource() {
        return airpairSource;
    }

    /**
     * Sets the value of the airpairSource property.
     *
     * @param value
     *            allowed object is {@link AirpairSourceType }
     *
     */
    public void setAirpairSource(AirpairSourceType value) {
        this.airpairSource = value;
    }

    /**
     * Gets the value of the callStatus property.
     *
     * @return possible object is {@link CallStatusType }
     *
     */
    public CallStatusType getCallStatus() {
        return callStatus;
    }

    /**
     * Sets the value of the callStatus property.
     *
     * @param value
     *            allowed object is {@link CallStatusType }
     *
     */
    public void setCallStatus(CallStatusType value) {
        // Accepts null; the required CallStatus element is then left out of the marshalled XML.
        this.callStatus = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return possible object is {@link StatusType }
     *
     */
    public StatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *            allowed object is {@link StatusType }
     *
     */
    public void setStatus(StatusType value) {
        // Accepts null; the required Status element is then left out of the marshalled XML.
        this.status = value;
    }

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
     * Gets the value of the chosenStatus property.
     *
     * @return possible object is {@link AirpairChosenStatusType }
     *
     */
    public AirpairChosenStatusType getChosenStatus() {
        return chosenStatus;
    }

    /**
     * Sets the value of the chosenStatus property.
     *
     * @param value
     *            allowed object is {@link AirpairChosenStatusType }
     *
     */
    public void setChosenStatus(AirpairChosenStatusType value) {
        this.chosenStatus = value;
    }

}
