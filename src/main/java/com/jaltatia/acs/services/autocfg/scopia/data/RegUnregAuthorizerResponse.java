package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for regUnregAuthorizerResponseType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regUnregAuthorizerResponseType", propOrder = { "register" })
@XmlRootElement(name = "RegUnreg_Authorizer_Response")
public class RegUnregAuthorizerResponse extends MCUResponseType {

    // Boxed, unlike the request side, so null means the Register element was absent. Unboxing the
    // result of isRegister into a boolean throws NullPointerException in that case.
    @XmlElement(name = "Register")
    protected Boolean register;

    /**
     * Gets the value of the register property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isRegister() {
        return register;
    }

    /**
     * Sets the value of the register property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setRegister(Boolean value) {
        this.register = value;
    }
}
