/*
 * Maps the Get_Airpair_XT_List_Request element with two optional strings, ConferenceId then XTIP,
 * appended to the AirpairMCUBasicRequestType fields.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAirpairXTListRequestType", propOrder = {
        "conferenceId",
        "xtip"
})
@XmlRootElement(name = "Get_Airpair_XT_List_Request")
public class GetAirpairXTListRequest
    extends AirpairMCUBasicRequestType
{

    // Neither element is required, and a null field is simply omitted when marshalling, so a
    // request can carry neither, either or both.
    @XmlElement(name = "ConferenceId")
    protected String conferenceId;
    @XmlElement(name = "XTIP")
    protected String xtip;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String value) {
        this.conferenceId = value;
    }

    public String getXTIP() {
        return xtip;
    }

    public void setXTIP(String value) {
        this.xtip = value;
    }

}
