/*
 * Maps the Freeze_Conference_Request element: a required ConfGID, an optional ChairID and a
 * FreezeOn flag, written in that order after the MCURequestType fields.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "freezeConferenceRequestType", propOrder = {
        "confGID",
        "chairID",
        "freezeOn"
})
@XmlRootElement(name = "Freeze_Conference_Request")
public class FreezeConferenceRequest
    extends MCURequestType
{

    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    @XmlElement(name = "ChairID")
    protected String chairID;
    // Held as a primitive boolean, so a missing FreezeOn element unmarshals as false and the flag
    // is always written when marshalling. A caller cannot express an unset value.
    @XmlElement(name = "FreezeOn")
    protected boolean freezeOn;

    public String getConfGID() {
        return confGID;
    }

    public void setConfGID(String value) {
        this.confGID = value;
    }

    public String getChairID() {
        return chairID;
    }

    public void setChairID(String value) {
        this.chairID = value;
    }

    public boolean isFreezeOn() {
        return freezeOn;
    }

    public void setFreezeOn(boolean value) {
        this.freezeOn = value;
    }

}
