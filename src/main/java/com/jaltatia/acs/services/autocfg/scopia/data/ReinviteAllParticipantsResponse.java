package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for reinviteAllParticipantsResponseType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reinviteAllParticipantsResponseType")
@XmlRootElement(name = "Reinvite_All_Participants_Response")
public class ReinviteAllParticipantsResponse extends MCUResponseType {

}
