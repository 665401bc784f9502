/*
 * Gives the Freeze_Conference_Response element its own root name and type. It adds no fields, so
 * its content is whatever MCUResponseType defines.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "freezeConferenceResponseType")
@XmlRootElement(name = "Freeze_Conference_Response")
public class FreezeConferenceResponse
    extends MCUResponseType
{


}
