package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for participantSetOutLayoutResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="participantSetOutLayoutResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}mcuResponseType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantSetOutLayoutResponseType")
@XmlRootElement(name = "Participant_Set_Out_Layout_Response")
public class ParticipantSetOutLayoutResponse
    extends MCUResponseType
{


}
