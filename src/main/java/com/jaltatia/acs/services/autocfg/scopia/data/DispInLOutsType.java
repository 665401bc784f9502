/*
 * Wraps a repeated V_Pos element as a list of VPosType entries for the XML type dispInLOutsType.
 * JAXB reads and writes the field directly because of FIELD access.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dispInLOutsType", propOrder = {
        "vPos"
})
public class DispInLOutsType {

    @XmlElement(name = "V_Pos")
    protected List<VPosType> vPos;
    // Creates the list on first call, so the getter never returns null. It returns the live list,
    // so callers add entries to it, since there is no setter.
    public List<VPosType> getVPos() {
        if (vPos == null) {
            vPos = new ArrayList<VPosType>();
        }
        return this.vPos;
    }

}
