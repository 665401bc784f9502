/*
 * Pairs a VideoGeometryPresetType number with a Video_Geometry_Params block. It has the same
 * element layout as VideoGeometryType but holds VideoGeometryParams2Type, which has no
 * AutoSelectable element, so the two classes are not interchangeable in code.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoGeometry2Type", propOrder = {
        "videoGeometryPresetType",
        "videoGeometryParams"
})
public class VideoGeometry2Type {
    // A plain int, so the preset is always written and reads back as 0 when the element is
    // missing.
    @XmlElement(name = "VideoGeometryPresetType")
    protected int videoGeometryPresetType;
    @XmlElement(name = "Video_Geometry_Params", required = true)
    protected VideoGeometryParams2Type videoGeometryParams;

    public int getVideoGeometryPresetType() {
        return videoGeometryPresetType;
    }

    public void setVideoGeometryPresetType(int value) {
        this.videoGeometryPresetType = value;
    }

    public VideoGeometryParams2Type getVideoGeometryParams() {
        return videoGeometryParams;
    }

    public void setVideoGeometryParams(VideoGeometryParams2Type value) {
        this.videoGeometryParams = value;
    }

}
