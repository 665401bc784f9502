package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A virtual room of an iView 9.0 user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualRoomXmlType", propOrder = { "number" })
public class VirtualRoomXmlType {

    @XmlElement(required = true)
    protected String number;

    public String getNumber() {
        return number;
    }
}
