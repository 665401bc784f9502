/*
 * Base type for the statistics blocks bound by VInType and VOutType, holding the elements they
 * share. JAXB writes these inherited elements first, in the order given here, followed by each
 * subclass's own elements. Several values are strings, while the rest are primitive ints that read
 * back as 0 when their element is absent.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vInOutType", propOrder = {
        "intRqCtr",
        "fRate",
        "picS",
        "picW",
        "picH",
        "bw",
        "maxBW",
        "outOrdP",
        "tPack",
        "tByte",
        "pLoss",
        "ip"
})
@XmlSeeAlso({
        // XmlSeeAlso pulls both subclasses into any JAXB context built for this class, so a field
        // typed as VInOutType can carry either subclass, marked in the XML with xsi:type.
        VOutType.class,
        VInType.class
})
public class VInOutType {
    // IntRqCtr, PicS, PicW, PicH and IP are kept as strings, so no numeric parsing or range
    // checking happens here; required affects only the derived schema.
    @XmlElement(name = "IntRqCtr", required = true)
    protected String intRqCtr;
    // The int fields are always written, since they can never be null, and a missing element
    // leaves the field at 0.
    @XmlElement(name = "FRate")
    protected int fRate;
    @XmlElement(name = "PicS", required = true)
    protected String picS;
    @XmlElement(name = "PicW", required = true)
    protected String picW;
    @XmlElement(name = "PicH", required = true)
    protected String picH;
    @XmlElement(name = "BW")
    protected int bw;
    @XmlElement(name = "MaxBW")
    protected int maxBW;
    @XmlElement(name = "OutOrdP")
    protected int outOrdP;
    @XmlElement(name = "TPack")
    protected int tPack;
    @XmlElement(name = "TByte")
    protected int tByte;
    @XmlElement(name = "PLoss")
    protected int pLoss;
    @XmlElement(name = "IP", required = true)
    protected String ip;

    public String getIntRqCtr() {
        return intRqCtr;
    }

    public void setIntRqCtr(String value) {
        this.intRqCtr = value;
    }

    public int getFRate() {
        return fRate;
    }

    public void setFRate(int value) {
        this.fRate = value;
    }

    public String getPicS() {
        return picS;
    }

    public void setPicS(String value) {
        this.picS = value;
    }

    public String getPicW() {
        return picW;
    }

    public void setPicW(String value) {
        this.picW = value;
    }

    public String getPicH() {
        return picH;
    }

    public void setPicH(String value) {
        this.picH = value;
    }

    public int getBW() {
        return bw;
    }

    public void setBW(int value) {
        this.bw = value;
    }

    public int getMaxBW() {
        return maxBW;
    }

    public void setMaxBW(int value) {
        this.maxBW = value;
    }

    public int getOutOrdP() {
        return outOrdP;
    }

    public void setOutOrdP(int value) {
        this.outOrdP = value;
    }

    public int getTPack() {
        return tPack;
    }

    public void setTPack(int value) {
        this.tPack = value;
    }

    public int getTByte() {
        return tByte;
    }

    public void setTByte(int value) {
        this.tByte = value;
    }

    public int getPLoss() {
        return pLoss;
    }

    public void setPLoss(int value) {
        this.pLoss = value;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String value) {
        this.ip = value;
    }
}
