/*
 * Maps the Delete_User_Request root element: an optional MemberId and zero or more UserId
 * elements, in that order. User IDs go in through the live list from getUserIds, which is created
 * empty on the first call so it is never null.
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
@XmlType(name = "deleteUserRequestType", propOrder = {
        "memberId",
        "userIds"
})
@XmlRootElement(name = "Delete_User_Request")
public class DeleteUserRequest extends MCURequestType {
    @XmlElement(name = "MemberId")
    protected String memberId;
    // Not marked required, so nothing here checks that at least one UserId is present.
    @XmlElement(name = "UserId")
    protected List<String> userIds;


    public String getMemberId() {
        return memberId;
    }


    public void setMemberId(final String value) {
        this.memberId = value;
    }


    public List<String> getUserIds() {
        if (userIds == null) {
            userIds = new ArrayList<String>();
        }
        return userIds;
    }

}
