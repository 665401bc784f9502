/*
 * Stand-in for the iView/Scopia XML API bindings (outside product, not available here).
 * A virtual room of a user.
 */
package com.calmelio.icm.xmlapi.sd.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sdVirtualRoomType")
public class VirtualRoomType {

    @XmlElement(name = "EntityID")
    protected String entityID;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Number")
    protected String number;

    public String getName() {
        return name;
    }
}
