/*
 * Binds the TOL_State_Changed_Notification root element. It extends MCUNotificationType with three
 * required children, PID, LID and State, in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tolStateChangedNotificationType", propOrder = {
    "pid",
    "lid",
    "state"
})
@XmlRootElement(name = "TOL_State_Changed_Notification")
public class TOLStateChangedNotification extends MCUNotificationType {

    // Both identifiers stay opaque strings. Each is null if its element is missing, since this
    // class does not enforce required.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "LID", required = true)
    protected String lid;
    @XmlElement(name = "State", required = true)
    protected TolStateType state;

    public String getPID() {
        return pid;
    }

    public void setPID(String value) {
        this.pid = value;
    }

    public String getLID() {
        return lid;
    }

    public void setLID(String value) {
        this.lid = value;
    }

    // Returns null when no State element was read.
    public TolStateType getState() {
        return state;
    }

    public void setState(TolStateType value) {
        this.state = value;
    }

}
