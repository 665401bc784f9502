package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for changeMeetingBandwidthResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "changeMeetingBandwidthResponseType")
@XmlRootElement(name = "Change_Meeting_Bandwidth_Response")
public class ChangeMeetingBandwidthResponse
        extends MCUResponseType {

}
