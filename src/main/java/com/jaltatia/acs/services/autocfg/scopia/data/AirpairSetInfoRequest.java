package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairSetInfoRequestType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairSetInfoRequestType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;airpairBasicRequestType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;AirpairSource&quot; type=&quot;airpairSourceType&quot;/&gt;
 *         &lt;element name=&quot;MacAddress&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;IP&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;DisplayedName&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;CallStatus&quot; type=&quot;callStatusType&quot;/&gt;
 *         &lt;element name=&quot;ConferenceId&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;CallName&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;AirpairStatus&quot; type=&quot;airpairStatusType&quot;/&gt;
 *         &lt;element name=&quot;PreferredProtocol&quot; type=&quot;preferedProtocolType&quot;/&gt;
 *         &lt;element name=&quot;AirpairConfig&quot; type=&quot;airpairConfigType&quot;/&gt;
 *         &lt;element name=&quot;ChosenStatus&quot; type=&quot;airpairChosenStatusType&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;Status&quot; type=&quot;airpairStatusType&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;PIN&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;RemotePartNumberQ931&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;RemotePartNumberIP&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;RemotePartNumberE164&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;RemotePartNumberURL&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;CallDirection&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;E164&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;H323CallName&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;SIPCallName&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;SIPServerName1&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;SIPServerName2&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;SIPServerName3&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;AdditionalIP&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairSetInfoRequestType",
    propOrder = { "airpairSource", "macAddress", "ip", "displayedName",
        "callStatus", "conferenceId", "callName", "airpairStatus",
        "preferredProtocol", "airpairConfig", "chosenStatus", "status", "pin",
        "remotePartNumberQ931", "remotePartNumberIP", "remotePartNumberE164",
        "remotePartNumberURL", "callDirection", "e164", "h323CallName",
        "sipCallName", "sipServerName1", "sipServerName2", "sipServerName3",
        "additionalIP" })
@XmlRootElement(name = "Airpair_SetInfo_Request")
public class AirpairSetInfoRequest
    extends AirpairBasicRequestType
{

    // The propOrder list above names these Java fields, not the XML element names, and fixes their
    // order on output after the elements inherited from AirpairBasicRequestType. Every bound field
    // must appear there exactly once, or JAXBContext creation fails. required = true shapes only
    // the schema: without schema validation a missing AirpairSource is not rejected on unmarshal,
    // and a null one is simply left out when marshalling.
    @XmlElement(name = "AirpairSource", required = true)
    protected AirpairSourceType airpairSource;

    // MacAddress is required by the schema but held as a plain String. No format is checked here,
    // so any text, including an empty string, is written as it is.
    @XmlElement(name = "MacAddress", required = true)
    protected String macAddress;

    // The field is "ip" while the accessors are getIP and setIP. With FIELD access JAXB binds the
    // field, so accessor names have no effect on the XML, but propOrder must say "ip".
    @XmlElement(name = "IP", required = true)
    protected String ip;

    @XmlElement(name = "DisplayedName", required = true)
    protected String displayedName;

    // Required by the schema. A null callStatus is still accepted and is left out of the
    // marshalled XML rather than written empty.
    @XmlElement(name = "CallStatus", required = true)
    protected CallStatusType callStatus;

    // ConferenceId and CallName are optional (minOccurs 0). Null means the element is absent.
    @XmlElement(name = "ConferenceId")
    protected String conferenceId;

    @XmlElement(name = "CallName")
    protected String callName;

    // AirpairStatus is required and separate from the optional Status element further down, though
    // both use AirpairStatusType. Setting one does not set the other.
    @XmlElement(name = "AirpairStatus", required = true)
    protected AirpairStatusType airpairStatus;

    // The type is spelled PreferedProtocolType while the element is "PreferredProtocol". Both
    // spellings must stay as they are to match the schema and the Java class.
    @XmlElement(name = "PreferredProtocol", required = true)
    protected PreferedProtocolType preferredProtocol;

    // AirpairConfig is a nested complex type written as a child element. A null value omits it
    // entirely.
    @XmlElement(name = "AirpairConfig", required = true)
    protected AirpairConfigType airpairConfig;

    // ChosenStatus and Status are optional. Null leaves them out of the request.
    @XmlElement(name = "ChosenStatus")
    protected AirpairChosenStatusType chosenStatus;

    @XmlElement(name = "Status")
    protected AirpairStatusType status;

    // PIN travels as plain element text. The accessors are named getPIN and setPIN, while
    // propOrder refers to the field "pin".
    @XmlElement(name = "PIN")
    protected String pin;

    // The four RemotePartNumber fields and CallDirection are optional free-text elements. No
    // relation between them is enforced here.
    @XmlElement(name = "RemotePartNumberQ931")
    protected String remotePartNumberQ931;

    @XmlElement(name = "RemotePartNumberIP")
    protected String remotePartNumberIP;

    @XmlElement(name = "RemotePartNumberE164")
    protected String remotePartNumberE164;

    @XmlElement(name = "RemotePartNumberURL")
    protected String remotePartNumberURL;

    @XmlElement(name = "CallDirection")
    protected String callDirection;

    // E164, H323CallName and SIPCallName are required by the schema, unlike the RemotePartNumber
    // and SIPServerName elements around them.
    @XmlElement(name = "E164", required = true)
    protected String e164;

    @XmlElement(name = "H323CallName", required = true)
    protected String h323CallName;

    @XmlElement(name = "SIPCallName", required = true)
    protected String sipCallName;

    // The three SIPServerName elements are written in the order 1, 2, 3 given by propOrder. Each
    // may be null on its own, so with 1 and 3 set and 2 null, only 1 and 3 are written.
    @XmlElement(name = "SIPServerName1")
    protected String sipServerName1;

    @XmlElement(name = "SIPServerName2")
    protected String sipServerName2;

    @XmlElement(name = "SIPServerName3")
    protected String sipServerName3;

    // AdditionalIP is optional and last in the sequence. A new element added after it must also be
    // appended to propOrder in the matching position.
    @XmlElement(name = "AdditionalIP")
    protected String additionalIP;

    /**
     * Gets the value of the airpairSource property.
     * 
     * @return possible object is {@link AirpairSourceType }
     * 
     */
    public AirpairSourceType getAirpairSource() {
        // Getters return the field as stored. A required element that was absent from parsed XML
        // comes back null here, so callers must check for it.
        return this.airpairSource;
    }

    /**
     * Sets the value of the airpairSource property.
     * 
     * @param value allowed object is {@link AirpairSourceType }
     * 
     */
    public void setAirpairSource(AirpairSourceType value) {
        // Setters store the reference without checks. Null is accepted for required fields too and
        // just drops the element on marshalling.
        this.airpairSource = value;
    }

    /**
     * Gets the value of the macAddress property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Sets the value of the macAddress property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    /**
     * Gets the value of the ip property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIP() {
        return this.ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIP(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the displayedName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDisplayedName() {
        return this.displayedName;
    }

    /**
     * Sets the value of the displayedName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDisplayedName(String value) {
        this.displayedName = value;
    }

    /**
     * Gets the value of the callStatus property.
     * 
     * @return possible object is {@link CallStatusType }
     * 
     */
    public CallStatusType getCallStatus() {
        return this.callStatus;
    }

    /**
     * Sets the value of the callStatus property.
     * 
     * @param value allowed object is {@link CallStatusType }
     * 
     */
    public void setCallStatus(CallStatusType value) {
        this.callStatus = value;
    }

    /**
     * Gets the value of the conferenceId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConferenceId() {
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
     * Gets the value of the callName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCallName() {
        return this.callName;
    }

    /**
     * Sets the value of the callName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCallName(String value) {
        this.callName = value;
    }

    /**
     * Gets the value of the airpairStatus property.
     * 
     * @return possible object is {@link AirpairStatusType }
     * 
     */
    public AirpairStatusType getAirpairStatus() {
        return this.airpairStatus;
    }

    /**
     * Sets the value of the airpairStatus property.
     * 
     * @param value allowed object is {@link AirpairStatusType }
     * 
     */
    public void setAirpairStatus(AirpairStatusType value) {
        this.airpairStatus = value;
    }

    /**
     * Gets the value of the preferredProtocol property.
     * 
     * @return possible object is {@link PreferedProtocolType }
     * 
     */
    public PreferedProtocolType getPreferredProtocol() {
        return this.preferredProtocol;
    }

    /**
     * Sets the value of the preferredProtocol property.
     * 
     * @param value allowed object is {@link PreferedProtocolType }
     * 
     */
    public void setPreferredProtocol(PreferedProtocolType value) {
        this.preferredProtocol = value;
    }

    /**
     * Gets the value of the airpairConfig property.
     * 
     * @return possible object is {@link AirpairConfigType }
     * 
     */
    public AirpairConfigType getAirpairConfig() {
        return this.airpairConfig;
    }

    /**
     * Sets the value of the airpairConfig property.
     * 
     * @param value allowed object is {@link AirpairConfigType }
     * 
     */
    public void setAirpairConfig(AirpairConfigType value) {
        this.airpairConfig = value;
    }

    /**
     * Gets the value of the chosenStatus property.
     * 
     * @return possible object is {@link AirpairChosenStatusType }
     * 
     */
    public AirpairChosenStatusType getChosenStatus() {
        return this.chosenStatus;
    }

    /**
     * Sets the value of the chosenStatus property.
     * 
     * @param value allowed object is {@link AirpairChosenStatusType }
     * 
     */
    public void setChosenStatus(AirpairChosenStatusType value) {
        this.chosenStatus = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link AirpairStatusType }
     * 
     */
    public AirpairStatusType getStatus() {
        // This returns the optional Status element, not AirpairStatus; getAirpairStatus reads the
        // required one.
        return this.status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link AirpairStatusType }
     * 
     */
    public void setStatus(AirpairStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the pin property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPIN() {
        return this.pin;
    }

    /**
     * Sets the value of the pin property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPIN(String value) {
        this.pin = value;
    }

    /**
     * Gets the value of the remotePartNumberQ931 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemotePartNumberQ931() {
        return this.remotePartNumberQ931;
    }

    /**
     * Sets the value of the remotePartNumberQ931 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemotePartNumberQ931(String value) {
        this.remotePartNumberQ931 = value;
    }

    /**
     * Gets the value of the remotePartNumberIP property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemotePartNumberIP() {
        return this.remotePartNumberIP;
    }

    /**
     * Sets the value of the remotePartNumberIP property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemotePartNumberIP(String value) {
        this.remotePartNumberIP = value;
    }

    /**
     * Gets the value of the remotePartNumberE164 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemotePartNumberE164() {
        return this.remotePartNumberE164;
    }

    /**
     * Sets the value of the remotePartNumberE164 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemotePartNumberE164(String value) {
        this.remotePartNumberE164 = value;
    }

    /**
     * Gets the value of the remotePartNumberURL property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemotePartNumberURL() {
        return this.remotePartNumberURL;
    }

    /**
     * Sets the value of the remotePartNumberURL property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemotePartNumberURL(String value) {
        this.remotePartNumberURL = value;
    }

    /**
     * Gets the value of the callDirection property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCallDirection() {
        return this.callDirection;
    }

    /**
     * Sets the value of the callDirection property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCallDirection(String value) {
        this.callDirection = value;
    }

    /**
     * Gets the value of the e164 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getE164() {
        // This e164 is distinct from remotePartNumberE164; both are plain Strings and neither is
        // derived from the other.
        return this.e164;
    }

    /**
     * Sets the value of the e164 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setE164(String value) {
        this.e164 = value;
    }

    /**
     * Gets the value of the h323CallName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getH323CallName() {
        return this.h323CallName;
    }

    /**
     * Sets the value of the h323CallName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setH323CallName(String value) {
        this.h323CallName = value;
    }

    /**
     * Gets the value of the sipCallName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSIPCallName() {
        return this.sipCallName;
    }

    /**
     * Sets the value of the sipCallName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSIPCallName(String value) {
        this.sipCallName = value;
    }

    /**
     * Gets the value of the sipServerName1 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSIPServerName1() {
        return this.sipServerName1;
    }

    /**
     * Sets the value of the sipServerName1 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSIPServerName1(String value) {
        this.sipServerName1 = value;
    }

    /**
     * Gets the value of the sipServerName2 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSIPServerName2() {
        return this.sipServerName2;
    }

    /**
     * Sets the value of the sipServerName2 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSIPServerName2(String value) {
        this.sipServerName2 = value;
    }

    /**
     * Gets the value of the sipServerName3 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSIPServerName3() {
        return this.sipServerName3;
    }

    /**
     * Sets the value of the sipServerName3 property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSIPServerName3(String value) {
        this.sipServerName3 = value;
    }

    /**
     * Gets the value of the additionalIP property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAdditionalIP() {
        return this.additionalIP;
    }

    /**
     * Sets the value of the additionalIP property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAdditionalIP(String value) {
        this.additionalIP = value;
    }

}
