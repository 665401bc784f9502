package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for muteUnmuteAllAudioResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "muteUnmuteAllAudioResponseType")
@XmlRootElement(name = "Mute_Unmute_All_Audio_Response")
public class MuteUnmuteAllAudioResponse
    extends MCUResponseType
{


}
