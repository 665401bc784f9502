/*
 * Holds a user's preference settings as a message body that JAXB binds to a "Preferences" XML root
 * and Jackson to a "Preferences" JSON root. Each getter and setter pair reads or replaces one
 * field directly, except the virtual room getter, which creates its list on demand, and the
 * delegated user accessors, which copy.
 */
package com.jaltatia.acs.services.userService.rest.ws.message;

import com.jaltatia.acs.domain.Preference;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access binds every non-static, non-transient field, including voicePromptLanguage, which
 * has no annotation and so is written under its own field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Preferences")
@JsonRootName("Preferences")
public class UserPreferences implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream back, so it must stay fixed for
	 * stored or sent instances to remain readable.
	 */
	private static final long serialVersionUID = -3043277369267330536L;

	@XmlElement(name = "preference")
	private List<Preference> preferences;

	@XmlElement(name = "virtualRoomSettings")
	private List<VirtualRoomXmlType> virtualRoomSettings;
	
	/**
	 * Starts as an empty list so that getDelegatedUsers has a list to copy on a freshly built
	 * instance.
	 */
	@XmlElement(name = "delegatedUsers")
	private List<UpsUserType.DelegatedUser> delegatedUsers = new ArrayList<>();

	@XmlElement(name = "locationId")
	private String locationId;

	@XmlElement(name = "userTimeZone")
	private String userTimeZone;

	private String voicePromptLanguage;

	@XmlElement(name = "defaultVirtualRoom")
	private String defaultVirtualRoom;

	/**
	 * Returns the stored list itself, or null if it was never set, so callers must check for null
	 * before using it.
	 */
	public List<Preference> getPreferences() {
		return preferences;
	}

	public void setPreferences(List<Preference> preferences) {
		this.preferences = preferences;
	}

	/**
	 * Creates and stores an empty list on the first call, so entries a caller adds to the returned
	 * list stay on this object.
	 */
	public List<VirtualRoomXmlType> getVirtualRoomSettings() {
		if (virtualRoomSettings == null) {
			virtualRoomSettings = new ArrayList<VirtualRoomXmlType>();
		}
		return virtualRoomSettings;
	}

	public void setVirtualRoomSettings(List<VirtualRoomXmlType> virtualRoomSettings) {
		this.virtualRoomSettings = virtualRoomSettings;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getUserTimeZone() {
		return userTimeZone;
	}

	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}

	public String getDefaultVirtualRoom() {
		return defaultVirtualRoom;
	}

	public void setDefaultVirtualRoom(String defaultVirtualRoom) {
		this.defaultVirtualRoom = defaultVirtualRoom;
	}

	public String getVoicePromptLanguage() {
		return voicePromptLanguage;
	}

	public void setVoicePromptLanguage(String voicePromptLanguage) {
		this.voicePromptLanguage = voicePromptLanguage;
	}

	/**
	 * Prints every field except delegatedUsers; list fields print through their own toString.
	 */
	@Override
	public String toString() {
		return "UserPreferences{" +
				"preferences=" + preferences +
				", virtualRoomSettings=" + virtualRoomSettings +
				", locationId='" + locationId + '\'' +
				", userTimeZone='" + userTimeZone + '\'' +
				", voicePromptLanguage='" + voicePromptLanguage + '\'' +
				", defaultVirtualRoom='" + defaultVirtualRoom + '\'' +
				'}';
	}

	/**
	 * Returns a new list holding the same elements, so adding or removing through the result
	 * leaves this object's list unchanged, though the elements themselves are shared.
	 */
	public List<UpsUserType.DelegatedUser> getDelegatedUsers() {
		List<UpsUserType.DelegatedUser> newListCopy = new ArrayList<>(delegatedUsers);
		return newListCopy;
	}

	/**
	 * Copies the given list, so later changes by the caller do not reach this object; a null
	 * argument makes the ArrayList constructor throw NullPointerException.
	 */
	public void setDelegatedUsers(List<UpsUserType.DelegatedUser> delegatedUsers) {
		this.delegatedUsers = new ArrayList<>(delegatedUsers);
	}
}
