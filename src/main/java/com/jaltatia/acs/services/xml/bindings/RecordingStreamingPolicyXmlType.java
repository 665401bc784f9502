package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Whether a user (or virtual room) may stream or record a meeting on iView 9.0.
 */
@XmlType(name = "RecordingStreamingPolicyXmlType")
@XmlEnum
public enum RecordingStreamingPolicyXmlType {
    ON,
    OFF,
    DISABLED
}
