package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request for the peak number of a virtual room.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVirtualRoomPeakNumberRequest", propOrder = {})
public class GetVirtualRoomPeakNumberRequest extends MCURequestType {
}
