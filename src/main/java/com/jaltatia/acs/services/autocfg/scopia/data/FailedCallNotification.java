/*
 * Binds the Failed_Call_Notification XML element to a Java object through JAXB, adding four child
 * elements to those of MCUNotificationType. Because access is by field, JAXB reads and writes the
 * protected fields directly. The propOrder list fixes the order PID, SCOPIAPID, DialString,
 * DiscRsn when marshalling. The getters and setters serve Java callers only.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "failedCallNotificationType", propOrder = {
        "pid",
        "scopiapid",
        "dialString",
        "discRsn"
})
@XmlRootElement(name = "Failed_Call_Notification")
public class FailedCallNotification
    extends MCUNotificationType
{

    // required = true marks the element as mandatory in a generated schema, but JAXB does not
    // reject received XML that lacks it, so the field is then left null.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "SCOPIAPID", required = true)
    protected String scopiapid;
    @XmlElement(name = "DialString", required = true)
    protected String dialString;
    @XmlElement(name = "DiscRsn", required = true)
    protected DiscRsnType discRsn;

    public String getPID() {
        return pid;
    }

    public void setPID(String value) {
        this.pid = value;
    }

    public String getSCOPIAPID() {
        return scopiapid;
    }

    public void setSCOPIAPID(String value) {
        this.scopiapid = value;
    }

    public String getDialString() {
        return dialString;
    }

    public void setDialString(String value) {
        this.dialString = value;
    }

    public DiscRsnType getDiscRsn() {
        return discRsn;
    }

    public void setDiscRsn(DiscRsnType value) {
        this.discRsn = value;
    }

}
