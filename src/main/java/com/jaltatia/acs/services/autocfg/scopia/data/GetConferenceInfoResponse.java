/*
 * Maps the Get_Conference_Info_Response element, which carries the same three leading scalars as
 * the audio-info response and then a Conf element of type ConfType, after the ConfResponseType
 * fields. JAXB binds the fields directly, in the propOrder order IsLastResponseBlock,
 * SnapShotValue, IsChairValid, Conf.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceInfoResponseType", propOrder = {
        "isLastResponseBlock",
        "snapShotValue",
        "isChairValid",
        "conf"
})
@XmlRootElement(name = "Get_Conference_Info_Response")
public class GetConferenceInfoResponse
        extends ConfResponseType
{
    // A primitive boolean, so a missing element reads as false, which a caller cannot distinguish
    // from an explicit false. The same holds for IsChairValid, and SnapShotValue defaults to 0.
    @XmlElement(name = "IsLastResponseBlock")
    protected boolean isLastResponseBlock;
    @XmlElement(name = "SnapShotValue")
    protected int snapShotValue;
    @XmlElement(name = "IsChairValid")
    protected boolean isChairValid;
    @XmlElement(name = "Conf", required = true)
    protected ConfType conf;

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

    public ConfType getConf() {
        return conf;
    }

    public void setConf(ConfType value) {
        this.conf = value;
    }

}
