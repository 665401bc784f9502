package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An attendee of a scheduled conference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attendeeType", propOrder = {})
public class AttendeeType extends ScheduledTerminalType {
}
