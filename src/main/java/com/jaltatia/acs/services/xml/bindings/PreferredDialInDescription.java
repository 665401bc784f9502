package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A dial-in location offered to an iView 9.0 user: the number to dial and where it is.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreferredDialInDescription", propOrder = { "number", "description" })
public class PreferredDialInDescription {

    @XmlElement(name = "Number")
    protected String number;
    @XmlElement(name = "Description")
    protected String description;
}
