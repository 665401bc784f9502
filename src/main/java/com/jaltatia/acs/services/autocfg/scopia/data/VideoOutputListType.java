/*
 * Wraps a sequence of Video_Output elements, each bound to one VideoOutputType, with no setter for
 * the list.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoOutputListType", propOrder = {
        "videoOutputs"
})
public class VideoOutputListType {
    @XmlElement(name = "Video_Output", required = true)
    protected List<VideoOutputType> videoOutputs;

    // Creates the list on first call and returns that same live instance, so callers add outputs
    // to it directly; an empty list writes no Video_Output elements.
    public List<VideoOutputType> getVideoOutputs() {
        if (videoOutputs == null) {
            videoOutputs = new ArrayList<VideoOutputType>();
        }
        return this.videoOutputs;
    }

}
