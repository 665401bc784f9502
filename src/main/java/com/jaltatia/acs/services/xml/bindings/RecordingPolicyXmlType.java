package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The recording policy of an iView 9.0 user.
 */
@XmlType(name = "RecordingPolicyXmlType")
@XmlEnum
public enum RecordingPolicyXmlType {
    ON,
    OFF,
    DISABLED
}
