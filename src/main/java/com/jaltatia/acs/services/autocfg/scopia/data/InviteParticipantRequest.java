package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for inviteParticipantRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "inviteParticipantRequestType", propOrder = {
    "confGID",
    "chairID",
    "invitePartList"
})
@XmlRootElement(name = "Invite_Participant_Request")
public class InviteParticipantRequest
    extends MCURequestType {

    // ConfGID and Invite_Part_List are required, but JAXB checks that only with a schema set for
    // validation. A request built without them still marshals, just without those elements. Any
    // elements bound by MCURequestType come before these.
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // ChairID is optional, and leaving it null omits the element.
    @XmlElement(name = "ChairID")
    protected String chairID;
    // A new request starts with this null. Callers must set an InvitePartListType before adding
    // participants through getInvitePartList.
    @XmlElement(name = "Invite_Part_List", required = true)
    protected InvitePartListType invitePartList;

    /**
     * Gets the value of the confGID property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfGID() {
        return confGID;
    }

    /**
     * Sets the value of the confGID property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfGID(String value) {
        this.confGID = value;
    }

    /**
     * Gets the value of the chairID property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChairID() {
        return chairID;
    }

    /**
     * Sets the value of the chairID property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChairID(String value) {
        this.chairID = value;
    }

    /**
     * Gets the value of the invitePartList property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link InvitePartListType }
     *     
     */
    public InvitePartListType getInvitePartList() {
        return invitePartList;
    }

    /**
     * Sets the value of the invitePartList property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link InvitePartListType }
     *     
     */
    public void setInvitePartList(InvitePartListType value) {
        this.invitePartList = value;
    }

}
