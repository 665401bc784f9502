package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for globalAddressBookUpdatedNotificationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "globalAddressBookUpdatedNotificationType", propOrder = {
    "organization",
    "snapshotTimestamp",
    "operation",
    "terminal"
})
@XmlRootElement(name = "Global_Address_Book_Updated_Notification")
public class GlobalAddressBookUpdatedNotification
    extends MCUNotificationType {

    // With field access, JAXB reads and writes these fields directly, so the accessors below play
    // no part in binding. The element names come from the annotations and must match the XML
    // exactly. Any elements bound by MCUNotificationType are written before these.
    @XmlElement(name = "Organization", required = true)
    protected String organization;
    // The timestamp is kept as plain text. Nothing here parses it or checks its format.
    @XmlElement(name = "SnapshotTimestamp", required = true)
    protected String snapshotTimestamp;
    // Operation is free text. Its value is not checked against any list here.
    @XmlElement(name = "Operation", required = true)
    protected String operation;
    // Terminal is marked required, but JAXB checks that only when a schema is set for validation.
    // Without one, a notification lacking Terminal unmarshals with this field null.
    @XmlElement(name = "Terminal", required = true)
    protected AssociatedTerminalType terminal;

    /**
     * Gets the value of the organization property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrganization() {
        return organization;
    }

    /**
     * Sets the value of the organization property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrganization(String value) {
        this.organization = value;
    }

    /**
     * Gets the value of the snapshotTimestamp property.
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSnapshotTimestamp() {
        return snapshotTimestamp;
    }

    /**
     * Sets the value of the snapshotTimestamp property.
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSnapshotTimestamp(String value) {
        this.snapshotTimestamp = value;
    }

    /**
     * Gets the value of the operation property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Sets the value of the operation property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOperation(String value) {
        this.operation = value;
    }

    /**
     * Gets the value of the terminal property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link AssociatedTerminalType }
     *     
     */
    public AssociatedTerminalType getTerminal() {
        return terminal;
    }

    /**
     * Sets the value of the terminal property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link AssociatedTerminalType }
     *     
     */
    public void setTerminal(AssociatedTerminalType value) {
        this.terminal = value;
    }

}
