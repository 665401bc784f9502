package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createUserProfileRequestType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre> &lt;complexType name="createUserProfileRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuRequestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="UserProfile" type="{}userProfileType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createUserProfileRequestType", propOrder = {
    "userProfile"
})
@XmlRootElement(name = "Create_User_Profile_Request")
public class CreateUserProfileRequest
    extends MCURequestType
{

    // Root element Create_User_Profile_Request. UserProfile is schema-required, but the setter
    // stores whatever reference it receives, including null. The object is shared with the caller,
    // not copied.
    @XmlElement(name = "UserProfile", required = true)
    protected UserProfileType userProfile;

    /**
     * Gets the value of the userProfile property.
     * 
     * @return
     *     possible object is
     *     {@link UserProfileType }
     *     
     */
    public UserProfileType getUserProfile() {
        return userProfile;
    }

    /**
     * Sets the value of the userProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserProfileType }
     *     
     */
    public void setUserProfile(UserProfileType value) {
        this.userProfile = value;
    }

}
