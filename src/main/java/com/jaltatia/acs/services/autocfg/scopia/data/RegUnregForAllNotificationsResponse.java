package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for regUnregForAllNotificationsResponseType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regUnregForAllNotificationsResponseType")
@XmlRootElement(name = "RegUnreg_For_All_Notifications_Response")
public class RegUnregForAllNotificationsResponse extends MCUResponseType {

}
