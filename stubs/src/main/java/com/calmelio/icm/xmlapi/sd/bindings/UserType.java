/*
 * Stand-in for the iView/Scopia XML API bindings (outside product, not available here).
 * A user as the iView server describes it (the same elements as the user of a
 * User_Updated_Notification).
 */
package com.calmelio.icm.xmlapi.sd.bindings;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sdUserType")
public class UserType {

    @XmlElement(name = "EntityID")
    protected String entityID;
    @XmlElement(name = "FirstName")
    protected String firstName;
    @XmlElement(name = "LastName")
    protected String lastName;
    @XmlElement(name = "EMailAddress")
    protected String eMailAddress;
    @XmlElement(name = "LoginID")
    protected String loginID;
    @XmlElement(name = "TelephoneOffice")
    protected String telephoneOffice;
    @XmlElement(name = "TelephoneMobile")
    protected String telephoneMobile;
    @XmlElement(name = "TimeZone")
    protected String timeZone;
    @XmlElement(name = "VirtualRoom")
    protected List<VirtualRoomType> virtualRooms;
    @XmlElement(name = "SIPURI")
    protected String sipuri;
    @XmlElement(name = "DN")
    protected String dn;
    @XmlElement(name = "AlternativeLoginID")
    protected List<AlternativeLoginIdType> alternativeLoginIDs;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEMailAddress() {
        return eMailAddress;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getTelephoneOffice() {
        return telephoneOffice;
    }

    public String getTelephoneMobile() {
        return telephoneMobile;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getSIPURI() {
        return sipuri;
    }

    public String getDN() {
        return dn;
    }

    public List<VirtualRoomType> getVirtualRooms() {
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<>();
        }
        return virtualRooms;
    }

    public List<AlternativeLoginIdType> getAlternativeLoginIDs() {
        if (alternativeLoginIDs == null) {
            alternativeLoginIDs = new ArrayList<>();
        }
        return alternativeLoginIDs;
    }
}
