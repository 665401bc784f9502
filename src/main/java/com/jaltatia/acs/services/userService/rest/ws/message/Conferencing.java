/*
 * Collects a user's conferencing settings as a plain serializable bean: the choices offered to the
 * user (dial-in locations, voice prompt and invitation languages) and the permissions and policies
 * applied to them. Each accessor stores or returns its field as given, with no validation, except
 * the delegated-user pair, which copies the list on the way in and on the way out. The object is
 * filled through setters and read through getters in any order. UserDetails carries it under its
 * conferencing element.
 */
package com.jaltatia.acs.services.userService.rest.ws.message;

import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.acs.services.xml.bindings.InvitationLanguageXmlType;
import com.jaltatia.acs.services.xml.bindings.MeetingServiceXmlType;
import com.jaltatia.acs.services.xml.bindings.PreferredDialInDescription;
import com.jaltatia.acs.services.xml.bindings.PropositionalVirtualRoomXmlType;
import com.jaltatia.acs.services.xml.bindings.RecordingPolicyXmlType;
import com.jaltatia.acs.services.xml.bindings.RecordingStreamingPolicyXmlType;
import com.jaltatia.acs.services.xml.bindings.UserGroupXmlType;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.jaltatia.acs.services.xml.bindings.VoicePromptLanguageXmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conferencing implements Serializable {

    /**
     * Starts as null, unlike the two language lists below, so readers must handle a missing list.
     * The getter returns the stored list itself, so a caller that changes that list changes this
     * object.
     */
    private List<PreferredDialInDescription> availableDialInLocations;

    /**
     * Defaults to an immutable empty list, so an unset value reads as empty and not as null.
     * Adding to the list returned before any setter call throws UnsupportedOperationException;
     * replace the list through setAvailableVoicePromptLanguages instead.
     */
    private List<VoicePromptLanguageXmlType> availableVoicePromptLanguages = Collections.emptyList();       //   voice prompt languages list

    /**
     * Same default as the voice prompt list: empty and immutable until a list is set. The setter
     * accepts null, which then replaces the empty default.
     */
    private List<InvitationLanguageXmlType> availableInvitationLanguages = Collections.emptyList();         //   invitation languages list

    private String scopiaUserId;

    private String participantId;

    private String scopiaMemberId;

    private String defaultTerminalId;

    private String defaultTerminalNumber;

    private String defaultVirtualRoom;

    /**
     * Boxed so that null can mean no value was given, which a primitive int would have to report
     * as 0.
     */
    private Integer maxBandWidth; // nullable

    private RecordingPolicyXmlType recordingPolicy;

    private String locationId;

    private String defaultVoicePromptLanguage;

    private String defaultInvitationLanguage;

    /**
     * Boxed Booleans give three states: true, false, and null for unset. Unboxing any of them into
     * a boolean while it is null throws NullPointerException.
     */
    private Boolean schedulable, reservable, allowRandomMeetingID, canReserveMeetingsFromOutlookPlugin; // nullable

    /**
     * Both permissions share one policy type instead of being simple flags. Like the other
     * reference fields, they stay null until set.
     */
    private RecordingStreamingPolicyXmlType allowStreaming, allowRecording;

    /**
     * userGroups, virtualRoomSettings and meetingServiceList are stored and returned as the
     * caller's own list, with no copy and no default, so they read as null until set.
     */
    private List<UserGroupXmlType> userGroups;

    private List<VirtualRoomXmlType> virtualRoomSettings;

    /**
     * A single propositional virtual room object, kept apart from the virtualRoomSettings list and
     * printed by toString through its own toString.
     */
    private PropositionalVirtualRoomXmlType propositional;

    /**
     * Primitive flags default to false when never set and cannot express an unset state. Bean
     * naming takes the property name from the accessor, so the property is
     * allowUseOthersVirtualRoom while the field keeps the is prefix.
     */
    private boolean isAllowUseOthersVirtualRoom;

    private boolean isAllowViewAllMeetingsInUserPortal;

    private String recordingProfileId;

    private List<MeetingServiceXmlType> meetingServiceList;

    /**
     * As with the other is-prefixed flags, the setter takes localUser and assigns the field
     * directly, so the bean property is localUser.
     */
    private boolean isLocalUser;

    private boolean canScheduleEventConference;

    /**
     * Only this list is copied by its accessors. The copy is shallow, so the DelegatedUser
     * elements themselves are shared.
     */
    private List<UpsUserType.DelegatedUser> delegatedUsers;

    public Boolean getAllowRandomMeetingID() {
		return allowRandomMeetingID;
	}

	public void setAllowRandomMeetingID(Boolean allowRandomMeetingID) {
		this.allowRandomMeetingID = allowRandomMeetingID;
	}

	public Boolean getCanReserveMeetingsFromOutlookPlugin() {
		return canReserveMeetingsFromOutlookPlugin;
	}

	public void setCanReserveMeetingsFromOutlookPlugin(Boolean canReserveMeetingsFromOutlookPlugin) {
		this.canReserveMeetingsFromOutlookPlugin = canReserveMeetingsFromOutlookPlugin;
	}

	public List<PreferredDialInDescription> getAvailableDialInLocations() {
        return availableDialInLocations;
    }

    public void setAvailableDialInLocations(List<PreferredDialInDescription> availableDialInLocations) {
        this.availableDialInLocations = availableDialInLocations;
    }

    /**
     * Returns the stored list, which is the immutable empty default until
     * setAvailableVoicePromptLanguages is called.
     */
    public List<VoicePromptLanguageXmlType> getAvailableVoicePromptLanguages() {
        return availableVoicePromptLanguages;
    }

    public void setAvailableVoicePromptLanguages(List<VoicePromptLanguageXmlType> availableVoicePromptLanguages) {
        this.availableVoicePromptLanguages = availableVoicePromptLanguages;
    }

    public List<InvitationLanguageXmlType> getAvailableInvitationLanguages() {
        return availableInvitationLanguages;
    }

    public void setAvailableInvitationLanguages(List<InvitationLanguageXmlType> availableInvitationLanguages) {
        this.availableInvitationLanguages = availableInvitationLanguages;
    }

    public String getScopiaUserId() {
        return scopiaUserId;
    }

    public void setScopiaUserId(String scopiaUserId) {
        this.scopiaUserId = scopiaUserId;
    }

    public String getScopiaMemberId() {
        return scopiaMemberId;
    }

    public void setScopiaMemberId(String scopiaMemberId) {
        this.scopiaMemberId = scopiaMemberId;
    }

    public String getDefaultTerminalId() {
        return defaultTerminalId;
    }

    public void setDefaultTerminalId(String defaultTerminalId) {
        this.defaultTerminalId = defaultTerminalId;
    }

    public String getDefaultTerminalNumber() {
        return defaultTerminalNumber;
    }

    public void setDefaultTerminalNumber(String defaultTerminalNumber) {
        this.defaultTerminalNumber = defaultTerminalNumber;
    }

    public String getDefaultVirtualRoom() {
        return defaultVirtualRoom;
    }

    public void setDefaultVirtualRoom(String defaultVirtualRoom) {
        this.defaultVirtualRoom = defaultVirtualRoom;
    }

    public Integer getMaxBandWidth() {
        return maxBandWidth;
    }

    public void setMaxBandWidth(Integer maxBandWidth) {
        this.maxBandWidth = maxBandWidth;
    }

    public RecordingPolicyXmlType getRecordingPolicy() {
        return recordingPolicy;
    }

    public void setRecordingPolicy(RecordingPolicyXmlType recordingPolicy) {
        this.recordingPolicy = recordingPolicy;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public Boolean getSchedulable() {
        return schedulable;
    }

    public void setSchedulable(Boolean schedulable) {
        this.schedulable = schedulable;
    }

    public Boolean getReservable() {
        return reservable;
    }

    public void setReservable(Boolean reservable) {
        this.reservable = reservable;
    }

    public RecordingStreamingPolicyXmlType getAllowStreaming() {
        return allowStreaming;
    }

    public void setAllowStreaming(RecordingStreamingPolicyXmlType allowStreaming) {
        this.allowStreaming = allowStreaming;
    }

    public RecordingStreamingPolicyXmlType getAllowRecording() {
        return allowRecording;
    }

    public void setAllowRecording(RecordingStreamingPolicyXmlType allowRecording) {
        this.allowRecording = allowRecording;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public List<UserGroupXmlType> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<UserGroupXmlType> userGroups) {
        this.userGroups = userGroups;
    }

    public List<VirtualRoomXmlType> getVirtualRoomSettings() {
        return virtualRoomSettings;
    }

    public void setVirtualRoomSettings(List<VirtualRoomXmlType> virtualRoomSettings) {
        this.virtualRoomSettings = virtualRoomSettings;
    }

    public PropositionalVirtualRoomXmlType getPropositional() {
        return propositional;
    }

    public void setPropositional(PropositionalVirtualRoomXmlType propositional) {
        this.propositional = propositional;
    }

    public boolean isAllowUseOthersVirtualRoom() {
        return isAllowUseOthersVirtualRoom;
    }

    public void setAllowUseOthersVirtualRoom(boolean allowUseOthersVirtualRoom) {
        isAllowUseOthersVirtualRoom = allowUseOthersVirtualRoom;
    }

    public boolean isAllowViewAllMeetingsInUserPortal() {
        return isAllowViewAllMeetingsInUserPortal;
    }

    public void setAllowViewAllMeetingsInUserPortal(boolean allowViewAllMeetingsInUserPortal) {
        isAllowViewAllMeetingsInUserPortal = allowViewAllMeetingsInUserPortal;
    }

    public String getRecordingProfileId() {
        return recordingProfileId;
    }

    public void setRecordingProfileId(String recordingProfileId) {
        this.recordingProfileId = recordingProfileId;
    }

    public List<MeetingServiceXmlType> getMeetingServiceList() {
        return meetingServiceList;
    }

    public void setMeetingServiceList(List<MeetingServiceXmlType> meetingServiceList) {
        this.meetingServiceList = meetingServiceList;
    }

    public boolean isLocalUser() {
        return isLocalUser;
    }

    public void setLocalUser(boolean localUser) {
        isLocalUser = localUser;
    }

    public void setCanScheduleEventConference(boolean canScheduleEventConference) {
        this.canScheduleEventConference = canScheduleEventConference;
    }

    /**
     * The getter adds an is prefix that the field lacks, so the bean property read through it is
     * canScheduleEventConference.
     */
    public boolean isCanScheduleEventConference() {
        return canScheduleEventConference;
    }

    /**
     * Builds a one-line description from most fields, quoting string values, so a null prints as
     * 'null'. availableDialInLocations and the two Boolean properties declared first are not
     * included. delegatedUsers appears inside quotes as the list's own toString, for example
     * delegatedUsers='[a, b]'.
     */
    @Override
    public String toString() {
        return "Conferencing{" +
                "scopiaUserId='" + scopiaUserId + '\'' +
                ", scopiaMemberId='" + scopiaMemberId + '\'' +
                ", defaultTerminalId='" + defaultTerminalId + '\'' +
                ", defaultTerminalNumber='" + defaultTerminalNumber + '\'' +
                ", defaultVirtualRoom='" + defaultVirtualRoom + '\'' +
                ", maxBandWidth=" + maxBandWidth +
                ", recordingPolicy=" + recordingPolicy +
                ", locationId='" + locationId + '\'' +
                ", schedulable=" + schedulable +
                ", reservable=" + reservable +
                ", allowStreaming=" + allowStreaming +
                ", allowRecording=" + allowRecording +
                ", userGroups=" + userGroups +
                ", virtualRoomSettings=" + virtualRoomSettings +
                ", propositional=" + propositional +
                ", isAllowUseOthersVirtualRoom=" + isAllowUseOthersVirtualRoom +
                ", isAllowViewAllMeetingsInUserPortal=" + isAllowViewAllMeetingsInUserPortal +
                ", recordingProfileId='" + recordingProfileId + '\'' +
                ", meetingServiceList=" + meetingServiceList +
                ", availableVoicePromptLanguages=" + availableVoicePromptLanguages +
                ", isLocalUser=" + isLocalUser +
                ", canScheduleEventConference=" + canScheduleEventConference +
                ", participantId=" + participantId +
                ", availableInvitationLanguages=" + availableInvitationLanguages +
                ", defaultVoicePromptLanguage='" + defaultVoicePromptLanguage + '\'' +
                ", delegatedUsers='" + delegatedUsers + '\'' +
                ", defaultInvitationLanguage='" + defaultInvitationLanguage + '\'' +
                '}';
    }

	/**
	 * @return the defaultVoicePromptLanguage
	 */
	public String getDefaultVoicePromptLanguage() {
		return defaultVoicePromptLanguage;
	}

	/**
	 * @param defaultVoicePromptLanguage the defaultVoicePromptLanguage to set
	 */
	public void setDefaultVoicePromptLanguage(String defaultVoicePromptLanguage) {
		this.defaultVoicePromptLanguage = defaultVoicePromptLanguage;
	}

	/**
	 * @return the defaultInvitationLanguage
	 */
	public String getDefaultInvitationLanguage() {
		return defaultInvitationLanguage;
	}

	/**
	 * @param defaultInvitationLanguage the defaultInvitationLanguage to set
	 */
	public void setDefaultInvitationLanguage(String defaultInvitationLanguage) {
		this.defaultInvitationLanguage = defaultInvitationLanguage;
	}

	/**
	 * Stores a new ArrayList copied from the argument, so later additions or removals on the
	 * caller's list don't reach this object. Null is kept as null and does not become an empty
	 * list.
	 */
	public void setDelegatedUsers(List<UpsUserType.DelegatedUser> delegatedUsers) {
		this.delegatedUsers = delegatedUsers != null ? new ArrayList<UpsUserType.DelegatedUser>(delegatedUsers) : null;
	}

	/**
	 * Hands back a fresh copy on every call, so callers may modify the result freely. Two calls
	 * return different list objects, and each call copies the whole list. Returns null when
	 * nothing was set.
	 */
	public List<UpsUserType.DelegatedUser> getDelegatedUsers() {
		return delegatedUsers != null ? new ArrayList<UpsUserType.DelegatedUser>(delegatedUsers) : null;
	}
	
}
