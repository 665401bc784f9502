/*
 * Maps the Get_Airpair_Id_Response element, returning a ProxyIP and a ProxyPort after the
 * AirpairMCUBasicResponseType fields.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAirpairIdResponseType", propOrder = {
        "proxyIP",
        "proxyPort"
})
@XmlRootElement(name = "Get_Airpair_Id_Response")
public class GetAirpairIdResponse
    extends AirpairMCUBasicResponseType
{

    @XmlElement(name = "ProxyIP", required = true)
    protected String proxyIP;
    // The port is carried as a string, not a number, so a caller must parse it itself, and a
    // non-numeric value passes through unmarshalling untouched. For example, an element containing
    // 4000 arrives as the text "4000".
    @XmlElement(name = "ProxyPort", required = true)
    protected String proxyPort;

    public String getProxyIP() {
        return proxyIP;
    }

    public void setProxyIP(String value) {
        this.proxyIP = value;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String value) {
        this.proxyPort = value;
    }

}
