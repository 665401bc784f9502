/*
 * Holds a terminal's layout choice as three required strings, ViewId, LayoutType and positionId,
 * written in that order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "terminalLayoutType", propOrder = {
    "viewId",
    "layoutType",
    "positionId"
})
public class TerminalLayoutType {

    @XmlElement(name = "ViewId", required = true)
    protected String viewId;
    // LayoutType is a free string here rather than an enum, so any text is accepted.
    @XmlElement(name = "LayoutType", required = true)
    protected String layoutType;
    // No name is given, so JAXB uses the field name. The element is therefore written as
    // lower-case positionId, unlike the capitalised names above.
    @XmlElement(required = true)
    protected String positionId;

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String value) {
        this.viewId = value;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String value) {
        this.layoutType = value;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String value) {
        this.positionId = value;
    }

}
