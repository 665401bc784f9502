package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for confRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "confRequestType", propOrder =
{ "confGID" })
@XmlSeeAlso(
{ MuteUnmuteAllAudioRequest.class,
		GetConferenceInfoRequest.class,
		TerminateConferenceRequest.class,
		ReinviteAllParticipantsRequest.class, SetWaitingRoomStateRequest.class,
		ParticipantSetOutLayoutRequest.class,
		ParticipantSetInLayoutRequest.class,
		MovePartInLayoutsRequest.class, SendMessageRequest.class,
		SendImciRequest.class, GetConferenceVideoInfoRequest.class,
		GetConferenceAudioInfoRequest.class, LayoutRequestType.class,
		SetPartToBOSRequest.class, ReinviteParticipantRequest.class,
		RegUnregForConfNotificationsRequest.class,
		PartMediaChanOperationRequest.class })
public class ConfRequestType
		extends MCURequestType
{

	// XmlSeeAlso lets a context built from this class alone also know the listed request
	// subclasses. ConfGID is written after the elements inherited from MCURequestType, because
	// superclass properties come first.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;

	/**
	 * Gets the value of the confGID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfGID()
	{
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConfGID(String value)
	{
		this.confGID = value;
	}

}
