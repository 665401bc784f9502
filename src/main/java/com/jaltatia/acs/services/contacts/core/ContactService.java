/*
 * Declares the operations for managing a user's contacts and named contact groups, together with
 * contact search, change notification and per-user state checks. Most operations are keyed by the
 * user's email. Deletion and some state checks take a numeric user ID instead, and add, update and
 * entity-tag calls take a separate string ID. Notification processors are injected through
 * setters: one general processor, and one each for search and contact-group changes, the last of
 * which can also be read back. Most data calls report failure as CEException; getContactGroup
 * throws WSException instead, and renameGroup declares both.
 */
package com.jaltatia.acs.services.contacts.core;

import com.jaltatia.acs.common.ContactHolder;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.domain.Group;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactGroup;
import com.jaltatia.acs.messages.ContactGroupResponse;
import com.jaltatia.acs.messages.ContactGroups;
import com.jaltatia.acs.messages.SearchResult;
import com.jaltatia.acs.messages.VDNSearchResult;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.notifications.ContactGroupStateChangeNotification;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchRequest;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ContactService {
	
	/**
	 * Filters by a last-update time and caps the result count. The other getContacts overloads
	 * below search by a SearchRequest or by a Criteria list instead.
	 */
	public List<Contact>  getContacts(String userEmail, long lastUpdateTime, int maxResults) throws CEException;
	
	/** Handles both single and bulk contact addition */
	public Contact addContacts(String neId, List<Contact> contactListToAdd) throws CEException;
	
	/**
	 * Takes a list of contacts but returns a single Contact. updateContact below has the same
	 * parameters and return type under a different name.
	 */
	public Contact updateContacts(String neId, List<Contact> contactsToUpdate) throws CEException;

	public Contact updateContact(String neId, List<Contact> contactsToUpdate) throws CEException;
	
	/**
	 * Omits the isUserDeletion flag that the three-argument overload takes; both forms return a
	 * ContactHolder.
	 */
	public ContactHolder deleteContact(long userId, String contactId) throws CEException;
	public ContactHolder deleteContact(long userId, String contactId, boolean isUserDeletion) throws CEException;
	
	/**
	 * Takes an index type and key, a count separate from the maxResults cap, and a flag for
	 * searching the directory.
	 */
	public List<Contact>  searchContacts(String userEmail, PersonIndexType indexType, String key, long count, int maxResults, boolean isDirectorySearch) throws CEException;

	public Date getLastUpdatedDate(String userEmail) throws CEException;
	public void setLastUpdatedDate(String userEmail, Date lastUpdatedDate) throws CEException;

	void recordAndNotifyUpdate(String userEmail, Contact contact, NotificationSource chooseSource, ContactNotificationAction action, String correlationID) throws CEException ;
	
	public String getNotificationIdentifier(String userEmail) throws CEException;

	/**
	 * Returns nothing, while createContactGroup, modifyContactGroupMemebers and renameGroup each
	 * return a ContactGroupResponse.
	 */
	public void addContactGroup(ContactGroup contactGroup) throws CEException;
	public ContactGroupResponse createContactGroup(ContactGroup contactGroup) throws CEException;
	public ContactGroupResponse modifyContactGroupMemebers(ContactGroup contactGroup) throws CEException;
	public ContactGroupResponse renameGroup(String userEmail, String oldName, String newName) throws CEException,WSException;
	
	public Group getContactGroup(String userEmail, String groupName) throws WSException;

	public void setLastUpdatedDateForContactGroup(String userEmail, Date lastUpdatedDate) throws CEException;

	public ContactGroups getContactGroups(String userEmail) throws CEException;
	
	public Set<String> getGroupNames(String userEmail) throws CEException;
	
	public void deleteGroup(String userEmail,String groupName) throws CEException;

	public Contact getContact(String userEmail, long contactId) throws CEException;	
	
	public boolean isInitialDRSSyncComplete();

	/**
	 * Returns a SearchResult rather than a list and carries member ID, bsid and authorization
	 * values alongside the request. executeVDNSearch takes the same arguments but returns a
	 * VDNSearchResult.
	 */
	public SearchResult getContacts(String userEmail, int maxResults, SearchRequest searchRequest, String memberId, String bsid,String authorization) throws CEException;

	/**
	 * Takes the criteria as a Criteria list and uses a flag to mark the call as a contact search.
	 */
	public List<Contact> getContacts(String userEmail, boolean isContactSearch, int maxResults, List<Criteria> searchCriteria) throws CEException;

	public void setNotifiationProcessor(ACSNotificationProcessor acsNotifiationProcessor);
	
	public String getEntityTag(String neId) throws CEException;

	public void setSearchNotifiationProcessor(ACSNotificationProcessor<SearchNotification> notificationProcessor);

	/**
	 * Overloaded by email and by numeric user ID, as is isUserLocked below.
	 */
	public boolean isUserUnderCommunityMove(String userEmail) throws CEException;
	
	public boolean isUserUnderCommunityMove(long userId) throws CEException;

	/**
	 * Each check takes the user's email plus a list of values to match: email addresses here,
	 * NetID phone numbers in the next method.
	 */
	boolean checkContactExistByEmailAddress(String userEmail, List<String> emailAddresses) throws CEException;
	boolean checkContactExistByPhoneNumber(String userEmail, List<NetID> phoneNumberList) throws CEException;
	
	public boolean isUserLocked(String userEmail) throws CEException;
	boolean isUserLocked(long userId) throws CEException;

	public void setContactGroupNotificationProcessor(ACSNotificationProcessor<ContactGroupStateChangeNotification> notificationProcessor);
	public ACSNotificationProcessor<ContactGroupStateChangeNotification> getContactGroupNotificationProcessor();
	
	public String getEntityGroupContacts(String userEmail);
	public Date getLastUpdatedDateContactGroup(String groupName) throws CEException;
	
	
	/**
	 * Runs a VDN search for the given search request.
	 */
	public VDNSearchResult executeVDNSearch(String userEmail, int maxResults, SearchRequest searchRequest,
			String memberId, String bsid, String authorization) throws CEException;

}
