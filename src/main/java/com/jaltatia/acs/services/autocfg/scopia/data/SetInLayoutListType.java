/*
 * Wraps a list of SetInLayoutParamsType entries, each written by JAXB as a Set_In_Layout_Params
 * element in list order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setInLayoutListType", propOrder = {
    "setInLayoutParams"
})
public class SetInLayoutListType {

    @XmlElement(name = "Set_In_Layout_Params", required = true)
    protected List<SetInLayoutParamsType> setInLayoutParams;

    
    // Lazily creates the list and returns the live instance. There is no setter, so entries are
    // added through the returned list, and an empty list produces no elements.
    public List<SetInLayoutParamsType> getSetInLayoutParams() {
        if (setInLayoutParams == null) {
            setInLayoutParams = new ArrayList<SetInLayoutParamsType>();
        }
        return this.setInLayoutParams;
    }

}
