/*
 * Describes one output layout entry with a LID, a layout type and a VideoOutputID, marshalled by
 * field in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setOutLayoutParamsType", propOrder = {
    "lid",
    "layoutType",
    "videoOutputID"
})
public class SetOutLayoutParamsType {

    // LID and LayoutType are marked required, while VideoOutputID is optional. Unlike
    // SetInLayoutParamsType, LayoutType carries no schema default here, so callers set it
    // themselves.
    @XmlElement(name = "LID", required = true)
    protected String lid;
    @XmlElement(name = "LayoutType", required = true)
    protected String layoutType;
    // A null VideoOutputID is simply omitted from the output.
    @XmlElement(name = "VideoOutputID")
    protected String videoOutputID;

    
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

    
    public String getVideoOutputID() {
        return videoOutputID;
    }

    
    public void setVideoOutputID(String value) {
        this.videoOutputID = value;
    }

}
