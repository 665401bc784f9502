package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for regUnregForConfNotificationsResponseType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regUnregForConfNotificationsResponseType")
@XmlRootElement(name = "RegUnreg_For_Conf_Notifications_Response")
public class RegUnregForConfNotificationsResponse extends MCUResponseType {

}
