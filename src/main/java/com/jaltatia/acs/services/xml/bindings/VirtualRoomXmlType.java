/*
 * JAXB fills the fields from the VirtualRoom elements in propOrder sequence. Only the id and
 * number have getters, so the other values reach only this package or subclasses.
 */
package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A virtual room of an iView 9.0 user, with the elements of the VirtualRoom the iView server sends.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualRoomXmlType", propOrder = { "virtualRoomId", "name", "number", "description", "_public",
        "_default", "maxParticipants", "allowRecording" })
public class VirtualRoomXmlType {

    @XmlElement(name = "VirtualRoomId")
    protected String virtualRoomId;
    @XmlElement(name = "Name")
    protected String name;
    // Number is the only element flagged required here; the others may be absent and then stay
    // null.
    @XmlElement(name = "Number", required = true)
    protected String number;
    @XmlElement(name = "Description")
    protected String description;
    // The leading underscores avoid the Java keywords public and default; the XML uses the names
    // set in the annotations.
    @XmlElement(name = "Public")
    protected Boolean _public;
    @XmlElement(name = "Default")
    protected Boolean _default;
    @XmlElement(name = "MaxParticipants")
    protected Integer maxParticipants;
    @XmlElement(name = "AllowRecording")
    protected RecordingStreamingPolicyXmlType allowRecording;

    public String getVirtualRoomId() {
        return virtualRoomId;
    }

    public String getNumber() {
        return number;
    }
}
