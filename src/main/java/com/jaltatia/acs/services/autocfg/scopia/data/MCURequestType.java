/*
 * Serves as the common JAXB binding for MCU request messages, carrying only the RequestID element
 * that every subclass inherits. Field-level access means JAXB reads and writes the requestID field
 * directly, so the getter and setter are never involved in marshalling or unmarshalling. The
 * @XmlSeeAlso list pulls each named request class into any JAXBContext created from this class,
 * which lets a reference typed as MCURequestType bind to the concrete subclass.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCURequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCURequestType", propOrder = {
    "requestID"
})
@XmlSeeAlso({
    // A new request subclass must be listed here, or a context built only from MCURequestType will
    // not know it, and its specific elements cannot be marshalled or unmarshalled through this
    // base type.
    GetResourceAvailabilityRequestType.class,
    GetTimeZoneRequestType.class,
    FECCRequest.class,
    GetGatekeeperRequest.class,
    CreateUserRequest.class,
    TransferParticipantRequest.class,
    DeleteHistoryConferenceRequest.class,
    RegUnregForAllNotificationsRequest.class,
    ModifyUserProfileRequest.class,
    GetUserRequest.class,
    StartClientControlRequest.class,
    ChangeMeetingBandwidthRequest.class,
    GetConferenceNoteListRequest.class,
    GetVirtualRoomRequest.class,
    GetMeetingsRequest.class,
    ScheduleConferenceRequest.class,
    DeleteOrganizationRequest.class,
    ForgotUserPasswordRequest.class,
    InviteParticipantRequest.class,
    GetConferenceRequest.class,
    GetParticipantListRequest.class,
    DeleteConferenceNoteRequest.class,
    CreateUserProfileRequest.class,
    PromoteBackupServerRequest.class,
    CancelConferenceRequest.class,
    ModifyUserPasswordRequest.class,
    UpdateConferenceNoteRequest.class,
    ModifyVirtualRoomRequest.class,
    DeleteVirtualRoomRequest.class,
    ModifyTerminalRequest.class,
    AuthenticateUserRequest.class,
    ExtendConferenceRequest.class,
    GetConferenceListRequest.class,
    ModifyConferenceRequest.class,
    JoinConferenceRequset.class,
    ProxyTunneledRequest.class,
    GetParticipantInfoRequest.class,
    GetUserProfileRequest.class,
    RegUnregAuthorizerRequest.class,
    DeleteUserProfileRequest.class,
    CreateOrganizationRequest.class,
    DeleteUserRequest.class,
    GetMeetingServiceRequest.class,
    RaiseHandRequest.class,
    DeleteTerminalRequest.class,
    GetServerInfoRequest.class,
    DeletePartRequest.class,
    CreateVirtualRoomRequest.class,
    ModifyUserRequest.class,
    ModifyOrganizationRequest.class,
    ModeratorLowerHandRequest.class,
    GetTerminalRequest.class,
    CreateTerminalRequest.class,
    AirpairMCUBasicRequestType.class,
    GetVirtualRoomPeakNumberRequest.class,
    GetLocationRequest.class,
    DropParticipantRequest.class,
    KeepAliveRequest.class,
    AddConferenceNoteRequest.class,
    FreezeConferenceRequest.class,
    CheckConferenceAvailabilityRequest.class,
    GetOrganizationRequest.class,
    ConfRequestType.class,
    GetSliderListRequest.class
})
public class MCURequestType {

    // The required flag marks the element as mandatory in the schema, but nothing here checks it,
    // so the field stays null when no value is set.
    @XmlElement(name = "RequestID", required = true)
    protected String requestID;

    /**
     * Gets the value of the requestID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRequestID() {
        // Returns null until the setter runs or unmarshalling fills the field.
        return requestID;
    }

    /**
     * Sets the value of the requestID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRequestID(String value) {
        // Stores the value as given, without any check, and null is accepted.
        this.requestID = value;
    }

}
