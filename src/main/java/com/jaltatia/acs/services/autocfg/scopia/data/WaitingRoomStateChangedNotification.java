package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for waitingRoomStateChangedNotificationType complex
 * type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "waitingRoomStateChangedNotificationType", propOrder = { "isWaiting" })
@XmlRootElement(name = "Waiting_Room_State_Changed_Notification")
public class WaitingRoomStateChangedNotification extends MCUNotificationType {

    // An absent IsWaiting reads false, the same as an explicit false. The getter is isIsWaiting
    // because the field name already starts with "is".
    @XmlElement(name = "IsWaiting")
    protected boolean isWaiting;

    /**
     * Gets the value of the isWaiting property.
     * 
     */
    public boolean isIsWaiting() {
	return isWaiting;
    }

    /**
     * Sets the value of the isWaiting property.
     * 
     */
    public void setIsWaiting(final boolean value) {
	this.isWaiting = value;
    }

}
