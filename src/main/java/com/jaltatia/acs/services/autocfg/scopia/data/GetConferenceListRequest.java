/*
 * Maps the Get_Conference_List_Request element with three optional children, MemberId, UserId and
 * Verbose, written in that order after the MCURequestType fields.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceListRequestType", propOrder = {
        "memberId",
        "userId",
        "verbose"
})
@XmlRootElement(name = "Get_Conference_List_Request")
public class GetConferenceListRequest
    extends MCURequestType
{

    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "UserId")
    protected String userId;
    // Uses the Boolean wrapper rather than a primitive, so an absent Verbose element stays null
    // and is omitted again on marshalling. isVerbose can therefore return null, and unboxing that
    // result straight into a boolean throws NullPointerException.
    @XmlElement(name = "Verbose")
    protected Boolean verbose;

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

    public Boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(Boolean value) {
        this.verbose = value;
    }

}
