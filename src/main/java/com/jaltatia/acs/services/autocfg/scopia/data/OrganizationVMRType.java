/*
 * Carries a member id, a member name and a peak number as a JAXB-bound element of type
 * OrganizationVMRType, written in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrganizationVMRType", propOrder = {
    "memberId",
    "memberName",
    "peakNumber"
})
public class OrganizationVMRType {

    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    @XmlElement(name = "MemberName", required = true)
    protected String memberName;
    // A primitive int, so PeakNumber is always written and reads 0 if never set, whereas the two
    // required strings are dropped when null.
    @XmlElement(name = "PeakNumber")
    protected int peakNumber;


    public String getMemberId() {
        return memberId;
    }


    public void setMemberId(String value) {
        this.memberId = value;
    }


    public String getMemberName() {
        return memberName;
    }


    public void setMemberName(String value) {
        this.memberName = value;
    }


    public int getPeakNumber() {
        return peakNumber;
    }


    public void setPeakNumber(int value) {
        this.peakNumber = value;
    }

}
