/*
 * Maps the Generate_Airpair_GetInfo_Request element, adding ConferenceId, ClientName, ClientIP and
 * XTIP to the fields of AirpairMCUBasicRequestType. JAXB binds the fields directly and writes them
 * in propOrder order. The getXTIP and setXTIP pair exists for Java callers and has no effect on
 * the XML names.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "generateAirpairGetInfoRequestType", propOrder = {
    "conferenceId",
    "clientName",
    "clientIP",
    "xtip"
})
@XmlRootElement(name = "Generate_Airpair_GetInfo_Request")
public class GenerateAirpairGetInfoRequest
    extends AirpairMCUBasicRequestType
{

    @XmlElement(name = "ConferenceId")
    protected String conferenceId;
    @XmlElement(name = "ClientName")
    protected String clientName;
    @XmlElement(name = "ClientIP")
    protected String clientIP;
    // XTIP is the only element here marked required. The other three are optional and are left out
    // of the output when their fields are null.
    @XmlElement(name = "XTIP", required = true)
    protected String xtip;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String value) {
        this.conferenceId = value;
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

    public String getXTIP() {
        return xtip;
    }

    public void setXTIP(String value) {
        this.xtip = value;
    }

}
