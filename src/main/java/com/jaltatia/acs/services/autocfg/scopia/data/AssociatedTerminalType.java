package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A terminal associated with an address book item.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "associatedTerminalType", propOrder = {})
public class AssociatedTerminalType extends TerminalInAddressBookItemType {
}
