package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for availableGeometriesListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "availableGeometriesListType", propOrder = { "videoGeometries" })
public class AvailableGeometriesListType {

    // Each item is written as its own Video_Geometry element, with no wrapper. JAXB fills this
    // field directly when unmarshalling.
    @XmlElement(name = "Video_Geometry", required = true)
    protected List<VideoGeometryType> videoGeometries;

    /**
     * Gets the value of the videoGeometries property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the videoGeometries property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVideoGeometries().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VideoGeometryType }
     * 
     * 
     */
    public List<VideoGeometryType> getVideoGeometries() {
        // The list is created on first access, so this getter never returns null. Merely calling
        // it turns a null list into an empty one.
        if (videoGeometries == null) {
            videoGeometries = new ArrayList<VideoGeometryType>();
        }
        return this.videoGeometries;
    }

}
