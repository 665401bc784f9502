/*
 * Pairs an LID with an SbFrIndx, both kept as strings and written in that order.
 * VASetInLayoutRequest holds SbFrIndx as an Integer, whereas here the value is text, so moving a
 * value between the two needs parsing.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vPosType", propOrder = {
        "lid",
        "sbFrIndx"
})
public class VPosType {
    @XmlElement(name = "LID", required = true)
    protected String lid;
    @XmlElement(name = "SbFrIndx", required = true)
    protected String sbFrIndx;

    public String getLID() {
        return lid;
    }

    public void setLID(String value) {
        this.lid = value;
    }

    public String getSbFrIndx() {
        return sbFrIndx;
    }

    public void setSbFrIndx(String value) {
        this.sbFrIndx = value;
    }
}
