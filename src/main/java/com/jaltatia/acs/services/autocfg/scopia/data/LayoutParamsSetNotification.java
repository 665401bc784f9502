package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for layoutParamsSetNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutParamsSetNotificationType", propOrder = {
    "lid",
    "nssState",
    "dynamic",
    "videoGeometryPresetType"
})
@XmlRootElement(name = "Layout_Params_Set_Notification")
public class LayoutParamsSetNotification
    extends MCUNotificationType
{

    // As a root element this class marshals as Layout_Params_Set_Notification. The inherited
    // Cookie and ConfGID elements are written before the four elements listed in propOrder here.
    @XmlElement(name = "LID", required = true)
    protected String lid;
    // NSS_State, Dynamic and VideoGeometryPresetType are primitive. A missing element reads as
    // false or 0, and marshalling always writes them.
    @XmlElement(name = "NSS_State")
    protected boolean nssState;
    @XmlElement(name = "Dynamic")
    protected boolean dynamic;
    @XmlElement(name = "VideoGeometryPresetType")
    protected int videoGeometryPresetType;

    /**
     * Gets the value of the lid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLID() {
        return lid;
    }

    /**
     * Sets the value of the lid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLID(String value) {
        this.lid = value;
    }

    /**
     * Gets the value of the nssState property.
     * 
     */
    public boolean isNSSState() {
        return nssState;
    }

    /**
     * Sets the value of the nssState property.
     * 
     */
    public void setNSSState(boolean value) {
        this.nssState = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     */
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     */
    public void setDynamic(boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the videoGeometryPresetType property.
     * 
     */
    public int getVideoGeometryPresetType() {
        return videoGeometryPresetType;
    }

    /**
     * Sets the value of the videoGeometryPresetType property.
     * 
     */
    public void setVideoGeometryPresetType(int value) {
        this.videoGeometryPresetType = value;
    }

}
