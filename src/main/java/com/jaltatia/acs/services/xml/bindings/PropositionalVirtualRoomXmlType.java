package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The virtual room number iView 9.0 proposes to a user who has no virtual room yet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropositionalVirtualRoomXmlType", propOrder = { "number" })
public class PropositionalVirtualRoomXmlType {

    @XmlElement(name = "Number", required = true)
    protected String number;

    public String getNumber() {
        return number;
    }
}
