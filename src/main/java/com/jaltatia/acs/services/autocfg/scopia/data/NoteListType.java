package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for noteListType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "noteListType", propOrder = {
    "notes"
})
public class NoteListType {

    // No setter exists. Callers change the list through getNotes. The field stays null until the
    // getter runs, or until JAXB finds a Note element.
    @XmlElement(name = "Note")
    protected List<NoteType> notes;

    /**
     * Gets the value of the notes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the notes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNotes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NoteType }
     * 
     * 
     */
    public List<NoteType> getNotes() {
        // Created on first access so callers never get null. An empty list and a null field both
        // marshal with no Note elements.
        if (notes == null) {
            notes = new ArrayList<NoteType>();
        }
        // Returns the live list, not a copy. Items added here are marshalled with this object.
        return this.notes;
    }

}
