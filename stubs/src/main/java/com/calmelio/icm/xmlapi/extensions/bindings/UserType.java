/*
 * Stand-in for the iView/Scopia XML API extension bindings (outside product, not available here).
 * A user of an organization with its virtual rooms, as the iView XML service sends it.
 */
package com.calmelio.icm.xmlapi.extensions.bindings;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extUserType")
public class UserType {

    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "UserId")
    protected String userId;
    @XmlElement(name = "FirstName")
    protected String firstName;
    @XmlElement(name = "LastName")
    protected String lastName;
    @XmlElement(name = "LoginID")
    protected String loginID;
    @XmlElement(name = "EMail")
    protected String eMail;
    @XmlElement(name = "TimeZoneId")
    protected String timeZoneId;
    @XmlElement(name = "DefaultTerminalId")
    protected String defaultTerminalId;
    @XmlElement(name = "LocationId")
    protected String locationId;
    @XmlElement(name = "VirtualRoom")
    protected List<VirtualRoomType> virtualRooms;

    public List<VirtualRoomType> getVirtualRooms() {
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<>();
        }
        return virtualRooms;
    }
}
