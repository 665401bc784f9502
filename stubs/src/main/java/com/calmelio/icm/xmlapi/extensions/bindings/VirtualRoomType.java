/*
 * Stand-in for the iView/Scopia XML API extension bindings (outside product, not available here).
 * A virtual room with its dialable number.
 */
package com.calmelio.icm.xmlapi.extensions.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extVirtualRoomType")
public class VirtualRoomType {

    @XmlElement(name = "VirtualRoomId")
    protected String virtualRoomId;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Number")
    protected String number;

    public String getNumber() {
        return number;
    }
}
