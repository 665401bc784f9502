package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A network location known to the management server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "netLocationType", propOrder = {})
public class NetLocationType {
}
