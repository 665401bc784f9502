/*
 * Binds the Set_Layout_Autoswitch_Request XML document, adding a switch flag and a time value to
 * LayoutRequestType. Both are primitives, so they are always written.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setLayoutAutoswitchRequestType", propOrder = {
    "switchOn",
    "autoSwitchTime"
})
@XmlRootElement(name = "Set_Layout_Autoswitch_Request")
public class SetLayoutAutoswitchRequest
    extends LayoutRequestType
{

    @XmlElement(name = "SwitchOn")
    protected boolean switchOn;
    // The value is declared unsignedInt, so it is held in a long to cover 0 to 4294967295. An
    // unset field goes out as 0, and the setter accepts any long.
    @XmlElement(name = "Auto_Switch_Time")
    @XmlSchemaType(name = "unsignedInt")
    protected long autoSwitchTime;


    public boolean isSwitchOn() {
        return switchOn;
    }

    
    public void setSwitchOn(boolean value) {
        this.switchOn = value;
    }

    
    public long getAutoSwitchTime() {
        return autoSwitchTime;
    }

    
    public void setAutoSwitchTime(long value) {
        this.autoSwitchTime = value;
    }

}
