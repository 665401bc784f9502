package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getTimeZoneRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="TimeZoneId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTimeZoneRequestType", propOrder = {
    "timeZoneIds"
})
public class GetTimeZoneRequestType
    extends MCURequestType
{

    // Unlike the other requests this class has no XmlRootElement, so it cannot be marshalled as a
    // document root directly and must be wrapped in a JAXBElement or nested inside another
    // element.
    @XmlElement(name = "TimeZoneId")
    protected List<String> timeZoneIds;

    /**
     * Gets the value of the timeZoneIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the timeZoneIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTimeZoneIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTimeZoneIds() {
        // Lazily created; an empty list sends no TimeZoneId elements.
        if (timeZoneIds == null) {
            timeZoneIds = new ArrayList<String>();
        }
        return this.timeZoneIds;
    }

}
