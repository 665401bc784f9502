/*
 * Maps the Delete_Virtual_Room_Response root element. It declares no fields, so everything it
 * carries comes from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteVirtualRoomResponseType")
@XmlRootElement(name = "Delete_Virtual_Room_Response")
public class DeleteVirtualRoomResponse
        extends MCUResponseType {

}
