/*
 * Groups four string elements, CountryCode, AreaCode, TelephoneNumber and NetworkAlias, emitted in
 * that order. It has no XmlRootElement, so it is only marshalled nested inside another element
 * that references gatewayType. All four values are kept as strings, so leading zeros in codes
 * survive and no numeric check is done. Each is marked required for a generated schema only; an
 * absent element leaves its field null.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayType", propOrder = {
        "countryCode",
        "areaCode",
        "telephoneNumber",
        "networkAlias"
})
public class GatewayType {

    @XmlElement(name = "CountryCode", required = true)
    protected String countryCode;
    @XmlElement(name = "AreaCode", required = true)
    protected String areaCode;
    @XmlElement(name = "TelephoneNumber", required = true)
    protected String telephoneNumber;
    @XmlElement(name = "NetworkAlias", required = true)
    protected String networkAlias;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String value) {
        this.telephoneNumber = value;
    }

    public String getNetworkAlias() {
        return networkAlias;
    }

    public void setNetworkAlias(String value) {
        this.networkAlias = value;
    }

}
