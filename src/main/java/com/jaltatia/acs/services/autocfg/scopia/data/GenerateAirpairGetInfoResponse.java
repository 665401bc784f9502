/*
 * Maps the Generate_Airpair_GetInfo_Response element, adding one optional ProxyIP string to
 * AirpairMCUBasicResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "generateAirpairGetInfoResponseType", propOrder = {
        "proxyIP"
})
@XmlRootElement(name = "Generate_Airpair_GetInfo_Response")
public class GenerateAirpairGetInfoResponse
    extends AirpairMCUBasicResponseType
{

    // Optional, so callers must expect null when the reply carries no ProxyIP element. The value
    // is kept as raw text, with no parsing or format check here.
    @XmlElement(name = "ProxyIP")
    protected String proxyIP;

    public String getProxyIP() {
        return proxyIP;
    }

    public void setProxyIP(String value) {
        this.proxyIP = value;
    }

}
