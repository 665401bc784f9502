/*
 * Maps the Get_Conference_Audio_Info_Response element: a block flag, a snapshot value, a
 * chair-validity flag and the Audio_Info payload, after the ConfResponseType fields. The three
 * scalar fields are primitives. When their elements are absent they unmarshal as false, 0 and
 * false, and they are always written on marshalling.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceAudioInfoResponseType", propOrder = {
        "isLastResponseBlock",
        "snapShotValue",
        "isChairValid",
        "audioInfo"
})
@XmlRootElement(name = "Get_Conference_Audio_Info_Response")
public class GetConferenceAudioInfoResponse
    extends ConfResponseType
{

    @XmlElement(name = "IsLastResponseBlock")
    protected boolean isLastResponseBlock;
    @XmlElement(name = "SnapShotValue")
    protected int snapShotValue;
    @XmlElement(name = "IsChairValid")
    protected boolean isChairValid;
    // The element name Audio_Info contains an underscore, unlike the other child names. Incoming
    // XML must match it exactly, or JAXB leaves this field null.
    @XmlElement(name = "Audio_Info", required = true)
    protected AudioInfoType audioInfo;

    public boolean isIsLastResponseBlock() {
        return isLastResponseBlock;
    }

    public void setIsLastResponseBlock(boolean value) {
        this.isLastResponseBlock = value;
    }

    public int getSnapShotValue() {
        return snapShotValue;
    }

    public void setSnapShotValue(int value) {
        this.snapShotValue = value;
    }

    public boolean isIsChairValid() {
        return isChairValid;
    }

    public void setIsChairValid(boolean value) {
        this.isChairValid = value;
    }

    public AudioInfoType getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoType value) {
        this.audioInfo = value;
    }

}
