package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A meeting service (meeting type) an iView 9.0 user may use, as the MeetingService element of the
 * user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MeetingServiceXmlType", propOrder = { "serviceId", "name", "prefix", "description", "_default" })
public class MeetingServiceXmlType {

    @XmlElement(name = "ServiceId")
    protected String serviceId;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Prefix")
    protected String prefix;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "Default")
    protected Boolean _default;
}
