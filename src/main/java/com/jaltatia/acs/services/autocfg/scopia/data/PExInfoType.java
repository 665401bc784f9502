/*
 * Bundles two int counters, two data IP strings and four nested objects of types AInType,
 * AOutType, VInType and VOutType, bound by field in the order given by propOrder. The getters
 * return the nested objects themselves, not copies, so changes made through a returned object show
 * up in this instance and in anything marshalled from it later.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pExInfoType", propOrder = {
    "bwIn",
    "bwOut",
    "lDataIP",
    "rDataIP",
    "aIn",
    "aOut",
    "vIn",
    "vOut"
})
public class PExInfoType {

    // BWIn and BWOut are primitive ints and are always marshalled, as 0 if never set.
    @XmlElement(name = "BWIn")
    protected int bwIn;
    @XmlElement(name = "BWOut")
    protected int bwOut;
    @XmlElement(name = "LDataIP", required = true)
    protected String lDataIP;
    @XmlElement(name = "RDataIP", required = true)
    protected String rDataIP;
    // The four nested objects are required only in a generated schema; if any of them is left
    // null, its element is simply omitted when marshalling.
    @XmlElement(name = "A_In", required = true)
    protected AInType aIn;
    @XmlElement(name = "A_Out", required = true)
    protected AOutType aOut;
    @XmlElement(name = "V_In", required = true)
    protected VInType vIn;
    @XmlElement(name = "V_Out", required = true)
    protected VOutType vOut;


    public int getBWIn() {
        return bwIn;
    }


    public void setBWIn(int value) {
        this.bwIn = value;
    }


    public int getBWOut() {
        return bwOut;
    }


    public void setBWOut(int value) {
        this.bwOut = value;
    }


    public String getLDataIP() {
        return lDataIP;
    }


    public void setLDataIP(String value) {
        this.lDataIP = value;
    }


    public String getRDataIP() {
        return rDataIP;
    }


    public void setRDataIP(String value) {
        this.rDataIP = value;
    }


    public AInType getAIn() {
        return aIn;
    }


    public void setAIn(AInType value) {
        this.aIn = value;
    }


    public AOutType getAOut() {
        return aOut;
    }


    public void setAOut(AOutType value) {
        this.aOut = value;
    }


    public VInType getVIn() {
        return vIn;
    }


    public void setVIn(VInType value) {
        this.vIn = value;
    }


    public VOutType getVOut() {
        return vOut;
    }


    public void setVOut(VOutType value) {
        this.vOut = value;
    }

}
