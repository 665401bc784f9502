package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getUserProfileResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="UserProfile" type="{}userProfileType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserProfileResponseType", propOrder = {
    "userProfiles"
})
@XmlRootElement(name = "Get_User_Profile_Response")
public class GetUserProfileResponse
    extends MCUResponseType
{

    // One UserProfile element per entry; the reply may contain none.
    @XmlElement(name = "UserProfile")
    protected List<UserProfileType> userProfiles;

    /**
     * Gets the value of the userProfiles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userProfiles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUserProfiles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserProfileType }
     * 
     * 
     */
    public List<UserProfileType> getUserProfiles() {
        // Created empty on first access, so a reply without UserProfile elements gives an empty
        // list rather than null.
        if (userProfiles == null) {
            userProfiles = new ArrayList<UserProfileType>();
        }
        return this.userProfiles;
    }

}
