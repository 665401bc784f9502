/*
 * Binds the Send_Message_Request XML document to a Java object through JAXB, adding a message
 * text, its display timing and several routing flags to the fields of ConfRequestType. Because
 * access is by field, JAXB reads and writes the protected fields directly, and the getters and
 * setters serve Java callers only. Output element order follows propOrder, so a new field must
 * also be named there.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessageRequestType", propOrder = {
    "pid",
    "message",
    "minTime",
    "maxTime",
    "sendToSDS",
    "isScrollingText",
    "forceImci",
    "originGucid",
    "destGucid"
})
@XmlRootElement(name = "Send_Message_Request")
public class SendMessageRequest
    extends ConfRequestType
{

    // PID and Message are marked required in the schema, but marshalling does not check this, so a
    // null value is simply left out of the output.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "Message", required = true)
    protected String message;
    // MinTime and MaxTime are declared unsignedInt, which runs from 0 to 4294967295, so they are
    // held in a long. The setters accept any long, and an unset field is written as 0.
    @XmlElement(name = "MinTime")
    @XmlSchemaType(name = "unsignedInt")
    protected long minTime;
    @XmlElement(name = "MaxTime")
    @XmlSchemaType(name = "unsignedInt")
    protected long maxTime;
    // The three flags are primitive booleans, so they are always written, as false when never set.
    @XmlElement(name = "SendToSDS")
    protected boolean sendToSDS;
    @XmlElement(name = "IsScrollingText")
    protected boolean isScrollingText;
    @XmlElement(name = "ForceImci")
    protected boolean forceImci;
    @XmlElement(name = "OriginGucid")
    protected String originGucid;
    @XmlElement(name = "DestGucid")
    protected String destGucid;


    public String getPID() {
        return pid;
    }

    
    public void setPID(String value) {
        this.pid = value;
    }

    
    public String getMessage() {
        return message;
    }

    
    public void setMessage(String value) {
        this.message = value;
    }

    public long getMinTime() {
        return minTime;
    }
    public void setMinTime(long value) {
        this.minTime = value;
    }

    
    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long value) {
        this.maxTime = value;
    }
    
    public boolean isSendToSDS() {
        return sendToSDS;
    }

    
    public void setSendToSDS(boolean value) {
        this.sendToSDS = value;
    }

    
    public boolean isIsScrollingText() {
        return isScrollingText;
    }

    
    public void setIsScrollingText(boolean value) {
        this.isScrollingText = value;
    }

    
    public boolean isForceImci() {
        return forceImci;
    }

    
    public void setForceImci(boolean value) {
        this.forceImci = value;
    }

    
    public String getOriginGucid() {
        return originGucid;
    }

    
    public void setOriginGucid(String value) {
        this.originGucid = value;
    }

    
    public String getDestGucid() {
        return destGucid;
    }

    
    public void setDestGucid(String value) {
        this.destGucid = value;
    }

}
