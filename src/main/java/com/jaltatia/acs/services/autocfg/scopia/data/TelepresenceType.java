/*
 * Binds a telepresence element with two required ids, two flags, and a repeated Segment element
 * whose entries each carry one Number string. JAXB reads every Segment child into the segments
 * list in document order. On write it emits the list in the same order, after the other four
 * elements.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "telepresenceType", propOrder = {
    "tpId",
    "templateId",
    "triple",
    "crossVideo",
    "segments"
})
public class TelepresenceType {

    @XmlElement(name = "TPId", required = true)
    protected String tpId;
    @XmlElement(name = "TemplateId", required = true)
    protected String templateId;
    // Triple and CrossVideo are primitive booleans, so an absent element reads as false.
    @XmlElement(name = "Triple")
    protected boolean triple;
    @XmlElement(name = "CrossVideo")
    protected boolean crossVideo;
    @XmlElement(name = "Segment")
    protected List<Segment> segments;

    public String getTPId() {
        return tpId;
    }

    public void setTPId(String value) {
        this.tpId = value;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String value) {
        this.templateId = value;
    }

    public boolean isTriple() {
        return triple;
    }

    public void setTriple(boolean value) {
        this.triple = value;
    }

    public boolean isCrossVideo() {
        return crossVideo;
    }

    public void setCrossVideo(boolean value) {
        this.crossVideo = value;
    }

    // Builds the list on first call and returns the live list. Adding to that list is the only way
    // to set segments.
    public List<Segment> getSegments() {
        if (segments == null) {
            segments = new ArrayList<Segment>();
        }
        return segments;
    }

    // The empty type name maps this class to an anonymous type used only inside the Segment
    // element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "number"
    })
    public static class Segment {

        @XmlElement(name = "Number", required = true)
        protected String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String value) {
            this.number = value;
        }

    }

}
