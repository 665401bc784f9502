/*
 * Pairs a VideoGeometryPresetType number with a Video_Geometry_Params block of type
 * VideoGeometryParamsType, in that order. VideoGeometry2Type has the same layout but uses the
 * parameter type without AutoSelectable.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoGeometryType", propOrder = {
        "videoGeometryPresetType",
        "videoGeometryParams"
})
public class VideoGeometryType {
    // Kept as an int, so a missing element leaves 0 and the value is always present in the output.
    @XmlElement(name = "VideoGeometryPresetType")
    protected int videoGeometryPresetType;
    @XmlElement(name = "Video_Geometry_Params", required = true)
    protected VideoGeometryParamsType videoGeometryParams;

    public int getVideoGeometryPresetType() {
        return videoGeometryPresetType;
    }

    public void setVideoGeometryPresetType(int value) {
        this.videoGeometryPresetType = value;
    }

    public VideoGeometryParamsType getVideoGeometryParams() {
        return videoGeometryParams;
    }

    public void setVideoGeometryParams(VideoGeometryParamsType value) {
        this.videoGeometryParams = value;
    }

}
