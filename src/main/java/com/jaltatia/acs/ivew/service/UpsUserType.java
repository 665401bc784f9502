package com.jaltatia.acs.ivew.service;

import com.jaltatia.acs.services.xml.bindings.InvitationLanguageXmlType;
import com.jaltatia.acs.services.xml.bindings.MeetingServiceXmlType;
import com.jaltatia.acs.services.xml.bindings.PreferredDialInDescription;
import com.jaltatia.acs.services.xml.bindings.PropositionalVirtualRoomXmlType;
import com.jaltatia.acs.services.xml.bindings.RecordingStreamingPolicyXmlType;
import com.jaltatia.acs.services.xml.bindings.UserGroupXmlType;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.jaltatia.acs.services.xml.bindings.VoicePromptLanguageXmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An iView 9.0 user with its virtual rooms and conferencing settings, read from the User element
 * the iView server answers a detailed Get_User_Request with (the element names are the server's),
 * and kept so by the user history store.
 */
@XmlRootElement(name = "User")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpsUserType")
public class UpsUserType {

    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "UserId")
    protected String userId;
    @XmlElement(name = "FirstName")
    protected String firstName;
    @XmlElement(name = "LastName")
    protected String lastName;
    @XmlElement(name = "LoginID")
    protected String loginID;
    @XmlElement(name = "TelephoneOffice")
    protected String telephoneOffice;
    @XmlElement(name = "TelephoneMobile")
    protected String telephoneMobile;
    @XmlElement(name = "EMail")
    protected String eMail;
    @XmlElement(name = "TimeZoneId")
    protected String timeZoneId;
    @XmlElement(name = "DefaultTerminalId")
    protected String defaultTerminalId;
    @XmlElement(name = "LocationId")
    protected String locationId;
    @XmlElement(name = "Schedulable")
    protected Boolean schedulable;
    @XmlElement(name = "Reservable")
    protected Boolean reservable;
    @XmlElement(name = "AllowStreaming")
    protected RecordingStreamingPolicyXmlType allowStreaming;
    @XmlElement(name = "AllowRecording")
    protected RecordingStreamingPolicyXmlType allowRecording;
    @XmlElement(name = "VirtualRoom")
    protected List<VirtualRoomXmlType> virtualRooms;
    @XmlElement(name = "Proposition")
    protected PropositionalVirtualRoomXmlType proposition;
    @XmlElement(name = "MeetingService")
    protected List<MeetingServiceXmlType> meetingServices;
    @XmlElement(name = "AllowUseOthersVirtualroom")
    protected boolean allowUseOthersVirtualroom;
    @XmlElement(name = "DefaultVirtualRoomId")
    protected String defaultVirtualRoomId;
    @XmlElement(name = "AllowRandomMeetingID")
    protected Boolean allowRandomMeetingID;
    @XmlElement(name = "CanScheduleEventConference")
    protected boolean canScheduleEventConference;
    @XmlElement(name = "CanReserveMeetingsFromOutlookPlugin")
    protected Boolean canReserveMeetingsFromOutlookPlugin;
    @XmlElement(name = "MaxBandwidth")
    protected Integer maxBandwidth;
    @XmlElement(name = "UserGroup")
    protected List<UserGroupXmlType> userGroups;
    @XmlElement(name = "ParticipantId")
    protected String participantId;
    @XmlElement(name = "ViewAllMeetingsByUserPortal")
    protected boolean viewAllMeetingsByUserPortal;
    @XmlElement(name = "RecordingProfileId")
    protected String recordingProfileId;
    @XmlElement(name = "LocalUser")
    protected boolean localUser;
    @XmlElement(name = "VoicePromptLanguage")
    protected String voicePromptLanguage;
    @XmlElement(name = "AvailableVoicePromptLanguage")
    protected List<VoicePromptLanguageXmlType> availableVoicePromptLanguages;
    @XmlElement(name = "AvailableInvitationLanguage")
    protected List<InvitationLanguageXmlType> availableInvitationLanguages;
    @XmlElement(name = "DefaultVoicePromptLanguage")
    protected String defaultVoicePromptLanguage;
    @XmlElement(name = "DefaultInvitationLanguage")
    protected String defaultInvitationLanguage;
    @XmlElement(name = "AvailableDialInLocation")
    protected List<PreferredDialInDescription> availableDialInLocations;
    @XmlElement(name = "DelegatedUser")
    protected List<DelegatedUser> delegatedUsers;
    @XmlElement(name = "ConferenceFactoryURI")
    protected String conferenceFactoryURI;
    @XmlElement(name = "DefaultSIPDomain")
    protected String defaultSIPDomain;
    @XmlElement(name = "ConferencePortalURI")
    protected String conferencePortalURI;

    /**
     * A user allowed to act (schedule meetings) on behalf of this user.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "DelegatedUser", propOrder = { "userId", "loginID" })
    public static class DelegatedUser {

        @XmlElement(name = "UserId")
        protected String userId;
        @XmlElement(name = "LoginID")
        protected String loginID;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getTelephoneOffice() {
        return telephoneOffice;
    }

    public String getTelephoneMobile() {
        return telephoneMobile;
    }

    public String getEMail() {
        return eMail;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getDefaultTerminalId() {
        return defaultTerminalId;
    }

    public String getLocationId() {
        return locationId;
    }

    public Boolean isSchedulable() {
        return schedulable;
    }

    public Boolean isReservable() {
        return reservable;
    }

    public RecordingStreamingPolicyXmlType getAllowStreaming() {
        return allowStreaming;
    }

    public RecordingStreamingPolicyXmlType getAllowRecording() {
        return allowRecording;
    }

    public List<VirtualRoomXmlType> getVirtualRooms() {
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<>();
        }
        return virtualRooms;
    }

    public PropositionalVirtualRoomXmlType getProposition() {
        return proposition;
    }

    public List<MeetingServiceXmlType> getMeetingServices() {
        if (meetingServices == null) {
            meetingServices = new ArrayList<>();
        }
        return meetingServices;
    }

    public boolean isAllowUseOthersVirtualroom() {
        return allowUseOthersVirtualroom;
    }

    public String getDefaultVirtualRoomId() {
        return defaultVirtualRoomId;
    }

    public Boolean getAllowRandomMeetingID() {
        return allowRandomMeetingID;
    }

    public boolean getCanScheduleEventConference() {
        return canScheduleEventConference;
    }

    public Boolean getCanReserveMeetingsFromOutlookPlugin() {
        return canReserveMeetingsFromOutlookPlugin;
    }

    public Integer getMaxBandwidth() {
        return maxBandwidth;
    }

    public List<UserGroupXmlType> getUserGroups() {
        if (userGroups == null) {
            userGroups = new ArrayList<>();
        }
        return userGroups;
    }

    public String getParticipantId() {
        return participantId;
    }

    public boolean isViewAllMeetingsByUserPortal() {
        return viewAllMeetingsByUserPortal;
    }

    public String getRecordingProfileId() {
        return recordingProfileId;
    }

    public boolean isLocalUser() {
        return localUser;
    }

    public String getVoicePromptLanguage() {
        return voicePromptLanguage;
    }

    public List<VoicePromptLanguageXmlType> getAvailableVoicePromptLanguages() {
        if (availableVoicePromptLanguages == null) {
            availableVoicePromptLanguages = new ArrayList<>();
        }
        return availableVoicePromptLanguages;
    }

    public List<InvitationLanguageXmlType> getAvailableInvitationLanguages() {
        if (availableInvitationLanguages == null) {
            availableInvitationLanguages = new ArrayList<>();
        }
        return availableInvitationLanguages;
    }

    public String getDefaultVoicePromptLanguage() {
        return defaultVoicePromptLanguage;
    }

    public String getDefaultInvitationLanguage() {
        return defaultInvitationLanguage;
    }

    public List<PreferredDialInDescription> getAvailableDialInLocations() {
        if (availableDialInLocations == null) {
            availableDialInLocations = new ArrayList<>();
        }
        return availableDialInLocations;
    }

    public List<DelegatedUser> getDelegatedUsers() {
        if (delegatedUsers == null) {
            delegatedUsers = new ArrayList<>();
        }
        return delegatedUsers;
    }

    public String getConferenceFactoryURI() {
        return conferenceFactoryURI;
    }

    public String getDefaultSIPDomain() {
        return defaultSIPDomain;
    }

    public String getConferencePortalURI() {
        return conferencePortalURI;
    }
}
