package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of an Airpair device. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "statusType")
@XmlEnum
public enum StatusType {
}
