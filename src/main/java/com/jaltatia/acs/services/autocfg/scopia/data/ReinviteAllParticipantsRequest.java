package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for reinviteAllParticipantsRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reinviteAllParticipantsRequestType")
@XmlRootElement(name = "Reinvite_All_Participants_Request")
public class ReinviteAllParticipantsRequest extends ConfRequestType {

}
