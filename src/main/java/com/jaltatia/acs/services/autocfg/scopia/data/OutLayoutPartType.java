/*
 * Binds four string fields, PID, LID, LayoutType and VideoOutputID, to elements in that order,
 * with plain accessors that perform no checks.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "outLayoutPartType", propOrder = {
    "pid",
    "lid",
    "layoutType",
    "videoOutputID"
})
public class OutLayoutPartType {

    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "LID", required = true)
    protected String lid;
    // The Java field starts as null, not Video. The default is only filled in for a LayoutType
    // element that is present but empty when unmarshalling, so a caller who wants Video written on
    // output must set it.
    @XmlElement(name = "LayoutType", required = true, defaultValue = "Video")
    protected String layoutType;
    // Unlike the other three elements, this one is not marked required, so a generated schema
    // allows it to be absent.
    @XmlElement(name = "VideoOutputID")
    protected String videoOutputID;


    public String getPID() {
        return pid;
    }


    public void setPID(String value) {
        this.pid = value;
    }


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
