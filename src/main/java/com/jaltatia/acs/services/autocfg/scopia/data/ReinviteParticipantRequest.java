package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for reinviteParticipantRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reinviteParticipantRequestType", propOrder = { "pid", "chairID" })
@XmlRootElement(name = "Reinvite_Participant_Request")
public class ReinviteParticipantRequest extends ConfRequestType {

    // The element is named PID but the field is pid, and propOrder must list the field name.
    // Required only in the schema, so a null value is simply left out on marshal.
    @XmlElement(name = "PID", required = true)
    protected String pid;

    // Optional: null leaves ChairID out of the output.
    @XmlElement(name = "ChairID")
    protected String chairID;

    /**
     * Gets the value of the pid property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPID() {
        return pid;
    }

    /**
     * Sets the value of the pid property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPID(String value) {
        this.pid = value;
    }

    /**
     * Gets the value of the chairID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getChairID() {
        return chairID;
    }

    /**
     * Sets the value of the chairID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setChairID(String value) {
        this.chairID = value;
    }
}
