package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BOSInfoListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BOSInfoListType", propOrder = { "bosInfos" })
public class BOSInfoListType {

    // Each item is a repeated BOS_Info element. If no items arrive, the field stays null until the
    // getter runs.
    @XmlElement(name = "BOS_Info")
    protected List<BOSInfoType> bosInfos;

    /**
     * Gets the value of the bosInfos property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the bosInfos property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBOSInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BOSInfoType }
     * 
     * 
     */
    public List<BOSInfoType> getBOSInfos() {
        // The list is created lazily, so callers never get null. Items are added through this live
        // reference, since there is no setter.
        if (bosInfos == null) {
            bosInfos = new ArrayList<BOSInfoType>();
        }
        return this.bosInfos;
    }

}
