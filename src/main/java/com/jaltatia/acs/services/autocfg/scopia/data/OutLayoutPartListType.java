/*
 * Wraps a sequence of OutLayoutPartType entries, and each entry is written as one Out_Layout_Part
 * element.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "outLayoutPartListType", propOrder = {
    "outLayoutParts"
})
public class OutLayoutPartListType {

    @XmlElement(name = "Out_Layout_Part", required = true)
    protected List<OutLayoutPartType> outLayoutParts;


    // Creates the list lazily and returns it live, with no setter; callers fill it by adding to
    // the returned list. An empty list writes no Out_Layout_Part elements at all.
    public List<OutLayoutPartType> getOutLayoutParts() {
        if (outLayoutParts == null) {
            outLayoutParts = new ArrayList<OutLayoutPartType>();
        }
        return this.outLayoutParts;
    }

}
