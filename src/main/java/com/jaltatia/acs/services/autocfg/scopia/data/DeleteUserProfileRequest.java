/*
 * Maps the Delete_User_Profile_Request root element: an optional MemberId followed by ProfileId
 * elements, with the list marked required. Profile IDs are added through the list returned by
 * getProfileIds, since there is no setter.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteUserProfileRequestType", propOrder = {
        "memberId",
        "profileIds"
})
@XmlRootElement(name = "Delete_User_Profile_Request")
public class DeleteUserProfileRequest
        extends MCURequestType {

    // Unlike DeleteTerminalRequest, MemberId is optional here, so a null value is left out of the
    // XML.
    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "ProfileId", required = true)
    protected List<String> profileIds;


    public String getMemberId() {
        return memberId;
    }


    public void setMemberId(String value) {
        this.memberId = value;
    }


    public List<String> getProfileIds() {
        if (profileIds == null) {
            profileIds = new ArrayList<String>();
        }
        return profileIds;
    }

}
