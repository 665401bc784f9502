package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for listActiveSpeakersType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listActiveSpeakersType", propOrder = {
    "pids"
})
public class ListActiveSpeakersType {

    // Each list entry becomes one repeated PID element. The list is created lazily, so the field
    // stays null after unmarshalling when no PID is present.
    @XmlElement(name = "PID")
    protected List<String> pids;

    /**
     * Gets the value of the pids property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pids property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPIDS().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPIDS() {
        // Creating the list here means this getter never returns null. An empty list writes no PID
        // elements, so on the wire it cannot be told apart from an absent list.
        if (pids == null) {
            pids = new ArrayList<String>();
        }
        return this.pids;
    }

}
