package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Chosen status of an Airpair device. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "airpairChosenStatusType")
@XmlEnum
public enum AirpairChosenStatusType {
}
