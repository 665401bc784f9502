/*
 * Maps the Create_Virtual_Room_Request XML root element to a Java object for JAXB, extending
 * MCURequestType with one required VirtualRoom child. With field access JAXB reads and writes
 * virtualRoom directly, and the accessors only expose it to calling code.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createVirtualRoomRequestType", propOrder = {
        "virtualRoom"
})
@XmlRootElement(name = "Create_Virtual_Room_Request")
public class CreateVirtualRoomRequest
        extends MCURequestType {

    @XmlElement(name = "VirtualRoom", required = true)
    protected VirtualRoomType virtualRoom;


    public VirtualRoomType getVirtualRoom() {
        return virtualRoom;
    }


    public void setVirtualRoom(VirtualRoomType value) {
        this.virtualRoom = value;
    }

}
