/*
 * Holds the repeated McuPartID strings of expandMCUListType. Callers fill the list through its
 * getter.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expandMCUListType", propOrder = {
        "mcuPartIDs"
})
public class ExpandMCUListType {

    @XmlElement(name = "McuPartID", required = true)
    protected List<String> mcuPartIDs;
    // Swaps a null field for an empty ArrayList and returns that same list. No setter exists, so
    // changes must go through this list.
    public List<String> getMcuPartIDs() {
        if (mcuPartIDs == null) {
            mcuPartIDs = new ArrayList<String>();
        }
        return this.mcuPartIDs;
    }

}
