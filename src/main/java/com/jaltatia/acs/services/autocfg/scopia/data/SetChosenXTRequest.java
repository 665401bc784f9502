/*
 * Binds the Set_Chosen_XT_Request XML document, extending AirpairMCUBasicRequestType with six
 * string elements that JAXB reads and writes straight from the fields in propOrder order. Only
 * XTIP is marked required in the schema; the rest are optional, and any that stay null are left
 * out when marshalled.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setChosenXTRequestType", propOrder = {
    "xtip",
    "xtMacAddress",
    "name",
    "e164",
    "id",
    "sdcip"
})
@XmlRootElement(name = "Set_Chosen_XT_Request")
public class SetChosenXTRequest
    extends AirpairMCUBasicRequestType
{

    // Every field is a plain String with no format check in its setter, so address and number
    // values go out exactly as given.
    @XmlElement(name = "XTIP", required = true)
    protected String xtip;
    @XmlElement(name = "XTMacAddress")
    protected String xtMacAddress;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "E164")
    protected String e164;
    @XmlElement(name = "ID")
    protected String id;
    @XmlElement(name = "SDCIP")
    protected String sdcip;


    public String getXTIP() {
        return xtip;
    }

    
    public void setXTIP(String value) {
        this.xtip = value;
    }

    
    public String getXTMacAddress() {
        return xtMacAddress;
    }

    
    public void setXTMacAddress(String value) {
        this.xtMacAddress = value;
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String value) {
        this.name = value;
    }

    
    public String getE164() {
        return e164;
    }

    
    public void setE164(String value) {
        this.e164 = value;
    }

    
    public String getID() {
        return id;
    }

    
    public void setID(String value) {
        this.id = value;
    }

    
    public String getSDCIP() {
        return sdcip;
    }

    
    public void setSDCIP(String value) {
        this.sdcip = value;
    }

}
