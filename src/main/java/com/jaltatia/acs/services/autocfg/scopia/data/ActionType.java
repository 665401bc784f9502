package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Far-end camera control action of an FECC request. The code reads no value of it, so no constant is declared.
 */
@XmlType(name = "actionType")
@XmlEnum
public enum ActionType {
}
