package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyUserProfileResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyUserProfileResponseType", propOrder = {
    "profileId",
    "memberId"
})
@XmlRootElement(name = "Modify_User_Profile_Response")
public class ModifyUserProfileResponse
    extends MCUResponseType
{

    // Both elements are optional, so either may be null after unmarshalling. propOrder puts
    // ProfileId before MemberId in the XML.
    @XmlElement(name = "ProfileId")
    protected String profileId;
    // Null when the response carries no MemberId. Callers must check before use.
    @XmlElement(name = "MemberId")
    protected String memberId;

    /**
     * Gets the value of the profileId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProfileId() {
        // May return null.
        return profileId;
    }

    /**
     * Sets the value of the profileId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProfileId(String value) {
        this.profileId = value;
    }

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
        // May return null when MemberId was absent.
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

}
