/*
 * Binds the Stop_Airpair_Request root element on top of AirpairMCUBasicRequestType, adding eight
 * string elements in propOrder. ID, IP, MacAddress, ClientName and ClientIP are marked required.
 * ConferenceId, PIN and SDSIP are optional and stay null when absent.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stopAirpairRequestType", propOrder = {
    "conferenceId",
    "id",
    "ip",
    "macAddress",
    "clientName",
    "clientIP",
    "pin",
    "sdsip"
})
@XmlRootElement(name = "Stop_Airpair_Request")
public class StopAirpairRequest extends AirpairMCUBasicRequestType {

    // ConferenceId comes first in the XML even though it is optional, because propOrder decides
    // element order, not whether an element is required.
    @XmlElement(name = "ConferenceId")
    protected String conferenceId;
    @XmlElement(name = "ID", required = true)
    protected String id;
    @XmlElement(name = "IP", required = true)
    protected String ip;
    // MacAddress and the address fields around it are plain strings; this class checks no address
    // or MAC format.
    @XmlElement(name = "MacAddress", required = true)
    protected String macAddress;
    @XmlElement(name = "ClientName", required = true)
    protected String clientName;
    @XmlElement(name = "ClientIP", required = true)
    protected String clientIP;
    @XmlElement(name = "PIN")
    protected String pin;
    // SDSIP closes the sequence. When it is null, JAXB leaves the element out on write.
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

    public String getIP() {
        return ip;
    }

    public void setIP(String value) {
        this.ip = value;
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
