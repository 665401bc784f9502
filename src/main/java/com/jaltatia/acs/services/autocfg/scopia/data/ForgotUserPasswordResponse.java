/*
 * Maps the Forgot_User_Password_Response element, carrying MemberId then UserId after the fields
 * of MCUResponseType, with JAXB reading and writing the fields directly.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "forgotUserPasswordResponseType", propOrder = {
        "memberId",
        "userId"
})
@XmlRootElement(name = "Forgot_User_Password_Response")
public class ForgotUserPasswordResponse
    extends MCUResponseType
{

    // Both elements are marked required for schema purposes only. When either is missing from
    // received XML, the matching getter returns null.
    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    @XmlElement(name = "UserId", required = true)
    protected String userId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String value) {
        this.memberId = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

}
