/*
 * Names a geometry, flags whether it is auto-selectable and holds its Video_Sub_Frames_List,
 * written in that order. VideoGeometryType nests it, while VideoGeometryParams2Type has the same
 * shape without the flag.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoGeometryParamsType", propOrder = {
        "geometryName",
        "autoSelectable",
        "videoSubFramesList"
})
public class VideoGeometryParamsType {
    @XmlElement(name = "GeometryName", required = true)
    protected String geometryName;
    // A primitive boolean, so AutoSelectable is always written and an absent element reads back as
    // false.
    @XmlElement(name = "AutoSelectable")
    protected boolean autoSelectable;
    // Required only in the derived schema; a null list object is omitted when writing.
    @XmlElement(name = "Video_Sub_Frames_List", required = true)
    protected VideoSubFramesListType videoSubFramesList;

    public String getGeometryName() {
        return geometryName;
    }

    public void setGeometryName(String value) {
        this.geometryName = value;
    }

    public boolean isAutoSelectable() {
        return autoSelectable;
    }

    public void setAutoSelectable(boolean value) {
        this.autoSelectable = value;
    }

    public VideoSubFramesListType getVideoSubFramesList() {
        return videoSubFramesList;
    }

    public void setVideoSubFramesList(VideoSubFramesListType value) {
        this.videoSubFramesList = value;
    }

}
