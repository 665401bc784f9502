/*
 * Maps the Delete_Virtual_Room_Request root element, whose only addition to MCURequestType is a
 * required VirtualRoomId string. JAXB reads and writes the field directly, and the accessors let
 * callers set the room ID before marshalling.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteVirtualRoomRequestType", propOrder = {
        "virtualRoomId"
})
@XmlRootElement(name = "Delete_Virtual_Room_Request")
public class DeleteVirtualRoomRequest
        extends MCURequestType {

    @XmlElement(name = "VirtualRoomId", required = true)
    protected String virtualRoomId;


    public String getVirtualRoomId() {
        return virtualRoomId;
    }


    public void setVirtualRoomId(String value) {
        this.virtualRoomId = value;
    }

}
