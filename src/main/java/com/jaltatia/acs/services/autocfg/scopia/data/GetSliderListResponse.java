package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getConferenceSliderListResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="Sliders" type="{}sliderListType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceSliderListResponseType", propOrder = {
    "sliders"
})
@XmlRootElement(name = "Get_Slider_List_Response")
public class GetSliderListResponse
    extends MCUResponseType
{

    // The Sliders wrapper is required by the schema, yet without schema validation a reply lacking
    // Sliders leaves this null, so check before reading it.
    @XmlElement(name = "Sliders", required = true)
    protected SliderListType sliders;

    /**
     * Gets the value of the sliders property.
     * 
     * @return
     *     possible object is
     *     {@link SliderListType }
     *     
     */
    public SliderListType getSliders() {
        return sliders;
    }

    /**
     * Sets the value of the sliders property.
     * 
     * @param value
     *     allowed object is
     *     {@link SliderListType }
     *     
     */
    public void setSliders(SliderListType value) {
        this.sliders = value;
    }

}
