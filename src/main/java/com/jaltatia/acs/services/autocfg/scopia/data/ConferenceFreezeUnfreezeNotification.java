package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceFreezeUnfreezeNotificationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> &lt;complexType name="conferenceFreezeUnfreezeNotificationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuNotificationType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="FreezeOn" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conferenceFreezeUnfreezeNotificationType", propOrder = {
    "freezeOn"
})
@XmlRootElement(name = "Conference_Freeze_Unfreeze_Notification")
public class ConferenceFreezeUnfreezeNotification
    extends MCUNotificationType
{

    // One flag carries both directions of the change. As a primitive boolean, a missing FreezeOn
    // element leaves false, which cannot be told apart from an explicit false. The flag is always
    // written on output.
    @XmlElement(name = "FreezeOn")
    protected boolean freezeOn;

    /**
     * Gets the value of the freezeOn property.
     *
     */
    public boolean isFreezeOn() {
        return freezeOn;
    }

    /**
     * Sets the value of the freezeOn property.
     *
     */
    public void setFreezeOn(boolean value) {
        this.freezeOn = value;
    }

}
