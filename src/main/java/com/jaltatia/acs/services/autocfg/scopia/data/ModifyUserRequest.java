package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyUserRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyUserRequestType", propOrder = {
    "user",
    "changePwdUrl"
})
@XmlRootElement(name = "Modify_User_Request")
public class ModifyUserRequest
    extends MCURequestType
{

    // Required in the schema. JAXB itself does not reject a null User. With no validation, the
    // request is written without the element.
    @XmlElement(name = "User", required = true)
    protected UserType user;
    // Optional. A null value leaves ChangePwdUrl out. The string is passed through as-is, with no
    // URL parsing.
    @XmlElement(name = "ChangePwdUrl")
    protected String changePwdUrl;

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

    /**
     * Gets the value of the changePwdUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChangePwdUrl() {
        // Null when no URL was set or received.
        return changePwdUrl;
    }

    /**
     * Sets the value of the changePwdUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChangePwdUrl(String value) {
        this.changePwdUrl = value;
    }

}
