/*
 * Defines the Extend_Conference_Request root element. It extends MCURequestType with a ConfGID
 * followed by an ExtendingTime value.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extendConferenceRequestType", propOrder = {
        "confGID",
        "extendingTime"
})
@XmlRootElement(name = "Extend_Conference_Request")
public class ExtendConferenceRequest
    extends MCURequestType
{
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // This field is a primitive long, so it can never be null. It starts at 0 and keeps 0 when the
    // input has no ExtendingTime element.
    @XmlElement(name = "ExtendingTime")
    protected long extendingTime;
    public String getConfGID() {
        return confGID;
    }
    public void setConfGID(String value) {
        this.confGID = value;
    }
    public long getExtendingTime() {
        return extendingTime;
    }
    // The setter stores the value unchecked, so zero and negative numbers are accepted as given.
    public void setExtendingTime(long value) {
        this.extendingTime = value;
    }

}
