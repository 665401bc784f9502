package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for normalizedCoordinatesType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "normalizedCoordinatesType", propOrder = {
    "xCoord",
    "yCoord"
})
public class NormalizedCoordinatesType {

    // unsignedInt spans 0 to 4294967295, more than int can hold, hence long. Nothing here checks
    // the range, so callers must keep values inside it.
    @XmlElement(name = "XCoord")
    @XmlSchemaType(name = "unsignedInt")
    protected long xCoord;
    // Same range rule as XCoord. A primitive means a missing element reads as 0.
    @XmlElement(name = "YCoord")
    @XmlSchemaType(name = "unsignedInt")
    protected long yCoord;

    /**
     * Gets the value of the xCoord property.
     * 
     */
    public long getXCoord() {
        return xCoord;
    }

    /**
     * Sets the value of the xCoord property.
     * 
     */
    public void setXCoord(long value) {
        // Stores any long as given, including values the schema type does not allow.
        this.xCoord = value;
    }

    /**
     * Gets the value of the yCoord property.
     * 
     */
    public long getYCoord() {
        return yCoord;
    }

    /**
     * Sets the value of the yCoord property.
     * 
     */
    public void setYCoord(long value) {
        this.yCoord = value;
    }

}
