/*
 * Binds the Set_Dynamic_Layout_Request XML document, adding one Dynamic element to the fields of
 * LayoutRequestType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setDynamicLayoutRequestType", propOrder = {
    "dynamic"
})
@XmlRootElement(name = "Set_Dynamic_Layout_Request")
public class SetDynamicLayoutRequest
    extends LayoutRequestType
{

    // Dynamic is free text rather than a boolean, so the set string is written verbatim; a null is
    // omitted even though required is set.
    @XmlElement(name = "Dynamic", required = true)
    protected String dynamic;


    public String getDynamic() {
        return dynamic;
    }

    
    public void setDynamic(String value) {
        this.dynamic = value;
    }

}
