package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for confResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "confResponseType")
@XmlSeeAlso(
{ GetConferenceAudioInfoResponse.class,
		GetConferenceVideoInfoResponse.class, GetConferenceInfoResponse.class })
public class ConfResponseType
		extends MCUResponseType
{

}
