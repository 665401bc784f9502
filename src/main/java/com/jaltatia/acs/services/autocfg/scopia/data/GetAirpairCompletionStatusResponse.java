/*
 * Binds the Get_Airpair_Completion_Status_Response root element to a type that adds no fields, so
 * its whole content comes from AirpairMCUBasicResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getAirpairCompletionStatusResponseType")
@XmlRootElement(name = "Get_Airpair_Completion_Status_Response")
public class GetAirpairCompletionStatusResponse
    extends AirpairMCUBasicResponseType
{


}
