package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createUserRequestType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre> &lt;complexType name="createUserRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuRequestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="User" type="{}userType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createUserRequestType", propOrder = {
    "user"
})
@XmlRootElement(name = "Create_User_Request")
public class CreateUserRequest
    extends MCURequestType
{

    // Root element Create_User_Request. User is marked required, but the setter accepts null. The
    // UserType is held by reference, so edits made after setUser are marshalled too.
    @XmlElement(name = "User", required = true)
    protected UserType user;

    /**
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link UserType }
     *     
     */
    public UserType getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserType }
     *     
     */
    public void setUser(UserType value) {
        this.user = value;
    }

}
