package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for authenticateUserRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticateUserRequestType", propOrder = { "memberId", "loginId", "password" })
@XmlRootElement(name = "Authenticate_User_Request")
public class AuthenticateUserRequest
        extends MCURequestType {

    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    @XmlElement(name = "LoginId", required = true)
    protected String loginId;
    // A byte array binds to base64Binary, so the password is base64-encoded in the XML. That is an
    // encoding, not encryption.
    @XmlElement(name = "Password", required = true)
    protected byte[] password;

    /**
     * Gets the value of the memberId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * Sets the value of the memberId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMemberId(String value) {
        this.memberId = value;
    }

    /**
     * Gets the value of the loginId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * Sets the value of the loginId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLoginId(String value) {
        this.loginId = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return possible object is byte[]
     * 
     */
    public byte[] getPassword() {
        // Returns the stored array itself, not a copy. Changes the caller makes to it alter what
        // this request will send.
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *            allowed object is byte[]
     * 
     */
    public void setPassword(byte[] value) {
        // Keeps the caller's array by reference, so clearing that array afterwards also clears the
        // password held here.
        this.password = value;
    }

}
