package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list of notifications a conference registration asks for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "notificationsListType", propOrder = {})
public class NotificationsListType {
}
