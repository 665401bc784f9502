package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyUserProfileRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyUserProfileRequestType", propOrder = {
    "userProfile"
})
@XmlRootElement(name = "Modify_User_Profile_Request")
public class ModifyUserProfileRequest
    extends MCURequestType
{

    // Required only for the schema. Without validation, a missing UserProfile unmarshals as null,
    // and a null value marshals with no element.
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
        // With FIELD access, JAXB sets the field directly and does not use this setter.
        this.userProfile = value;
    }

}
