/*
 * Forms a top-level Part_Media_Chan_Operation_Request element that extends ConfRequestType with a
 * PID, a channel media type, a channel direction and a mute flag. The inherited ConfRequestType
 * content is written first, and these four elements follow it in propOrder order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "partMediaChanOperationRequestType", propOrder = {
    "pid",
    "channelMediaType",
    "channelDirection",
    "muteOn"
})
@XmlRootElement(name = "Part_Media_Chan_Operation_Request")
public class PartMediaChanOperationRequest
    extends ConfRequestType
{

    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "ChannelMediaType", required = true)
    protected ChannelMediaTypeType channelMediaType;
    // Starts as null in Java. The In default is only applied to an empty ChannelDirection element
    // when unmarshalling, so an outgoing request whose direction was never set carries no
    // ChannelDirection element.
    @XmlElement(name = "ChannelDirection", required = true, defaultValue = "In")
    protected String channelDirection;
    // Primitive, so MuteOn is always sent, and it is false unless set to true.
    @XmlElement(name = "MuteOn")
    protected boolean muteOn;


    public String getPID() {
        return pid;
    }


    public void setPID(String value) {
        this.pid = value;
    }


    public ChannelMediaTypeType getChannelMediaType() {
        return channelMediaType;
    }


    public void setChannelMediaType(ChannelMediaTypeType value) {
        this.channelMediaType = value;
    }


    public String getChannelDirection() {
        return channelDirection;
    }


    public void setChannelDirection(String value) {
        this.channelDirection = value;
    }


    public boolean isMuteOn() {
        return muteOn;
    }


    public void setMuteOn(boolean value) {
        this.muteOn = value;
    }

}
