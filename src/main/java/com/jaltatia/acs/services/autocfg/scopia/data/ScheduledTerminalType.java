package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for scheduledTerminalType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scheduledTerminalType", propOrder = { "dialIn", "terminalEmail" })
@XmlSeeAlso({ AttendeeType.class })
public class ScheduledTerminalType extends TerminalType {

    // The defaultValue matches the primitive default, so a missing DialIn reads back as false
    // either way.
    @XmlElement(name = "DialIn", defaultValue = "false")
    protected boolean dialIn;

    // Optional: null leaves TerminalEmail out. Elements inherited from TerminalType are written
    // before these two.
    @XmlElement(name = "TerminalEmail")
    protected String terminalEmail;

    /**
     * Gets the value of the dialIn property.
     *
     */
    public boolean isDialIn() {
        return dialIn;
    }

    /**
     * Sets the value of the dialIn property.
     *
     */
    public void setDialIn(boolean value) {
        this.dialIn = value;
    }

    /**
     * Gets the value of the terminalEmail property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTerminalEmail() {
        return terminalEmail;
    }

    /**
     * Sets the value of the terminalEmail property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTerminalEmail(String value) {
        this.terminalEmail = value;
    }
}
