/*
 * Binds the Set_Part_To_BOS_Request XML document. On top of ConfRequestType it carries an optional
 * ChairID, a nested SetBOSPartListType holding the PIDs, a BOSID number and an announce flag. A
 * list is filled through getPIDS on a SetBOSPartListType and attached with setSetBOSPartList
 * before marshalling.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setPartToBOSRequestType", propOrder = {
    "chairID",
    "setBOSPartList",
    "bosid",
    "announceSessionMove"
})
@XmlRootElement(name = "Set_Part_To_BOS_Request")
public class SetPartToBOSRequest
    extends ConfRequestType
{

    @XmlElement(name = "ChairID")
    protected String chairID;
    // The list object is stored by reference, so entries added to it after it is set still appear
    // in the output.
    @XmlElement(name = "Set_BOS_Part_List", required = true)
    protected SetBOSPartListType setBOSPartList;
    // BOSID and AnnounceSessionMove are primitives, so they are always written; an unset BOSID
    // goes out as 0.
    @XmlElement(name = "BOSID")
    protected int bosid;
    @XmlElement(name = "AnnounceSessionMove")
    protected boolean announceSessionMove;


    public String getChairID() {
        return chairID;
    }

    
    public void setChairID(String value) {
        this.chairID = value;
    }

    
    public SetBOSPartListType getSetBOSPartList() {
        return setBOSPartList;
    }

    
    public void setSetBOSPartList(SetBOSPartListType value) {
        this.setBOSPartList = value;
    }

    
    public int getBOSID() {
        return bosid;
    }

    
    public void setBOSID(int value) {
        this.bosid = value;
    }

    
    public boolean isAnnounceSessionMove() {
        return announceSessionMove;
    }

    
    public void setAnnounceSessionMove(boolean value) {
        this.announceSessionMove = value;
    }

}
