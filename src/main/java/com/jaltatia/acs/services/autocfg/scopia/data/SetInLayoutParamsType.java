/*
 * Describes one entry of a set-in-layout list: a LID, a layout type and an SbFrIndx, all strings
 * marshalled by field in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setInLayoutParamsType", propOrder = {
    "lid",
    "layoutType",
    "sbFrIndx"
})
public class SetInLayoutParamsType {

    @XmlElement(name = "LID", required = true)
    protected String lid;
    // The Video default belongs to the schema binding only. The Java field starts null, and
    // getLayoutType returns null until a value is set or unmarshalled.
    @XmlElement(name = "LayoutType", required = true, defaultValue = "Video")
    protected String layoutType;
    // SbFrIndx is kept as a string, so no numeric range is checked here.
    @XmlElement(name = "SbFrIndx", required = true)
    protected String sbFrIndx;

    
    public String getLID() {
        return lid;
    }

    
    public void setLID(String value) {
        this.lid = value;
    }

    
    public String getLayoutType() {
        return layoutType;
    }

    
    public void setLayoutType(String value) {
        this.layoutType = value;
    }

    
    public String getSbFrIndx() {
        return sbFrIndx;
    }

    
    public void setSbFrIndx(String value) {
        this.sbFrIndx = value;
    }

}
