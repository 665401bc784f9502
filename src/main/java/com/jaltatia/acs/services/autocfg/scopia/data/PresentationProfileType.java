package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Presentation profile of a presentation channel. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "presentationProfileType")
@XmlEnum
public enum PresentationProfileType {
}
