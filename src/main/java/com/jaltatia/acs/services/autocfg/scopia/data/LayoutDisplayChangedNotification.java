package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for layoutDisplayChangedNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutDisplayChangedNotificationType", propOrder = {
    "layoutInfo"
})
@XmlRootElement(name = "Layout_Display_Changed_Notification")
public class LayoutDisplayChangedNotification
    extends MCUNotificationType {

    // Layout_Info is required, but without schema validation a notification lacking it unmarshals
    // with this field null. Any elements bound by MCUNotificationType come before it.
    @XmlElement(name = "Layout_Info", required = true)
    protected LayoutInfoType layoutInfo;

    /**
     * Gets the value of the layoutInfo property.
     * <p>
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
     * <p>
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
