/*
 * Binds a source element with three optional children, PID, SbFrIndx and NormalizedCoordinates, in
 * that order. Each field is left null when its element is missing.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sourceType", propOrder = {
    "pid",
    "sbFrIndx",
    "normalizedCoordinates"
})
public class SourceType {

    @XmlElement(name = "PID")
    protected String pid;
    // The element is declared as xs:unsignedInt, so a Long is used to hold the full range 0 to
    // 4294967295, which an int cannot.
    @XmlElement(name = "SbFrIndx")
    @XmlSchemaType(name = "unsignedInt")
    protected Long sbFrIndx;
    @XmlElement(name = "NormalizedCoordinates")
    protected NormalizedCoordinatesType normalizedCoordinates;

    public String getPID() {
        return pid;
    }

    public void setPID(String value) {
        this.pid = value;
    }

    public Long getSbFrIndx() {
        return sbFrIndx;
    }

    public void setSbFrIndx(Long value) {
        this.sbFrIndx = value;
    }

    // Returns the nested coordinates object as bound, or null when the element was absent.
    public NormalizedCoordinatesType getNormalizedCoordinates() {
        return normalizedCoordinates;
    }

    public void setNormalizedCoordinates(NormalizedCoordinatesType value) {
        this.normalizedCoordinates = value;
    }

}
