package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This type represents a Participant Layout structure. 
 *          
 * 
 * <p>Java class for participantLayoutType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantLayoutType", propOrder = {
    "pids",
    "all"
})
public class ParticipantLayoutType {

    // Each entry becomes its own repeated PID element directly inside this type, with no wrapper
    // element. Marking the list required does not stop an empty list: it simply writes no PID
    // elements. JAXB fills the field directly when unmarshalling, so there is no setter.
    @XmlElement(name = "PID", required = true)
    protected List<String> pids;
    // All is a primitive boolean: false when the element is absent, and always written on output.
    @XmlElement(name = "All")
    protected boolean all;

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
        // The list is created on first access, so this getter never returns null. After the call
        // the field holds an empty list instead of null.
        if (pids == null) {
            pids = new ArrayList<String>();
        }
        // This returns the live list, not a copy. Entries added or removed through it are what
        // gets marshalled.
        return this.pids;
    }

    /**
     * Gets the value of the all property.
     * 
     */
    public boolean isAll() {
        return all;
    }

    /**
     * Sets the value of the all property.
     * 
     */
    public void setAll(boolean value) {
        this.all = value;
    }

}
