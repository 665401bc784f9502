/*
 * Binds the Show_Frame_Title_OnOff_Request XML document, adding a single ShowOn flag to the fields
 * of LayoutRequestType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "showFrameTitleOnOffRequestType", propOrder = {
    "showOn"
})
@XmlRootElement(name = "Show_Frame_Title_OnOff_Request")
public class ShowFrameTitleOnOffRequest
    extends LayoutRequestType
{

    // The flag is a primitive, so it is always marshalled, and an unset request sends false.
    @XmlElement(name = "ShowOn")
    protected boolean showOn;

    
    public boolean isShowOn() {
        return showOn;
    }

    
    public void setShowOn(boolean value) {
        this.showOn = value;
    }

}
