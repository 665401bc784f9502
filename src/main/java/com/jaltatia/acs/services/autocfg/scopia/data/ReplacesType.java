package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for replacesType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replacesType", propOrder = { "replacesCallID", "replacesFromTag", "replacesToTag" })
public class ReplacesType {

    // All three elements are required by the schema and are written in propOrder: call ID, then
    // from tag, then to tag. Reordering propOrder changes the XML sequence.
    @XmlElement(name = "ReplacesCallID", required = true)
    protected String replacesCallID;

    @XmlElement(name = "ReplacesFromTag", required = true)
    protected String replacesFromTag;

    // Nothing here checks that all three are set. Null values are left out of the output.
    @XmlElement(name = "ReplacesToTag", required = true)
    protected String replacesToTag;

    /**
     * Gets the value of the replacesCallID property.
     *
     */
    public String getReplacesCallID() {
        return replacesCallID;
    }

    /**
     * Sets the value of the replacesCallID property.
     *
     */
    public void setReplacesCallID(String value) {
        this.replacesCallID = value;
    }

    /**
     * Gets the value of the replacesFromTag property.
     *
     */
    public String getReplacesFromTag() {
        return replacesFromTag;
    }

    /**
     * Sets the value of the replacesFromTag property.
     *
     */
    public void setReplacesFromTag(String value) {
        this.replacesFromTag = value;
    }

    /**
     * Gets the value of the replacesToTag property.
     *
     */
    public String getReplacesToTag() {
        return replacesToTag;
    }

    /**
     * Sets the value of the replacesToTag property.
     *
     */
    public void setReplacesToTag(String value) {
        this.replacesToTag = value;
    }
}
