package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Sensitivity of a far-end camera control action. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "sensitivityType")
@XmlEnum
public enum SensitivityType {
}
