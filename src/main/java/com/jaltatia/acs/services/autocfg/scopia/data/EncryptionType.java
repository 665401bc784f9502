/*
 * Wraps a single required EncryptionProfile element for the XML type encryptionType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "encryptionType", propOrder = {
        "encryptionProfile"
})
public class EncryptionType {

    // The value is bound as EncryptionProfileType. JAXB therefore turns the element text into one
    // of the four constants.
    @XmlElement(name = "EncryptionProfile", required = true)
    protected EncryptionProfileType encryptionProfile;
    public EncryptionProfileType getEncryptionProfile() {
        return encryptionProfile;
    }
    public void setEncryptionProfile(EncryptionProfileType value) {
        this.encryptionProfile = value;
    }
}
