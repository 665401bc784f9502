/*
 * Defines the root element Drop_Participant_Request as a subclass of MCURequestType. It names a
 * conference by ConfGID and a participant by PID, with optional ChairID values. Callers set the
 * two strings, fill the chair list through its getter, then marshal the object.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output: ConfGID, then any ChairID elements, then PID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dropPartRequestType", propOrder = {
        "confGID",
        "chairIDs",
        "pid"
})
@XmlRootElement(name = "Drop_Participant_Request")
public class DropParticipantRequest
    extends MCURequestType
{
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // ChairID may repeat or be absent. JAXB writes one ChairID element for each list entry.
    @XmlElement(name = "ChairID")
    protected List<String> chairIDs;
    @XmlElement(name = "PID", required = true)
    protected String pid;
    public String getConfGID() {
        return confGID;
    }
    public void setConfGID(String value) {
        this.confGID = value;
    }
    // The list is created lazily and returned live. Adding to it is the only way to set chair IDs.
    public List<String> getChairIDs() {
        if (chairIDs == null) {
            chairIDs = new ArrayList<String>();
        }
        return this.chairIDs;
    }
    public String getPID() {
        return pid;
    }
    public void setPID(String value) {
        this.pid = value;
    }
}
