package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for inviteParticipantResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "inviteParticipantResponseType", propOrder = {
    "invitePartList"
})
@XmlRootElement(name = "Invite_Participant_Response")
public class InviteParticipantResponse
    extends MCUResponseType {

    // The list element is not required, so a response without Invite_Part_List leaves this null.
    // Check for null before calling getInviteParts on it.
    @XmlElement(name = "Invite_Part_List")
    protected InvitePartListResponseType invitePartList;

    /**
     * Gets the value of the invitePartList property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link InvitePartListResponseType }
     *     
     */
    public InvitePartListResponseType getInvitePartList() {
        return invitePartList;
    }

    /**
     * Sets the value of the invitePartList property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link InvitePartListResponseType }
     *     
     */
    public void setInvitePartList(InvitePartListResponseType value) {
        this.invitePartList = value;
    }

}
