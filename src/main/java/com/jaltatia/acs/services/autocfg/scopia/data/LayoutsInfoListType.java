package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for layoutsInfoListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutsInfoListType", propOrder = {
    "layoutInfo"
})
public class LayoutsInfoListType {

    // This holds one Layout_Info element, not a collection. The required flag is only checked when
    // a schema is set, so the getter can still return null.
    @XmlElement(name = "Layout_Info", required = true)
    protected LayoutInfoType layoutInfo;

    /**
     * Gets the value of the layoutInfo property.
     * 
     * @return
     *     possible object is
     *     {@link LayoutInfoType }
     *     
     */
    public LayoutInfoType getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * Sets the value of the layoutInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link LayoutInfoType }
     *     
     */
    public void setLayoutInfo(LayoutInfoType value) {
        this.layoutInfo = value;
    }

}
