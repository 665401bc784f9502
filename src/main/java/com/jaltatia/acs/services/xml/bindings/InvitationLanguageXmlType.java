/*
 * JAXB binds the Code and Name elements, in that order, straight onto these fields; with no
 * accessors, only this package or subclasses can read them.
 */
package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A language the iView 9.0 server can write meeting invitations in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvitationLanguageXmlType", propOrder = { "code", "name" })
public class InvitationLanguageXmlType {

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Name")
    protected String name;
}
