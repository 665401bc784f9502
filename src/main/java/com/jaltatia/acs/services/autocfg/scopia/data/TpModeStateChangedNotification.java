package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tpModeStateChangedNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpModeStateChangedNotificationType", propOrder = {
    "state"
})
@XmlRootElement(name = "Tp_Mode_State_Changed_Notification")
public class TpModeStateChangedNotification
    extends MCUNotificationType
{

    // This is the only element this type adds to MCUNotificationType. required=true shapes the
    // schema but is not enforced on unmarshal unless schema validation is enabled, so state can
    // still be null.
    @XmlElement(name = "State", required = true)
    protected TpLayoutStateType state;

    /**
     * Gets the value of the state property.
     * 
     * <p>The following schema fragment specifies the expected content contained within this property.
     * 
     * <pre>
     * &lt;simpleType name="tpLayoutStateType">
     *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
     *     &lt;enumeration value="Default"/>
     *     &lt;enumeration value="VC3"/>
     *     &lt;enumeration value="VC4"/>
     *   &lt;/restriction>
     * &lt;/simpleType>
     * </pre>
     * 
     */
    public TpLayoutStateType getState() {
        // Returns null if the State element was absent from the message.
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * <p>The following schema fragment specifies the expected content contained within this property.
     * 
     * <pre>
     * &lt;simpleType name="tpLayoutStateType">
     *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
     *     &lt;enumeration value="Default"/>
     *     &lt;enumeration value="VC3"/>
     *     &lt;enumeration value="VC4"/>
     *   &lt;/restriction>
     * &lt;/simpleType>
     * </pre>
     * 
     */
    public void setState(TpLayoutStateType value) {
        // Passing null leaves State out when the notification is marshalled.
        this.state = value;
    }

}
