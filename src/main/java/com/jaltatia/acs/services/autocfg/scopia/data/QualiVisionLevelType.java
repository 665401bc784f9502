package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * QualiVision level of a video channel. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "qualiVisionLevelType")
@XmlEnum
public enum QualiVisionLevelType {
}
