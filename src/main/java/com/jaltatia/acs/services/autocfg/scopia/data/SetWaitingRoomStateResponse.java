/*
 * Binds the Set_Waiting_Room_State_Response XML document; with no fields of its own, its content
 * is whatever MCUResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setWaitingRoomStateResponseType")
@XmlRootElement(name = "Set_Waiting_Room_State_Response")
public class SetWaitingRoomStateResponse
    extends MCUResponseType
{


}
