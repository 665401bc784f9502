/*
 * Extends the shared statistics block with JBL, JBLMax and JBLMin values and a QualiVisionLevel;
 * these four elements follow the inherited ones in the XML.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vInType", propOrder = {
        "jbl",
        "jblMax",
        "jblMin",
        "qualiVisionLevel"
})
public class VInType
        extends VInOutType
{

    // The three JBL values are independent ints: nothing here relates JBLMin, JBL and JBLMax to
    // one another, and each reads back as 0 when absent.
    @XmlElement(name = "JBL")
    protected int jbl;
    @XmlElement(name = "JBLMax")
    protected int jblMax;
    @XmlElement(name = "JBLMin")
    protected int jblMin;
    @XmlElement(name = "QualiVisionLevel", required = true)
    protected QualiVisionLevelType qualiVisionLevel;

    public int getJBL() {
        return jbl;
    }

    public void setJBL(int value) {
        this.jbl = value;
    }

    public int getJBLMax() {
        return jblMax;
    }

    public void setJBLMax(int value) {
        this.jblMax = value;
    }

    public int getJBLMin() {
        return jblMin;
    }

    public void setJBLMin(int value) {
        this.jblMin = value;
    }

    public QualiVisionLevelType getQualiVisionLevel() {
        return qualiVisionLevel;
    }

    public void setQualiVisionLevel(QualiVisionLevelType value) {
        this.qualiVisionLevel = value;
    }
}
