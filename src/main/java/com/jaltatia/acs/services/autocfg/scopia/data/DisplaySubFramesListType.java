/*
 * Holds the repeated SubFramePartID strings of displaySubFramesListType. JAXB fills the field
 * directly when unmarshalling.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "displaySubFramesListType", propOrder = {
        "subFramePartIDs"
})
public class DisplaySubFramesListType {

    // The schema marks this element as required. An instance built in code, though, starts with a
    // null field until the getter runs.
    @XmlElement(name = "SubFramePartID", required = true)
    protected List<String> subFramePartIDs;
    // Replaces null with an empty ArrayList and returns that same list. Entries added through it
    // are what JAXB marshals.
    public List<String> getSubFramePartIDs() {
        if (subFramePartIDs == null) {
            subFramePartIDs = new ArrayList<String>();
        }
        return this.subFramePartIDs;
    }

}
