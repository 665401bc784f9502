/*
 * Maps the Get_Airpair_XT_List_Response element, holding a TotalNumber count followed by an XTList
 * of type XtListType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAirpairXTListResponseType", propOrder = {
        "totalNumber",
        "xtList"
})
@XmlRootElement(name = "Get_Airpair_XT_List_Response")
public class GetAirpairXTListResponse
    extends AirpairMCUBasicResponseType
{

    // A primitive int, so an absent TotalNumber unmarshals as 0 and cannot be told apart from a
    // real zero. Nothing in this class compares it with the contents of xtList.
    @XmlElement(name = "TotalNumber")
    protected int totalNumber;
    @XmlElement(name = "XTList")
    protected XtListType xtList;

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int value) {
        this.totalNumber = value;
    }

    public XtListType getXTList() {
        return xtList;
    }

    public void setXTList(XtListType value) {
        this.xtList = value;
    }

}
