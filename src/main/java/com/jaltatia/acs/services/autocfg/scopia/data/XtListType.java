package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xtListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xtListType", propOrder = { "xts" })
public class XtListType {

    // Each entry is its own XT element with no wrapper. The element is optional, so an empty list
    // marshals nothing.
    @XmlElement(name = "XT")
    protected List<XtType> xts;

    /**
     * Gets the value of the xts property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the xts property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getXTS().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XtType }
     *
     *
     */
    public List<XtType> getXTS() {
	// The list is created on first access, so getXTS never returns null and callers add to it
	// directly.
	if (xts == null) {
	    xts = new ArrayList<>();
	}
	return xts;
    }

}
