/*
 * Binds the Set_Waiting_Room_State_Request XML document, adding an optional ChairID and an
 * IsWaiting flag to ConfRequestType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setWaitingRoomStateRequestType", propOrder = {
    "chairID",
    "isWaiting"
})
@XmlRootElement(name = "Set_Waiting_Room_State_Request")
public class SetWaitingRoomStateRequest
    extends ConfRequestType
{

    // ChairID is omitted when null. IsWaiting is a primitive boolean, so it is always sent and
    // defaults to false.
    @XmlElement(name = "ChairID")
    protected String chairID;
    @XmlElement(name = "IsWaiting")
    protected boolean isWaiting;

    
    public String getChairID() {
        return chairID;
    }

    
    public void setChairID(String value) {
        this.chairID = value;
    }

    
    public boolean isIsWaiting() {
        return isWaiting;
    }

    
    public void setIsWaiting(boolean value) {
        this.isWaiting = value;
    }

}
