package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyVirtualRoomRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyVirtualRoomRequestType", propOrder = {
    "virtualRoom"
})
@XmlRootElement(name = "Modify_Virtual_Room_Request")
public class ModifyVirtualRoomRequest
    extends MCURequestType
{

    // Required only in the schema. A missing VirtualRoom unmarshals to null, and a null value is
    // marshalled with no element.
    @XmlElement(name = "VirtualRoom", required = true)
    protected VirtualRoomType virtualRoom;

    /**
     * Gets the value of the virtualRoom property.
     * 
     * @return
     *     possible object is
     *     {@link VirtualRoomType }
     *     
     */
    public VirtualRoomType getVirtualRoom() {
        return virtualRoom;
    }

    /**
     * Sets the value of the virtualRoom property.
     * 
     * @param value
     *     allowed object is
     *     {@link VirtualRoomType }
     *     
     */
    public void setVirtualRoom(VirtualRoomType value) {
        // Not called by JAXB, which binds the field itself.
        this.virtualRoom = value;
    }

}
