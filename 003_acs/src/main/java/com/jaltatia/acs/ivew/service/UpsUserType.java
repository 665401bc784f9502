package com.jaltatia.acs.ivew.service;

import com.jaltatia.acs.services.xml.bindings.PropositionalVirtualRoomXmlType;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An iView 9.0 user as kept by the user history store: the user's virtual rooms, the proposed
 * virtual room and the conferencing addresses of the user's organization.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpsUserType", propOrder = { "virtualRooms", "proposition", "conferenceFactoryURI",
        "defaultSIPDomain", "conferencePortalURI" })
public class UpsUserType {

    @XmlElement(name = "virtualRoom")
    protected List<VirtualRoomXmlType> virtualRooms;
    protected PropositionalVirtualRoomXmlType proposition;
    protected String conferenceFactoryURI;
    protected String defaultSIPDomain;
    protected String conferencePortalURI;

    public List<VirtualRoomXmlType> getVirtualRooms() {
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<>();
        }
        return virtualRooms;
    }

    public PropositionalVirtualRoomXmlType getProposition() {
        return proposition;
    }

    public String getConferenceFactoryURI() {
        return conferenceFactoryURI;
    }

    public String getDefaultSIPDomain() {
        return defaultSIPDomain;
    }

    public String getConferencePortalURI() {
        return conferencePortalURI;
    }
}
