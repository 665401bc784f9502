/*
 * Maps the Delete_Part_Request root element: a ConfGID, an optional ChairID and a Delete_Part_List
 * wrapper holding the PIDs, in that order. To name parts, a caller builds a DeletePartListType,
 * adds IDs through getPIDS and attaches it with setDeletePartList, because the field starts as
 * null.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deletePartRequestType", propOrder = {
        "confGID",
        "chairID",
        "deletePartList"
})
@XmlRootElement(name = "Delete_Part_Request")
public class DeletePartRequest
        extends MCURequestType {

    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // Not marked required, so a null ChairID is left out of the XML.
    @XmlElement(name = "ChairID")
    protected String chairID;
    @XmlElement(name = "Delete_Part_List", required = true)
    protected DeletePartListType deletePartList;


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


    public DeletePartListType getDeletePartList() {
        return deletePartList;
    }


    public void setDeletePartList(DeletePartListType value) {
        this.deletePartList = value;
    }

}
