/*
 * Holds a DefaultLID number and a Layouts_Info_List block, written in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoInfoType", propOrder = {
        "defaultLID",
        "layoutsInfoList"
})
public class VideoInfoType {
    // DefaultLID is an int here, while VPosType keeps its LID as a string, so comparing the two
    // needs conversion; an absent element reads back as 0.
    @XmlElement(name = "DefaultLID")
    protected int defaultLID;
    @XmlElement(name = "Layouts_Info_List", required = true)
    protected LayoutsInfoListType layoutsInfoList;

    public int getDefaultLID() {
        return defaultLID;
    }

    public void setDefaultLID(int value) {
        this.defaultLID = value;
    }

    public LayoutsInfoListType getLayoutsInfoList() {
        return layoutsInfoList;
    }

    public void setLayoutsInfoList(LayoutsInfoListType value) {
        this.layoutsInfoList = value;
    }

}
