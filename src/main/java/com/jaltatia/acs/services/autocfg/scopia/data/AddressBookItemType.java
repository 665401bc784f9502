package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Entry in the MCU address book.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressBookItemType", propOrder = { "entityID", "imported",
		"person", "terminal" })
public class AddressBookItemType {

	// Every element is marked required, but nothing here validates them. Any of them can be null
	// after construction or unmarshalling, and a null one is omitted when marshalled.
	@XmlElement(name = "EntityID", required = true)
	protected String entityID;
	@XmlElement(name = "Imported", required = true)
	protected String imported;
	// Imported is held as a string, not a boolean, so whatever text the XML carries is kept as is,
	// with no parsing.
	@XmlElement(name = "Person", required = true)
	protected PersonType person;
	// propOrder always writes Person before Terminal.
	@XmlElement(name = "Terminal", required = true)
	protected TerminalInAddressBookItemType terminal;

	/**
	 * Gets the value of the entityID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEntityID() {
		return entityID;
	}

	/**
	 * Sets the value of the entityID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEntityID(String value) {
		this.entityID = value;
	}

	/**
	 * Gets the value of the imported property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImported() {
		return imported;
	}

	/**
	 * Sets the value of the imported property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImported(String value) {
		this.imported = value;
	}

	/**
	 * Gets the value of the person property.
	 * 
	 * @return possible object is {@link PersonType }
	 * 
	 */
	public PersonType getPerson() {
		return person;
	}

	/**
	 * Sets the value of the person property.
	 * 
	 * @param value
	 *            allowed object is {@link PersonType }
	 * 
	 */
	public void setPerson(PersonType value) {
		this.person = value;
	}

	/**
	 * Gets the value of the terminal property.
	 * 
	 * @return possible object is {@link TerminalInAddressBookItemType }
	 * 
	 */
	public TerminalInAddressBookItemType getTerminal() {
		return terminal;
	}

	/**
	 * Sets the value of the terminal property.
	 * 
	 * @param value
	 *            allowed object is {@link TerminalInAddressBookItemType }
	 * 
	 */
	public void setTerminal(TerminalInAddressBookItemType value) {
		this.terminal = value;
	}

}
