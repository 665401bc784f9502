/*
 * Binds the Set_Chosen_XT_Response XML document; with no fields of its own, its content is
 * whatever AirpairMCUBasicResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setChosenXTResponseType")
@XmlRootElement(name = "Set_Chosen_XT_Response")
public class SetChosenXTResponse
    extends AirpairMCUBasicResponseType
{


}
