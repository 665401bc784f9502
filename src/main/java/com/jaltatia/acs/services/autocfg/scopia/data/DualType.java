/*
 * Groups the Bandwidth, Number and nested H320 elements of dualType, in that fixed order. Plain
 * getters and setters expose each field.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dualType", propOrder = {
        "bandwidth",
        "number",
        "h320"
})
public class DualType {

    // Bandwidth is kept as a String, so no numeric parsing or range check happens during binding.
    @XmlElement(name = "Bandwidth", required = true)
    protected String bandwidth;
    @XmlElement(name = "Number", required = true)
    protected String number;
    // This nested H320Type is held by reference. The setter stores the object it is given.
    @XmlElement(name = "H320", required = true)
    protected H320Type h320;

    public String getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(String value) {
        this.bandwidth = value;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public H320Type getH320() {
        return h320;
    }

    public void setH320(H320Type value) {
        this.h320 = value;
    }

}
