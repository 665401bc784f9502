package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for MCUResponseType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MCUResponseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RequestID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ConfGID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ReturnValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCUResponseType", propOrder = { "requestID", "confGID",
		"returnValue" })
@XmlSeeAlso({ ModifyUserPolicyResponseType.class,
		ModifyMeetingPolicyResponseType.class, SetWaitingRoomStateResponse.class,
		FECCResponse.class, RegUnregAuthorizerResponse.class,
		ModifyOrganizationResponse.class, ModeratorLowerHandResponse.class,
		PartMediaChanOperationResponse.class, StartClientControlResponse.class,
		CheckConferenceAvailabilityResponse.class, GetLocationResponse.class,
		CancelConferenceResponse.class, ParticipantSetOutLayoutResponse.class,
		DeleteOrganizationResponse.class, SetLayoutNoSelfSeeResponse.class,
		JoinConferenceResponse.class, DeleteTerminalResponse.class,
		AuthenticateUserResponse.class, MovePartInLayoutsResponse.class,
		RegUnregForAllNotificationsResponse.class, ModifyUserProfileResponse.class,
		DeletePartResponse.class, ForgotUserPasswordResponse.class,
		GetTerminalResponse.class, GetSliderListResponse.class,
		ChangeMeetingBandwidthResponse.class, ReinviteAllParticipantsResponse.class,
		ModifyTerminalResponse.class, TerminateConferenceResponse.class,
		CreateTerminalResponse.class, ScheduleConferenceResponse.class,
		SetLayoutAutoswitchResponse.class, GetConferenceListResponse.class,
		RegUnregForConfNotificationsResponse.class, GetOrganizationResponse.class,
		VASetInLayoutResponse.class, ConfResponseType.class,
		DeleteConferenceNoteResponse.class, GetConferenceResponse.class,
		RaiseHandResponse.class, GetConferenceNoteListResponse.class,
		ModifyUserPasswordResponse.class, AddConferenceNoteResponse.class,
		UpdateConferenceNoteResponse.class, CreateOrganizationResponse.class,
		DeleteHistoryConferenceResponse.class, TransferParticipantResponse.class,
		ProxyTunneledResponse.class, SendMessageResponse.class,
		SetDynamicLayoutResponse.class,FreezeConferenceResponse.class, GetVirtualRoomResponse.class,
		ModifyConferenceResponse.class, ShowFrameTitleOnOffResponse.class, SetLayoutParamsResponse.class,
		ModifyVirtualRoomResponse.class, GetUserResponse.class,
		DeleteUserProfileResponse.class, SendImciResponse.class,
		GetParticipantInfoResponse.class, GetVirtualRoomPeakNumberResponse.class,
		GetMeetingsResponse.class, GetMeetingServiceResponse.class,
		DeleteVirtualRoomResponse.class, GetGatekeeperResponse.class,
		CreateVirtualRoomResponse.class, AirpairMCUBasicResponseType.class,
		MuteUnmuteAllAudioResponse.class, DeleteUserResponse.class,
		CreateUserProfileResponse.class, PromoteBackupServerResponse.class,
		GetUserProfileResponse.class, GetParticipantListResponse.class,
		GetServerInfoResponse.class, ReinviteParticipantResponse.class,
		InviteParticipantResponse.class, SetPartToBOSResponse.class,
		ParticipantSetInLayoutResponse.class, ModifyUserResponse.class,
		DropParticipantResponse.class, ExtendConferenceResponse.class,
		KeepAliveResponse.class, CreateUserResponse.class })
public class MCUResponseType {

	// Access is FIELD, so JAXB reads and writes these fields directly and never calls the
	// accessors below. Each field name must match its entry in propOrder; renaming one without the
	// other makes JAXBContext creation fail. A context built from this class learns the response
	// subclasses through the @XmlSeeAlso list, so any new class extending this one must be added
	// there. A subclass's own elements are written after these three.
	@XmlElement(name = "RequestID", required = true)
	protected String requestID;
	// ConfGID is optional. The field stays null when the element is absent, and a null value is
	// left out on output.
	@XmlElement(name = "ConfGID")
	protected String confGID;
	// required only shapes the schema. An unmarshaller with no schema set still accepts a document
	// without ReturnValue and leaves this field null, so callers cannot rely on it being non-null.
	@XmlElement(name = "ReturnValue", required = true)
	protected String returnValue;

	/**
	 * Gets the value of the requestID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestID() {
		return requestID;
	}

	/**
	 * Sets the value of the requestID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestID(String value) {
		this.requestID = value;
	}

	/**
	 * Gets the value of the confGID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfGID() {
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConfGID(String value) {
		this.confGID = value;
	}

	/**
	 * Gets the value of the returnValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReturnValue() {
		return returnValue;
	}

	/**
	 * Sets the value of the returnValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReturnValue(String value) {
		this.returnValue = value;
	}

}
