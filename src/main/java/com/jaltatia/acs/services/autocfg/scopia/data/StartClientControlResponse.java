/*
 * Binds the Start_Client_Control_Response root element, extending MCUResponseType with participant
 * and conference details in the fixed propOrder sequence. Strings and byte arrays are null when
 * absent. The flags are primitive booleans, so an absent flag reads as false and cannot be told
 * apart from an explicit false.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startClientControlResponseType", propOrder = {
    "responseReason",
    "gucid",
    "partName",
    "isModerator",
    "passCode",
    "moderatorPIN",
    "knockDoorPermissionNeeded",
    "isUserSignedIn",
    "isVirtualRoomOwner",
    "admitAutomatically",
    "masterSlave",
    "switching"
})
@XmlRootElement(name = "Start_Client_Control_Response")
public class StartClientControlResponse extends MCUResponseType {

    @XmlElement(name = "ResponseReason", required = true)
    protected String responseReason;
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    @XmlElement(name = "PartName", required = true)
    protected String partName;
    @XmlElement(name = "IsModerator")
    protected boolean isModerator;
    // byte[] maps to xs:base64Binary by default. PassCode text is base64-decoded into raw bytes on
    // read and encoded again on write.
    @XmlElement(name = "PassCode", required = true)
    protected byte[] passCode;
    // ModeratorPIN uses the same base64 binary mapping as PassCode.
    @XmlElement(name = "ModeratorPIN", required = true)
    protected byte[] moderatorPIN;
    @XmlElement(name = "KnockDoorPermissionNeeded")
    protected boolean knockDoorPermissionNeeded;
    @XmlElement(name = "IsUserSignedIn")
    protected boolean isUserSignedIn;
    @XmlElement(name = "IsVirtualRoomOwner")
    protected boolean isVirtualRoomOwner;
    @XmlElement(name = "AdmitAutomatically")
    protected boolean admitAutomatically;
    // MasterSlave is free text here; this class enforces no set of allowed values.
    @XmlElement(name = "MasterSlave", required = true)
    protected String masterSlave;
    @XmlElement(name = "Switching")
    protected boolean switching;

    public String getResponseReason() {
        return responseReason;
    }

    public void setResponseReason(String value) {
        this.responseReason = value;
    }

    public String getGucid() {
        return gucid;
    }

    public void setGucid(String value) {
        this.gucid = value;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String value) {
        this.partName = value;
    }

    // The accessor is named isIsModerator because the field name already starts with is;
    // IsUserSignedIn and IsVirtualRoomOwner follow the same pattern.
    public boolean isIsModerator() {
        return isModerator;
    }

    public void setIsModerator(boolean value) {
        this.isModerator = value;
    }

    // Returns the array instance held by this object, so changing the returned bytes changes this
    // response.
    public byte[] getPassCode() {
        return passCode;
    }

    // Stores the caller's array reference itself, so later changes the caller makes to that array
    // show up here.
    public void setPassCode(byte[] value) {
        this.passCode = ((byte[]) value);
    }

    public byte[] getModeratorPIN() {
        return moderatorPIN;
    }

    public void setModeratorPIN(byte[] value) {
        this.moderatorPIN = ((byte[]) value);
    }

    public boolean isKnockDoorPermissionNeeded() {
        return knockDoorPermissionNeeded;
    }

    public void setKnockDoorPermissionNeeded(boolean value) {
        this.knockDoorPermissionNeeded = value;
    }

    public boolean isIsUserSignedIn() {
        return isUserSignedIn;
    }

    public void setIsUserSignedIn(boolean value) {
        this.isUserSignedIn = value;
    }

    public boolean isIsVirtualRoomOwner() {
        return isVirtualRoomOwner;
    }

    public void setIsVirtualRoomOwner(boolean value) {
        this.isVirtualRoomOwner = value;
    }

    public boolean isAdmitAutomatically() {
        return admitAutomatically;
    }

    public void setAdmitAutomatically(boolean value) {
        this.admitAutomatically = value;
    }

    public String getMasterSlave() {
        return masterSlave;
    }

    public void setMasterSlave(String value) {
        this.masterSlave = value;
    }

    public boolean isSwitching() {
        return switching;
    }

    public void setSwitching(boolean value) {
        this.switching = value;
    }

}
