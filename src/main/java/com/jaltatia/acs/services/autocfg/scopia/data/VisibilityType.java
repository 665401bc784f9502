package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Visibility of a conference participant. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "visibilityType")
@XmlEnum
public enum VisibilityType {
}
