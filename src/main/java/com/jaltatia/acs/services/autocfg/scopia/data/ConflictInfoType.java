package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A scheduling conflict reported for a conference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conflictInfoType", propOrder = {})
public class ConflictInfoType {
}
