/*
 * Gives Get_Conference_Audio_Info_Request its own root element and type name with no fields of its
 * own, so its content is exactly that of ConfRequestType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceAudioInfoRequestType")
@XmlRootElement(name = "Get_Conference_Audio_Info_Request")
public class GetConferenceAudioInfoRequest
    extends ConfRequestType
{


}
