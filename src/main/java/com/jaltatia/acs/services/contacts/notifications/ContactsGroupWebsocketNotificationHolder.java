/*
 * Connects contact-group change events to websocket-style subscribers through the notification
 * client. registerService registers the "contactGroups" service, version 1, under "acs" with the
 * subscription-validation and resource-state callbacks. handleNotification turns each group change
 * into a string map and sends it to the lower-cased user id. Every message carries the action,
 * group name, user id and source, plus the member list as JSON for member changes and the new name
 * for renames.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.notifications.ContactGroupMemberChangeNotification;
import com.jaltatia.acs.notifications.ContactGroupNameChangeNotification;
import com.jaltatia.acs.notifications.ContactGroupStateChangeNotification;
import com.jaltatia.acs.notifications.NotificationEvent;
import com.jaltatia.acs.notifications.NotificationListener;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.NotificationClient;
import com.jaltatia.cas.stores.cassandra.JsonObjectConverter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ContactsGroupWebsocketNotificationHolder implements
		NotificationListener<ContactGroupStateChangeNotification> {

	private static final Logger LOGGER = LoggerManager.getLogger(ContactsGroupWebsocketNotificationHolder.class.getName());

	/**
	 * The same service name is used both when registering and when sending, which ties sent
	 * notifications to subscriptions accepted by the registered callbacks.
	 */
	private static final String	SERVICE		= "contactGroups";
	protected static final String	ENTITY_TAG	= "entityTag";
	protected static final String ACTION = "action";
	protected static final String GROUP_NAME = "groupName";
	protected static final String NEW_GROUP_NAME = "newGroupName";
	protected static final String USER_ID = "userId";
	protected static final String URL = "url";
	private static final String VERSION = "1";
	private static final String SOURCE = "source";
	private static final String MEMBERS = "members";
	private final NotificationClient	notificationClient;
	private final UserServiceIface termUserService;
	private ContactService contactService;

	public ContactsGroupWebsocketNotificationHolder(final NotificationClient notificationClient, 
	        final UserServiceIface termUserService, ContactService contactService) {
		this.notificationClient = notificationClient;
		this.termUserService = termUserService;
		this.contactService = contactService;
	}

	/**
	 * The resource-state callback is built with the ContactService passed to this method, not with
	 * the one held from the constructor.
	 */
	public void registerService(final ContactService contactService) {
		notificationClient.registerService("acs", SERVICE, VERSION, new ContactGroupSubscriptionValidationCallback(termUserService),
				new ContactGroupResourceStateCallback(contactService, termUserService));

	}

	@Override
	public void handleNotification(final NotificationEvent<ContactGroupStateChangeNotification> event) {
		String userId = event.getUserId();
		// The recipient id is derived and lower-cased the same way validateSubscription derives
		// the id it returns.
		userId=PeopleServiceUtils.getuserIdFromEmail(userId).toLowerCase();
		ContactGroupStateChangeNotification contactGroupNotification = event.getContents();
		LOGGER.logBuilderFine("Sending  notification :",contactGroupNotification);
		Map<String, String> contentsMap = new HashMap<String, String>();
		contentsMap.put(ACTION, contactGroupNotification.getAction().value());
		contentsMap.put(GROUP_NAME, contactGroupNotification.getGroupName());
		// This value comes from the notification contents, which may differ from the event's user
		// that the message is sent to.
		contentsMap.put(USER_ID, contactGroupNotification.getUserId());
		contentsMap.put(SOURCE, contactGroupNotification.getSource().toString());
		if (contactGroupNotification instanceof ContactGroupMemberChangeNotification) {
		    try {
	            // The members are serialized with the JsonObjectConverter call, passing false as
	            // its flag.
	            contentsMap.put(MEMBERS, JsonObjectConverter.toJson(((ContactGroupMemberChangeNotification) contactGroupNotification).getGroupMembers(), false));
		    } catch (IOException e) {
		        // If serialization fails, the whole notification is dropped instead of being sent
		        // without its member list.
		        LOGGER.logException(e, "Failed to send Search Notification ", event);
		        return;
		    }
		}
		// This check is independent of the member-change check, so a notification that is both
		// types gets both extra fields.
		if (contactGroupNotification instanceof ContactGroupNameChangeNotification) {
		    contentsMap.put(NEW_GROUP_NAME, ((ContactGroupNameChangeNotification)contactGroupNotification).getNewGroupName());
		}
		LOGGER.logBuilderFine("Sending  notification :contentsMap ",contentsMap);
		notificationClient.sendNotification("acs", SERVICE, userId, contentsMap);
	}

	@Override
	public String getName() {
		return "WebSocket Listener";
	}

}
