/*
 * Carries one contact as a plain bean: ContactAttribute slots for names, address, organisation and
 * flags, lists of phone, endpoint, email, IM and handle data, a ContactTypes value and a
 * private-contact flag. Nothing is derived or validated. Each getter returns the stored reference
 * and each setter stores its argument, except the endpoint setter, which rebuilds its list without
 * duplicates. Jackson writes the contact with null members left out, and Java serialization covers
 * it through Serializable. Callers fill it with setters in any order, since no field depends on
 * another.
 */
package com.jaltatia.acs.messages;

import com.jaltatia.acs.enums.ContactTypes;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * With NON_NULL, Jackson skips any attribute or list that is null but still writes empty lists and
 * the primitive private flag, so a freshly constructed contact serializes to little more than that
 * flag.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Contact implements Serializable {
	/**
	 * Java serialization compares this value when reading a stored Contact, and keeping it at 1
	 * after changing fields lets older streams load. Added fields then come back null or false,
	 * because field initializers such as isPrivateContact = true do not run during
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so neither Jackson nor Java serialization includes it in a contact's data; it is a
	 * shared constant for callers.
	 */
	public static final String SM_CONTACT_CF = "contact";

	/**
	 * None of the ContactAttribute fields is initialised, so each stays null until its setter runs
	 * and is left out of the JSON until then.
	 */
	private ContactAttribute userId;

	private ContactAttribute id;

	private ContactAttribute contactIdentifier;

	private ContactAttribute oldContactIdentifier;

	private ContactAttribute contactUrl;

	private ContactAttribute surName;

	private ContactAttribute givenName;

	private ContactAttribute displayName;

	private ContactAttribute aliasGivenName;

	private ContactAttribute aliasSurName;

	private ContactAttribute company;

	private ContactAttribute location;

	private ContactAttribute streetAddress;

	private ContactAttribute city;

	private ContactAttribute state;

	private ContactAttribute country;

	private ContactAttribute postalCode;

	private ContactAttribute manager;

	private ContactAttribute department;

	private ContactAttribute asciiGivenName;

	private ContactAttribute asciiSurName;

	private ContactAttribute asciiDisplayName;

	private ContactAttribute pictureUrl;

	private ContactAttribute isBuddy;

	private ContactAttribute favourite;

	private ContactAttribute instantConnection;

	private ContactAttribute notes;

	private ContactAttribute videoCapable;

	/**
	 * The list fields start null. Their setters, other than setEndPointDataList, keep the caller's
	 * list itself, and the getters hand it back, so a change through either reference changes the
	 * contact.
	 */
	private List<ContactPhoneData> phoneNumberList;

	/**
	 * Set only through setEndPointDataList, which stores a fresh copy with duplicates removed.
	 */
	private List<EndPointData> endPointDataList;

	private List<ContactPrimaryHandle> emailAddresses;

	private List<ContactPrimaryHandle> IMAddresses;

	private List<ContactHandleData> handleDataList;

	private ContactAttribute workRoomNo;

	private ContactAttribute preferredLanguage;

	private ContactAttribute group;

	private ContactAttribute parentGroup;

	private ContactAttribute oldGroupName;

	/**
	 * Null until setType runs, so a contact that never set it has no type in its JSON.
	 */
	private ContactTypes type;

	private ContactAttribute agentName;

	private ContactAttribute agentExtension;

	/**
	 * Defaults to true, so a contact is private unless setPrivateContact(false) is called. Jackson
	 * finds it through isPrivateContact() and setPrivateContact() and names it privateContact; as
	 * a primitive it is always written, even under NON_NULL.
	 */
	private boolean isPrivateContact = true;

	private ContactAttribute ppmAddress;

	private ContactAttribute rank;

	private ContactAttribute custom1;
	private ContactAttribute custom2;
	private ContactAttribute custom3;

	/**
	 * Kept as a ContactAttribute like the other slots; no time parsing or conversion happens in
	 * this class.
	 */
	private ContactAttribute updatedTimestamp;
	
	private ContactAttribute csContactId;
	
	private ContactAttribute alias;
	
	private ContactAttribute scopiaUserId;
	
	private ContactAttribute terminalName;
	
	private ContactAttribute terminalNumber;
	
	private ContactAttribute scopiaLoginId;
	
	/**
	 * Unlike the emailAddresses and IMAddresses lists, this holds a single ContactPrimaryHandle,
	 * null until set.
	 */
	private ContactPrimaryHandle presenceHolder;

	public ContactAttribute getUserId() {
		return userId;
	}

	public void setUserId(ContactAttribute userId) {
		this.userId = userId;
	}

	public ContactAttribute getSurName() {
		return surName;
	}

	public void setSurName(ContactAttribute surName) {
		this.surName = surName;
	}

	public ContactAttribute getGivenName() {
		return givenName;
	}

	public void setGivenName(ContactAttribute firstName) {
		this.givenName = firstName;
	}

	public ContactAttribute getDisplayName() {
		return displayName;
	}

	public void setDisplayName(ContactAttribute displayName) {
		this.displayName = displayName;
	}

	public ContactAttribute getAliasGivenName() {
		return aliasGivenName;
	}

	public void setAliasGivenName(ContactAttribute aliasGivenName) {
		this.aliasGivenName = aliasGivenName;
	}

	public ContactAttribute getAliasSurName() {
		return aliasSurName;
	}

	public void setAliasSurName(ContactAttribute aliasSurName) {
		this.aliasSurName = aliasSurName;
	}

	public ContactAttribute getCompany() {
		return company;
	}

	public void setCompany(ContactAttribute company) {
		this.company = company;
	}

	public ContactAttribute getLocation() {
		return location;
	}

	public void setLocation(ContactAttribute location) {
		this.location = location;
	}

	public ContactAttribute getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(ContactAttribute streetAddress) {
		this.streetAddress = streetAddress;
	}

	public ContactAttribute getCity() {
		return city;
	}

	public void setCity(ContactAttribute city) {
		this.city = city;
	}

	public ContactAttribute getState() {
		return state;
	}

	public void setState(ContactAttribute state) {
		this.state = state;
	}

	public ContactAttribute getCountry() {
		return country;
	}

	public void setCountry(ContactAttribute country) {
		this.country = country;
	}

	public ContactAttribute getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(ContactAttribute postalCode) {
		this.postalCode = postalCode;
	}

	public ContactAttribute getManager() {
		return manager;
	}

	public void setManager(ContactAttribute manager) {
		this.manager = manager;
	}

	public ContactAttribute getDepartment() {
		return department;
	}

	public void setDepartment(ContactAttribute department) {
		this.department = department;
	}

	public ContactAttribute getAsciiGivenName() {
		return asciiGivenName;
	}

	public void setAsciiGivenName(ContactAttribute asciiFirstName) {
		this.asciiGivenName = asciiFirstName;
	}

	public ContactAttribute getAsciiSurName() {
		return asciiSurName;
	}

	public void setAsciiSurName(ContactAttribute asciiSurName) {
		this.asciiSurName = asciiSurName;
	}

	public ContactAttribute getAsciiDisplayName() {
		return asciiDisplayName;
	}

	public void setAsciiDisplayName(ContactAttribute asciiDisplayName) {
		this.asciiDisplayName = asciiDisplayName;
	}

	public ContactAttribute getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(ContactAttribute pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public ContactAttribute getIsBuddy() {
		return isBuddy;
	}

	public void setIsBuddy(ContactAttribute isBuddy) {
		this.isBuddy = isBuddy;
	}

	public ContactAttribute getFavourite() {
		return favourite;
	}

	public void setFavourite(ContactAttribute favourite) {
		this.favourite = favourite;
	}

	public ContactAttribute getInstantConnection() {
		return instantConnection;
	}

	public void setInstantConnection(ContactAttribute instantConnection) {
		this.instantConnection = instantConnection;
	}

	public ContactAttribute getNotes() {
		return notes;
	}

	public void setNotes(ContactAttribute notes) {
		this.notes = notes;
	}

	public ContactAttribute getVideoCapable() {
		return videoCapable;
	}

	public void setVideoCapable(ContactAttribute videoCapable) {
		this.videoCapable = videoCapable;
	}

	/**
	 * Returns the live list or null; no list field has a default, so callers that iterate must
	 * check for null first.
	 */
	public List<ContactPhoneData> getPhoneNumberList() {
		return phoneNumberList;
	}

	public void setPhoneNumberList(List<ContactPhoneData> phoneNumberList) {
		this.phoneNumberList = phoneNumberList;
	}

	/**
	 * Returns the stored list itself, so elements added through it are not checked for duplicates
	 * the way setEndPointDataList checks them.
	 */
	public List<EndPointData> getEndPointDataList() {
		return endPointDataList;
	}

	/**
	 * Removes duplicates by passing the list through a HashSet, which relies on EndPointData's
	 * equals and hashCode, then stores a new ArrayList, so later changes to the caller's list do
	 * not reach the contact. The original order is lost: [a, b, a], where both a's are equal,
	 * becomes two entries in hash order, not necessarily [a, b]. An empty list gives an empty
	 * list, and a null list makes addAll throw NullPointerException before the field changes.
	 */
	public void setEndPointDataList(List<EndPointData> endPointDataList) {
		Set<EndPointData> endPointDataSet = new HashSet<>();
		endPointDataSet.addAll(endPointDataList);

		// Copying back into an ArrayList keeps the field a List for callers and Jackson; its order
		// follows the set's iteration order.
		List<EndPointData> endPointData = new ArrayList<>();
		endPointData.addAll(endPointDataSet);

		this.endPointDataList = endPointData;
	}

	public List<ContactPrimaryHandle> getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(List<ContactPrimaryHandle> emailAddress) {
		this.emailAddresses = emailAddress;
	}

	public List<ContactPrimaryHandle> getIMAddresses() {
		return IMAddresses;
	}

	public void setIMAddresses(List<ContactPrimaryHandle> iMAddress) {
		this.IMAddresses = iMAddress;
	}

	public List<ContactHandleData> getHandleDataList() {
		return handleDataList;
	}

	public void setHandleDataList(List<ContactHandleData> handleDataList) {
		this.handleDataList = handleDataList;
	}

	public ContactAttribute getId() {
		return id;
	}

	public void setId(ContactAttribute contactId) {
		this.id = contactId;
	}

	public ContactAttribute getContactUrl() {
		return contactUrl;
	}

	public void setContactUrl(ContactAttribute contactUrl) {
		this.contactUrl = contactUrl;
	}

	public ContactAttribute getWorkRoomNo() {
		return workRoomNo;
	}

	public void setWorkRoomNo(ContactAttribute workRoomNo) {
		this.workRoomNo = workRoomNo;
	}

	public ContactAttribute getPreferredLanguage() {
		return preferredLanguage;
	}

	public void setPreferredLanguage(ContactAttribute preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public ContactAttribute getAgentName() {
		return agentName;
	}

	public void setAgentName(ContactAttribute agentName) {
		this.agentName = agentName;
	}

	public ContactAttribute getAgentExtension() {
		return agentExtension;
	}

	public void setAgentExtension(ContactAttribute agentExtension) {
		this.agentExtension = agentExtension;
	}

	public ContactAttribute getGroup() {
		return group;
	}

	public void setGroup(ContactAttribute group) {
		this.group = group;
	}

	public ContactAttribute getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(ContactAttribute parentGroup) {
		this.parentGroup = parentGroup;
	}

	public ContactAttribute getContactIdentifier() {
		return contactIdentifier;
	}

	public void setContactIdentifier(ContactAttribute contactIdentifier) {
		this.contactIdentifier = contactIdentifier;
	}

	public ContactAttribute getOldContactIdentifier() {
		return oldContactIdentifier;
	}

	public void setOldContactIdentifier(ContactAttribute oldContactIdentifier) {
		this.oldContactIdentifier = oldContactIdentifier;
	}

	public ContactAttribute getOldGroupName() {
		return oldGroupName;
	}

	public void setOldGroupName(ContactAttribute oldGroupName) {
		this.oldGroupName = oldGroupName;
	}

	public ContactTypes getType() {
		return type;
	}

	public void setType(ContactTypes type) {
		this.type = type;
	}

	/**
	 * Jackson reads privateContact through this is-prefixed getter, so renaming it would rename or
	 * drop the JSON property.
	 */
	public boolean isPrivateContact() {
		return isPrivateContact;
	}

	public void setPrivateContact(boolean isPrivateContact) {
		this.isPrivateContact = isPrivateContact;
	}

	public ContactAttribute getPpmAddress() {
		return ppmAddress;
	}

	public void setPpmAddress(ContactAttribute ppmAddress) {
		this.ppmAddress = ppmAddress;
	}

	public ContactAttribute getRank() {
		return rank;
	}

	public void setRank(ContactAttribute rank) {
		this.rank = rank;
	}

	public ContactAttribute getCustom1() {
		return custom1;
	}

	public ContactAttribute getCustom2() {
		return custom2;
	}

	public ContactAttribute getCustom3() {
		return custom3;
	}

	public void setCustom1(ContactAttribute custom1) {
		this.custom1 = custom1;
	}

	public void setCustom2(ContactAttribute custom2) {
		this.custom2 = custom2;
	}

	public void setCustom3(ContactAttribute custom3) {
		this.custom3 = custom3;
	}

	public ContactAttribute getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public void setUpdatedTimestamp(ContactAttribute updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}
	
	public ContactAttribute getCsContactId() {
		return csContactId;
	}

	public void setCsContactId(ContactAttribute csContactId) {
		this.csContactId = csContactId;
	}

	public ContactAttribute getAlias() {
		return alias;
	}

	public void setAlias(ContactAttribute alias) {
		this.alias = alias;
	}

	public ContactAttribute getScopiaUserId() {
		return scopiaUserId;
	}

	public void setScopiaUserId(ContactAttribute scopiaUserId) {
		this.scopiaUserId = scopiaUserId;
	}

	public ContactAttribute getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(ContactAttribute terminalName) {
		this.terminalName = terminalName;
	}

	public ContactAttribute getTerminalNumber() {
		return terminalNumber;
	}

	public void setTerminalNumber(ContactAttribute terminalNumber) {
		this.terminalNumber = terminalNumber;
	}

	public ContactAttribute getScopiaLoginId() {
		return scopiaLoginId;
	}

	public void setScopiaLoginId(ContactAttribute scopiaLoginId) {
		this.scopiaLoginId = scopiaLoginId;
	}

	public ContactPrimaryHandle getPresenceHolder() {
		return presenceHolder;
	}

	public void setPresenceHolder(ContactPrimaryHandle presence) {
		this.presenceHolder = presence;
	}

	/**
	 * Prints every field, null ones as "null" and lists through their elements' toString, so the
	 * text for a full contact is long and includes all names, addresses and notes. A new Contact
	 * prints as "Contact [userId=null, id=null, ..." with isPrivateContact=true near the end.
	 */
	@Override
	public String toString() {
		return "Contact [userId=" + userId + ", id=" + id + ", contactIdentifier=" + contactIdentifier
				+ ", oldContactIdentifier=" + oldContactIdentifier + ", contactUrl=" + contactUrl + ", surName="
				+ surName + ", givenName=" + givenName + ", displayName=" + displayName + ", aliasGivenName="
				+ aliasGivenName + ", aliasSurName=" + aliasSurName + ", company=" + company + ", location=" + location
				+ ", streetAddress=" + streetAddress + ", city=" + city + ", state=" + state + ", country=" + country
				+ ", postalCode=" + postalCode + ", manager=" + manager + ", department=" + department
				+ ", asciiGivenName=" + asciiGivenName + ", asciiSurName=" + asciiSurName + ", asciiDisplayName="
				+ asciiDisplayName + ", pictureUrl=" + pictureUrl + ", isBuddy=" + isBuddy + ", favourite=" + favourite
				+ ", instantConnection=" + instantConnection + ", notes=" + notes + ", videoCapable=" + videoCapable
				+ ", phoneNumberList=" + phoneNumberList + ", endPointDataList=" + endPointDataList
				+ ", emailAddresses=" + emailAddresses + ", IMAddresses=" + IMAddresses + ", handleDataList=" + handleDataList
				+ ", workRoomNo=" + workRoomNo
				+ ", preferredLanguage=" + preferredLanguage + ", agentName=" + agentName + ", agentExtension="
				+ agentExtension + ", group=" + group + ", parentGroup=" + parentGroup + ", oldGroupName="
				+ oldGroupName + ", type=" + type + ", isPrivateContact=" + isPrivateContact + ", ppmAddress="
				+ ppmAddress + ", rank=" + rank + ", custom1=" + custom1 + ", custom2=" + custom2 + ", custom3="
				+ custom3 + ", updatedTimestamp=" + updatedTimestamp + ", csContactId=" + csContactId + ", alias="
				+ alias + ", scopiaUserId=" + scopiaUserId + ", terminalName=" + terminalName + ", terminalNumber="
				+ terminalNumber + ", scopiaLoginId=" + scopiaLoginId + ", presenceHolder=" + presenceHolder + "]";
	}
}
