/*
 * Pairs an ExpandMCUMode constant with an Expand_MCU_List of part IDs for expandedMCUsType. Both
 * are written in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expandedMCUsType", propOrder = {
        "expandMCUMode",
        "expandMCUList"
})
public class ExpandedMCUsType {

    // The schema marks both this element and the list element as required. The class does not
    // check either one for null.
    @XmlElement(name = "ExpandMCUMode", required = true)
    protected ExpandMCUModeType expandMCUMode;
    // The list object is stored by reference, and its entries come from
    // ExpandMCUListType.getMcuPartIDs().
    @XmlElement(name = "Expand_MCU_List", required = true)
    protected ExpandMCUListType expandMCUList;
    public ExpandMCUModeType getExpandMCUMode() {
        return expandMCUMode;
    }
    public void setExpandMCUMode(ExpandMCUModeType value) {
        this.expandMCUMode = value;
    }
    public ExpandMCUListType getExpandMCUList() {
        return expandMCUList;
    }
    public void setExpandMCUList(ExpandMCUListType value) {
        this.expandMCUList = value;
    }
}
