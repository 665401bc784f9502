/*
 * Wraps an optional, repeatable list of SliderType entries, written as Slider elements in list
 * order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sliderListType", propOrder = {
    "sliders"
})
public class SliderListType {

    @XmlElement(name = "Slider")
    protected List<SliderType> sliders;

    
    // Creates the list on first use and returns it live; with no setter, callers fill it through
    // this getter.
    public List<SliderType> getSliders() {
        if (sliders == null) {
            sliders = new ArrayList<SliderType>();
        }
        return this.sliders;
    }

}
