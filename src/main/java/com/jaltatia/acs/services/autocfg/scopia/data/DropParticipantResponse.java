/*
 * Binds the Drop_Participant_Response root element. The class adds no fields, so its XML content
 * comes only from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dropPartResponseType")
@XmlRootElement(name = "Drop_Participant_Response")
public class DropParticipantResponse
    extends MCUResponseType
{
}
