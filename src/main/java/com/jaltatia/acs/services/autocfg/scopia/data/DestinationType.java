/*
 * Binds the destinationType complex type with two optional children, NormalizedCoordinates then
 * SbFrIndx. Both fields use object types, so a null value leaves its element out of the XML.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "destinationType", propOrder = {
        "normalizedCoordinates",
        "sbFrIndx"
})
public class DestinationType {

    @XmlElement(name = "NormalizedCoordinates")
    protected NormalizedCoordinatesType normalizedCoordinates;
    // The schema type is unsignedInt, whose range of 0 to 4294967295 exceeds Java int, so a Long
    // holds it. For example, 3000000000 fits in a Long but would overflow an int.
    @XmlElement(name = "SbFrIndx")
    @XmlSchemaType(name = "unsignedInt")
    protected Long sbFrIndx;


    public NormalizedCoordinatesType getNormalizedCoordinates() {
        return normalizedCoordinates;
    }


    public void setNormalizedCoordinates(NormalizedCoordinatesType value) {
        this.normalizedCoordinates = value;
    }


    public Long getSbFrIndx() {
        return sbFrIndx;
    }


    public void setSbFrIndx(Long value) {
        this.sbFrIndx = value;
    }

}
