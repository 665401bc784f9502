package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyUserPasswordResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyUserPasswordResponseType", propOrder = {
    "memberId",
    "userId"
})
@XmlRootElement(name = "Modify_User_Password_Response")
public class ModifyUserPasswordResponse
    extends MCUResponseType
{

    // Element order follows propOrder, MemberId first and then UserId. Changing that list changes
    // the XML the peer receives.
    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    // Required in the schema, but a reply without UserId still unmarshals, with this left null.
    @XmlElement(name = "UserId", required = true)
    protected String userId;

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * Sets the value of the memberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemberId(String value) {
        this.memberId = value;
    }

    /**
     * Gets the value of the userId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        // Callers should handle null here.
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

}
