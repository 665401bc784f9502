/*
 * Connects contact state-change events to websocket clients. registerService enrolls the
 * getContacts service with the notification client, wiring in a subscription validator and a
 * resource-state callback. handleNotification turns each event into a small string map and sends
 * it under that same service. The event's user id is normalized the same way
 * GetContactsSubscriptionValidationCallback normalizes the identifier it returns, so a message
 * targets the key its subscription was filed under.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.notifications.ContactStateChangeNotification;
import com.jaltatia.acs.notifications.NotificationEvent;
import com.jaltatia.acs.notifications.NotificationListener;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.NotificationClient;

import java.util.HashMap;
import java.util.Map;

public class GetContactsWebsocketNotificationHolder implements NotificationListener<ContactStateChangeNotification> {
    private static final Logger LOGGER = LoggerManager.getLogger(GetContactsWebsocketNotificationHolder.class.getName());

    private static final String SERVICE = "getContacts";

    protected static final String ENTITY_TAG = "entityTag";
    protected static final String ACTION = "action";
    protected static final String URL = "url";

    private static final String VERSION = "1";

    private final NotificationClient notificationClient;
    private final UserServiceIface userService;


    public GetContactsWebsocketNotificationHolder(final NotificationClient notificationClient,
                                                  final UserServiceIface userService) {
        this.notificationClient = notificationClient;
        this.userService = userService;
    }

    /**
     * The service name registered here is the same SERVICE constant that handleNotification sends
     * under. The validator built here is the one that decides whether each getContacts
     * subscription is accepted.
     */
    public void registerService(ContactService contactService) {

        notificationClient.registerService("acs",
                SERVICE, VERSION, new GetContactsSubscriptionValidationCallback(userService),
                new GetContactsResourceStateCallback(contactService, userService));
    }

    @Override
    public void handleNotification(NotificationEvent<ContactStateChangeNotification> event) {
        String userId = event.getUserId();
        // This normalization must match the one in the validator's return value, or the send would
        // target an identifier that no subscription was filed under.
        userId = PeopleServiceUtils.getuserIdFromEmail(userId).toLowerCase();
        ContactStateChangeNotification contactNotification = event.getContents();
        LOGGER.logBuilderFine("Sending  notification :", contactNotification);
        final Map<String, String> contentsMap = new HashMap<>();
        // The action is always sent. The URL is added only when the contact URI is non-null and
        // the action is not REFRESH, so a refresh message carries the action alone.
        contentsMap.put(ACTION, contactNotification.getAction().value());
        if (contactNotification.getContactURI() != null && !(contactNotification.getAction() == ContactNotificationAction.REFRESH)) {
            contentsMap.put(URL, contactNotification.getContactURI());
        } else {
            LOGGER.logBuilderFine("URI wouldnt be part of Notification , either its NULL or its a REFRESH notification :", contactNotification);
        }
        LOGGER.logBuilderFine("Sending  notification :contentsMap ", contentsMap);
        notificationClient.sendNotification("acs",
                SERVICE, userId, contentsMap);
    }

    @Override
    public String getName() {
        return "WebSocket Listener";
    }

}
