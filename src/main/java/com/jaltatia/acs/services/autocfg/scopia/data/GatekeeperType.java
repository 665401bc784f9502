package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A gatekeeper known to the management server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatekeeperType", propOrder = {})
public class GatekeeperType {
}
