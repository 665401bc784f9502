/*
 * Holds a bandwidth and a SIPURI as two strings, written as Bandwidth, then SIPURI.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sipType", propOrder = {
    "bandwidth",
    "sipuri"
})
public class SipType {

    // Bandwidth is text, not a number, so no unit or range is enforced. Both elements are
    // schema-required, but a null one is just omitted when marshalled.
    @XmlElement(name = "Bandwidth", required = true)
    protected String bandwidth;
    @XmlElement(name = "SIPURI", required = true)
    protected String sipuri;

    
    public String getBandwidth() {
        return bandwidth;
    }

    
    public void setBandwidth(String value) {
        this.bandwidth = value;
    }

    
    public String getSIPURI() {
        return sipuri;
    }

    
    public void setSIPURI(String value) {
        this.sipuri = value;
    }

}
