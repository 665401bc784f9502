/*
 * Names a geometry and holds its Video_Sub_Frames_List, written in that order. It matches
 * VideoGeometryParamsType minus the AutoSelectable flag. Both elements are required in the derived
 * schema, yet either field may still be null after construction or a setter call.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoGeometryParams2Type", propOrder = {
        "geometryName",
        "videoSubFramesList"
})
public class VideoGeometryParams2Type {
    @XmlElement(name = "GeometryName", required = true)
    protected String geometryName;
    @XmlElement(name = "Video_Sub_Frames_List", required = true)
    protected VideoSubFramesListType videoSubFramesList;

    public String getGeometryName() {
        return geometryName;
    }

    public void setGeometryName(String value) {
        this.geometryName = value;
    }

    public VideoSubFramesListType getVideoSubFramesList() {
        return videoSubFramesList;
    }

    public void setVideoSubFramesList(VideoSubFramesListType value) {
        this.videoSubFramesList = value;
    }

}
