/*
 * Holds a list of PID strings that JAXB writes as repeated PID elements in list order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setBOSPartListType", propOrder = {
    "pids"
})
public class SetBOSPartListType {

    @XmlElement(name = "PID", required = true)
    protected List<String> pids;

    
    // Creates the list on first call and returns the live list; with no setter, callers add
    // entries through it.
    public List<String> getPIDS() {
        if (pids == null) {
            pids = new ArrayList<String>();
        }
        return this.pids;
    }

}
