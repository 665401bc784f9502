/*
 * Maps the Get_Airpair_Id_Request element: a required ConferenceId followed by optional
 * ClientName, ClientIP and GUCID, all strings, placed after the fields inherited from
 * AirpairMCUBasicRequestType. Field access means JAXB fills and reads these protected fields
 * directly. Any logic added to the setters would therefore be bypassed during unmarshalling.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAirpairIdRequestType", propOrder = {
        "conferenceId",
        "clientName",
        "clientIP",
        "gucid"
})
@XmlRootElement(name = "Get_Airpair_Id_Request")
public class GetAirpairIdRequest
        extends AirpairMCUBasicRequestType {

    // This is the only mandatory element here, and the required flag is advisory. A message
    // without ConferenceId still unmarshals, with this field null.
    @XmlElement(name = "ConferenceId", required = true)
    protected String conferenceId;
    @XmlElement(name = "ClientName")
    protected String clientName;
    @XmlElement(name = "ClientIP")
    protected String clientIP;
    @XmlElement(name = "GUCID")
    protected String gucid;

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

    public String getGUCID() {
        return gucid;
    }

    public void setGUCID(String value) {
        this.gucid = value;
    }
}
