package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for muteUnmuteAllAudioRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "muteUnmuteAllAudioRequestType", propOrder = {
    "muteOn"
})
@XmlRootElement(name = "Mute_Unmute_All_Audio_Request")
public class MuteUnmuteAllAudioRequest
    extends ConfRequestType
{

    // A primitive boolean is always written. A request without MuteOn unmarshals as false, so
    // absent and explicitly false can't be told apart.
    @XmlElement(name = "MuteOn")
    protected boolean muteOn;

    /**
     * Gets the value of the muteOn property.
     * 
     */
    public boolean isMuteOn() {
        return muteOn;
    }

    /**
     * Sets the value of the muteOn property.
     * 
     */
    public void setMuteOn(boolean value) {
        // Any value set here, including the default false, is marshalled.
        this.muteOn = value;
    }

}
