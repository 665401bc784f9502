package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoSubFramesListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoSubFramesListType", propOrder = { "videoSubFrames" })
public class VideoSubFramesListType {

    // Each entry is a separate Video_Sub_Frame element with no wrapper. required only shapes the
    // schema, so an empty list marshals no elements.
    @XmlElement(name = "Video_Sub_Frame", required = true)
    protected List<VideoSubFrameType> videoSubFrames;

    /**
     * Gets the value of the videoSubFrames property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the videoSubFrames property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVideoSubFrames().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link VideoSubFrameType }
     * 
     */
    public List<VideoSubFrameType> getVideoSubFrames() {
	// The list is created on first access, so this getter never returns null and callers add to it
	// directly.
	if (videoSubFrames == null) {
	    videoSubFrames = new ArrayList<>();
	}
	return this.videoSubFrames;
    }

}
