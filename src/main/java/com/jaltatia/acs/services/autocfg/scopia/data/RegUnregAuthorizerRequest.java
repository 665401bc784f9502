package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for regUnregAuthorizerRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regUnregAuthorizerRequestType", propOrder = { "register" })
@XmlRootElement(name = "RegUnreg_Authorizer_Request")
public class RegUnregAuthorizerRequest extends MCURequestType {

    // Primitive boolean, so it is always marshalled. A missing Register element reads back as
    // false, which cannot be told apart from an explicit false.
    @XmlElement(name = "Register")
    protected boolean register;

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
