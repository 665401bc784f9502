/*
 * Describes a terminal entry in an address book: a required EntityID plus optional H323, H320,
 * Dual, SIP and Mobile address blocks, each null when absent. The class has no rule that only one
 * block is filled, so several may be set at once.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "terminalInAddressBookItemType", propOrder = {
    "entityID",
    "h323",
    "h320",
    "dual",
    "sip",
    "mobile"
})
@XmlSeeAlso({
    // Listing AssociatedTerminalType pulls that subclass into any JAXB context built from this
    // class. Instances of the subclass can then be marshalled and unmarshalled through it.
    AssociatedTerminalType.class
})
public class TerminalInAddressBookItemType {

    @XmlElement(name = "EntityID", required = true)
    protected String entityID;
    @XmlElement(name = "H323")
    protected H323Type h323;
    @XmlElement(name = "H320")
    protected H320Type h320;
    @XmlElement(name = "Dual")
    protected DualType dual;
    @XmlElement(name = "SIP")
    protected SipType sip;
    @XmlElement(name = "Mobile")
    protected MobileType mobile;

    // Returns null if no EntityID was read, even though the element is marked required.
    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String value) {
        this.entityID = value;
    }

    public H323Type getH323() {
        return h323;
    }

    public void setH323(H323Type value) {
        this.h323 = value;
    }

    public H320Type getH320() {
        return h320;
    }

    public void setH320(H320Type value) {
        this.h320 = value;
    }

    public DualType getDual() {
        return dual;
    }

    public void setDual(DualType value) {
        this.dual = value;
    }

    public SipType getSIP() {
        return sip;
    }

    public void setSIP(SipType value) {
        this.sip = value;
    }

    public MobileType getMobile() {
        return mobile;
    }

    public void setMobile(MobileType value) {
        this.mobile = value;
    }

}
