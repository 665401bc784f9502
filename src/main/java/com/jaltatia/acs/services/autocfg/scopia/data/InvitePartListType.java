package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for invitePartListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invitePartListType", propOrder = {
    "inviteParts"
})
public class InvitePartListType {

    // Entries become repeated Invite_Part elements in list order, with no wrapper element. An
    // empty list writes none.
    @XmlElement(name = "Invite_Part", required = true)
    protected List<InvitePartType> inviteParts;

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
     * {@link InvitePartType }
     */
    public List<InvitePartType> getInviteParts() {
        // The new list is stored in the field, so items added through the returned reference are
        // marshalled with this object.
        if (inviteParts == null) {
            inviteParts = new ArrayList<>();
        }
        return this.inviteParts;
    }

}
