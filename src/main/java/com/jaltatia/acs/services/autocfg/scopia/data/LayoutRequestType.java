package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for layoutRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutRequestType", propOrder = {
    "chairID",
    "lid",
    "participantLayout"
})
@XmlSeeAlso({
    // These subclasses are listed so that a JAXBContext created from this type can marshal and
    // unmarshal them as well. Dropping an entry leaves that request class unknown to such a
    // context unless it is registered another way.
    SetLayoutAutoswitchRequest.class,
    ShowFrameTitleOnOffRequest.class,
    SetLayoutParamsRequest.class,
    SetLayoutNoSelfSeeRequest.class,
    SetDynamicLayoutRequest.class,
    VASetInLayoutRequest.class
})
public class LayoutRequestType
    extends ConfRequestType {

    // ChairID, LID and ParticipantLayout are all optional. A missing element leaves its field
    // null, and a null field is omitted on output. In the XML they follow the inherited elements.
    @XmlElement(name = "ChairID")
    protected String chairID;
    @XmlElement(name = "LID")
    protected String lid;
    @XmlElement(name = "ParticipantLayout")
    protected ParticipantLayoutType participantLayout;

    /**
     * Gets the value of the chairID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getChairID() {
        return chairID;
    }

    /**
     * Sets the value of the chairID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChairID(String value) {
        this.chairID = value;
    }

    /**
     * Gets the value of the lid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLID() {
        return lid;
    }

    /**
     * Sets the value of the lid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLID(String value) {
        this.lid = value;
    }

    /**
     * Gets the value of the participantLayout property.
     *
     * @return possible object is
     * {@link ParticipantLayoutType }
     */
    public ParticipantLayoutType getParticipantLayout() {
        return participantLayout;
    }

    /**
     * Sets the value of the participantLayout property.
     *
     * @param value allowed object is
     *              {@link ParticipantLayoutType }
     */
    public void setParticipantLayout(ParticipantLayoutType value) {
        this.participantLayout = value;
    }

}
