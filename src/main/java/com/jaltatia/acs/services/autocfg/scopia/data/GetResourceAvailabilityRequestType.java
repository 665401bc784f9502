package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request for the resource availability of the management server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getResourceAvailabilityRequestType", propOrder = {})
public class GetResourceAvailabilityRequestType extends MCURequestType {
}
