package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The virtual room number proposed to a user who has none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propositionalVirtualRoomType", propOrder = { "number" })
public class PropositionalVirtualRoomType {

    @XmlElement(name = "Number")
    protected String number;

    public String getNumber() {
        return number;
    }
}
