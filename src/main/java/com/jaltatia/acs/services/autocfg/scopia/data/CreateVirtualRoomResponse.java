/*
 * Maps the Create_Virtual_Room_Response root element. It adds to MCUResponseType an optional
 * VirtualRoomeId string, which JAXB writes straight into the field when a reply is unmarshalled.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createVirtualRoomResponseType", propOrder = {
        "virtualRoomeId"
})
@XmlRootElement(name = "Create_Virtual_Room_Response")
public class CreateVirtualRoomResponse
        extends MCUResponseType {

    @XmlElement(name = "VirtualRoomeId")
    protected String virtualRoomeId;


    // JAXB needs a no-argument constructor to create the object while unmarshalling.
    public CreateVirtualRoomResponse() {
    }


    public String getVirtualRoomeId() {
        return virtualRoomeId;
    }


    public void setVirtualRoomeId(String value) {
        this.virtualRoomeId = value;
    }

}
