/*
 * Maps the Get_Airpair_Completion_Status_Request element, extending AirpairMCUBasicRequestType
 * with eight string elements. JAXB works on the fields directly and marshals them in the propOrder
 * sequence ConferenceId, ID, XTIP, MacAddress, ClientName, ClientIP, PIN, SDSIP. Reordering the
 * field declarations therefore does not change the XML, but editing propOrder does. Accessors such
 * as getID and getSDSIP use upper-case forms that JAXB ignores under field access.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAirpairCompletionStatusRequestType", propOrder = {
        "conferenceId",
        "id",
        "xtip",
        "macAddress",
        "clientName",
        "clientIP",
        "pin",
        "sdsip"
})
@XmlRootElement(name = "Get_Airpair_Completion_Status_Request")
public class GetAirpairCompletionStatusRequest
    extends AirpairMCUBasicRequestType
{

    @XmlElement(name = "ConferenceId")
    protected String conferenceId;
    // ID, XTIP, MacAddress, ClientName and ClientIP are marked required, while ConferenceId, PIN
    // and SDSIP are optional. These marks shape a generated schema but are not checked on
    // unmarshal, so any of the eight can come back null.
    @XmlElement(name = "ID", required = true)
    protected String id;
    @XmlElement(name = "XTIP", required = true)
    protected String xtip;
    @XmlElement(name = "MacAddress", required = true)
    protected String macAddress;
    @XmlElement(name = "ClientName", required = true)
    protected String clientName;
    @XmlElement(name = "ClientIP", required = true)
    protected String clientIP;
    @XmlElement(name = "PIN")
    protected String pin;
    @XmlElement(name = "SDSIP")
    protected String sdsip;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String value) {
        this.conferenceId = value;
    }

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public String getXTIP() {
        return xtip;
    }

    public void setXTIP(String value) {
        this.xtip = value;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String value) {
        this.clientName = value;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String value) {
        this.clientIP = value;
    }

    public String getPIN() {
        return pin;
    }

    public void setPIN(String value) {
        this.pin = value;
    }

    public String getSDSIP() {
        return sdsip;
    }

    public void setSDSIP(String value) {
        this.sdsip = value;
    }

}
