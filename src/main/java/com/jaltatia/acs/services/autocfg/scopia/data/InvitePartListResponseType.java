package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for invitePartListResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invitePartListResponseType", propOrder = {
    "inviteParts"
})
public class InvitePartListResponseType {

    // Each entry is written as a separate Invite_Part element with no wrapper. An empty list
    // writes none, and nothing here checks the count.
    @XmlElement(name = "Invite_Part", required = true)
    protected List<InvitePartResponseType> inviteParts;

    /**
     * Gets the value of the inviteParts property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inviteParts property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getInviteParts().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvitePartResponseType }
     */
    public List<InvitePartResponseType> getInviteParts() {
        // The list is created on first call, so callers get a non-null list even when the response
        // held no Invite_Part elements. Later calls return the same instance.
        if (inviteParts == null) {
            inviteParts = new ArrayList<InvitePartResponseType>();
        }
        return this.inviteParts;
    }

}
