/*
 * Extends the shared statistics block with only a QualiVisionLevel element, written after the
 * inherited ones. It declares its own field rather than sharing the one in VInType, since neither
 * class inherits from the other.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vOutType", propOrder = {
        "qualiVisionLevel"
})
public class VOutType
        extends VInOutType
{
    @XmlElement(name = "QualiVisionLevel", required = true)
    protected QualiVisionLevelType qualiVisionLevel;

    public QualiVisionLevelType getQualiVisionLevel() {
        return qualiVisionLevel;
    }

    public void setQualiVisionLevel(QualiVisionLevelType value) {
        this.qualiVisionLevel = value;
    }
}
