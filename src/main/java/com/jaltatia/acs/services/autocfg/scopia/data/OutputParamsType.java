/*
 * Groups the output parameters for one video output id, namely BitRate, FRate and Codec, bound by
 * field to elements in this order with plain accessors.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "outputParamsType", propOrder = {
    "videoOutputID",
    "bitRate",
    "fRate",
    "codec"
})
public class OutputParamsType {

    @XmlElement(name = "VideoOutputID", required = true)
    protected String videoOutputID;
    // BitRate and FRate are primitive ints, so both are always written, as 0 when unset. A null
    // VideoOutputID or Codec is instead left out, even though both are marked required.
    @XmlElement(name = "BitRate")
    protected int bitRate;
    @XmlElement(name = "FRate")
    protected int fRate;
    @XmlElement(name = "Codec", required = true)
    protected String codec;


    public String getVideoOutputID() {
        return videoOutputID;
    }


    public void setVideoOutputID(String value) {
        this.videoOutputID = value;
    }


    public int getBitRate() {
        return bitRate;
    }


    public void setBitRate(int value) {
        this.bitRate = value;
    }


    public int getFRate() {
        return fRate;
    }


    public void setFRate(int value) {
        this.fRate = value;
    }


    public String getCodec() {
        return codec;
    }


    public void setCodec(String value) {
        this.codec = value;
    }

}
