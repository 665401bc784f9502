/*
 * JAXB maps GroupId and Name straight onto these fields in that order; neither is required, so a
 * missing element leaves its field null.
 */
package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A user group an iView 9.0 user belongs to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserGroupXmlType", propOrder = { "groupId", "name" })
public class UserGroupXmlType {

    @XmlElement(name = "GroupId")
    protected String groupId;
    @XmlElement(name = "Name")
    protected String name;
}
