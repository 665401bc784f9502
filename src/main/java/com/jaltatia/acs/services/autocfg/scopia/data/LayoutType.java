package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for layoutType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutType", propOrder = {
    "lid",
    "pid"
})
public class LayoutType {

    // Both LID and PID are optional here, unlike in LayoutInfoType where LID is required, so
    // either may be null after unmarshalling. The output order is LID, then PID.
    @XmlElement(name = "LID")
    protected String lid;
    @XmlElement(name = "PID")
    protected String pid;

    /**
     * Gets the value of the lid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLID() {
        return lid;
    }

    /**
     * Sets the value of the lid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLID(String value) {
        this.lid = value;
    }

    /**
     * Gets the value of the pid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPID() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPID(String value) {
        this.pid = value;
    }

}
