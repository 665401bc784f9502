package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getConferenceSliderListRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="ConfGID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceSliderListRequestType", propOrder = {
    "confGID"
})
@XmlRootElement(name = "Get_Slider_List_Request")
public class GetSliderListRequest
    extends MCURequestType
{

    // ConfGID is the only element this request adds to the base request; it is marked required,
    // but a null value is simply omitted when marshalling, so callers must set it.
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;

    /**
     * Gets the value of the confGID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfGID() {
        return confGID;
    }

    /**
     * Sets the value of the confGID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfGID(String value) {
        this.confGID = value;
    }

}
