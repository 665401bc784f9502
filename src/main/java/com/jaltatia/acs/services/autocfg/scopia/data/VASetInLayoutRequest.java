/*
 * Binds the VA_Set_In_Layout_Request root element, adding one optional SbFrIndx value after the
 * fields inherited from LayoutRequestType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vaSetInLayoutRequestType", propOrder = {
        "sbFrIndx"
})
@XmlRootElement(name = "VA_Set_In_Layout_Request")
public class VASetInLayoutRequest extends LayoutRequestType {

    // Boxed Integer rather than int, so a null leaves the SbFrIndx element out entirely instead of
    // writing zero.
    @XmlElement(name = "SbFrIndx")
    protected Integer sbFrIndx;

    public Integer getSbFrIndx() {
        return sbFrIndx;
    }

    public void setSbFrIndx(Integer value) {
        this.sbFrIndx = value;
    }
}
