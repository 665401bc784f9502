/*
 * Binds the Set_Layout_No_Self_See_Request XML document, adding a single NSS_Enabled flag to
 * LayoutRequestType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setLayoutNoSelfSeeRequestType", propOrder = {
    "nssEnabled"
})
@XmlRootElement(name = "Set_Layout_No_Self_See_Request")
public class SetLayoutNoSelfSeeRequest  extends LayoutRequestType {

    // As a primitive boolean, the element is always marshalled, so leaving it unset sends false
    // rather than omitting it.
    @XmlElement(name = "NSS_Enabled")
    protected boolean nssEnabled;

    
    public boolean isNSSEnabled() {
        return nssEnabled;
    }
    
    public void setNSSEnabled(boolean value) {
        this.nssEnabled = value;
    }

}
