/*
 * Declares the Stop_Airpair_Response root element. It adds no fields, so its XML content is
 * exactly what AirpairMCUBasicResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stopAirpairResponseType")
@XmlRootElement(name = "Stop_Airpair_Response")
public class StopAirpairResponse extends AirpairMCUBasicResponseType {

}
