package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for regUnregForAllNotificationsRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regUnregForAllNotificationsRequestType", propOrder = { "cookie", "register" })
@XmlRootElement(name = "RegUnreg_For_All_Notifications_Request")
public class RegUnregForAllNotificationsRequest extends MCURequestType {

    // The schema type is unsignedInt, 0 to 4294967295, which does not fit in a Java int, so the
    // value is held in a long. Values outside that range are not rejected here.
    @XmlElement(name = "Cookie")
    @XmlSchemaType(name = "unsignedInt")
    protected long cookie;

    @XmlElement(name = "Register")
    protected boolean register;


    // Returns 0 when no Cookie element was present.
    public long getCookie() {
        return cookie;
    }

    /**
     * Sets the value of the cookie property.
     *
     */
    public void setCookie(long value) {
        this.cookie = value;
    }

    /**
     * Gets the value of the register property.
     *
     */
    public boolean isRegister() {
        return register;
    }

    /**
     * Sets the value of the register property.
     *
     */
    public void setRegister(boolean value) {
        this.register = value;
    }
}
