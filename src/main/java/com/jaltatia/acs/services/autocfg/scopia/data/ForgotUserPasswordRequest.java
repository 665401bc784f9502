/*
 * Maps the Forgot_User_Password_Request element onto the MCURequestType fields plus an optional
 * MemberId and a loginId, marshalled in that order by field access.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "forgotUserPasswordRequestType", propOrder = {
        "memberId",
        "loginId"
})
@XmlRootElement(name = "Forgot_User_Password_Request")
public class ForgotUserPasswordRequest
    extends MCURequestType
{

    @XmlElement(name = "MemberId")
    protected String memberId;
    // No element name is given, so the XML element takes the field name loginId, unlike the
    // capitalised MemberId above.
    @XmlElement(required = true)
    protected String loginId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String value) {
        this.memberId = value;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String value) {
        this.loginId = value;
    }

}
