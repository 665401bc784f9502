/*
 * Wraps the repeated PID elements used as the Delete_Part_List child of DeletePartRequest. Entries
 * are added through the live list returned by getPIDS, which is created empty on first access.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deletePartListType", propOrder = {
        "pids"
})
public class DeletePartListType {

    @XmlElement(name = "PID", required = true)
    protected List<String> pids;


    public List<String> getPIDS() {
        if (pids == null) {
            pids = new ArrayList<String>();
        }
        return pids;
    }

}
