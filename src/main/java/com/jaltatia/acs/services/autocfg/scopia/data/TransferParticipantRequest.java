/*
 * Builds the JAXB-bound Transfer_Participant_Request root element, which names one participant and
 * the conferences it moves between. The class extends MCURequestType and adds three string
 * elements, marshalled in propOrder sequence: SrcConferenceID, PID, DestConferenceID.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for transferParticipantRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transferParticipantRequestType", propOrder = {
    "srcConferenceID",
    "pid",
    "destConferenceID"
})
@XmlRootElement(name = "Transfer_Participant_Request")
public class TransferParticipantRequest
    extends MCURequestType
{

    @XmlElement(name = "SrcConferenceID", required = true)
    protected String srcConferenceID;
    // The field is named pid while the XML element is PID and the accessors are getPID/setPID;
    // propOrder refers to the field name, so renaming the field means updating propOrder too.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "DestConferenceID", required = true)
    protected String destConferenceID;

    public String getSrcConferenceID() {
        return srcConferenceID;
    }

    public void setSrcConferenceID(String value) {
        this.srcConferenceID = value;
    }

    public String getPID() {
        return pid;
    }

    public void setPID(String value) {
        this.pid = value;
    }

    public String getDestConferenceID() {
        return destConferenceID;
    }

    public void setDestConferenceID(String value) {
        this.destConferenceID = value;
    }

}
