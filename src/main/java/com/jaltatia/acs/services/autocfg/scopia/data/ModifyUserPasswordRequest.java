package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyUserPasswordRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyUserPasswordRequestType", propOrder = {
    "memberId",
    "userId",
    "oldPassword",
    "newPassword",
    "userToken"
})
@XmlRootElement(name = "Modify_User_Password_Request")
public class ModifyUserPasswordRequest
    extends MCURequestType
{

    // The propOrder list fixes the element order on the wire. Reordering these fields changes
    // nothing, and a field missing from propOrder makes JAXBContext creation fail.
    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    // Required for the schema, not enforced at run time without validation.
    @XmlElement(name = "UserId", required = true)
    protected String userId;
    // A byte[] maps to base64Binary, so the bytes are base64 text in the XML. A null array omits
    // the element.
    @XmlElement(name = "OldPassword")
    protected byte[] oldPassword;
    // Optional like OldPassword. Null leaves NewPassword out of the request.
    @XmlElement(name = "NewPassword")
    protected byte[] newPassword;
    // Optional. A null token is not written.
    @XmlElement(name = "UserToken")
    protected String userToken;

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

    /**
     * Gets the value of the oldPassword property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getOldPassword() {
        return oldPassword;
    }

    /**
     * Sets the value of the oldPassword property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setOldPassword(byte[] value) {
        // The array is kept by reference, not copied. Later changes to the caller's array show up
        // in this request and in what gets marshalled.
        this.oldPassword = ((byte[]) value);
    }

    /**
     * Gets the value of the newPassword property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getNewPassword() {
        return newPassword;
    }

    /**
     * Sets the value of the newPassword property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setNewPassword(byte[] value) {
        // Same as OldPassword: the caller's array is kept, not a copy of it.
        this.newPassword = ((byte[]) value);
    }

    /**
     * Gets the value of the userToken property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserToken() {
        return userToken;
    }

    /**
     * Sets the value of the userToken property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserToken(String value) {
        this.userToken = value;
    }

}
