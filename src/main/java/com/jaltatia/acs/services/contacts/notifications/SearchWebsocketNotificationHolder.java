/*
 * Delivers search-progress events to websocket subscribers of the searchContacts service.
 * registerService enrolls the service with the notification client, together with
 * SearchSubscriptionValidationCallback and SearchStateCallback. handleNotification turns each
 * event into a string map and sends it to the event user's normalized id plus -searchNotification.
 * That is the same identifier the validator returns for an accepted subscription.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.notifications.NotificationEvent;
import com.jaltatia.acs.notifications.NotificationListener;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.NotificationClient;
import com.jaltatia.cas.stores.cassandra.JsonObjectConverter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SearchWebsocketNotificationHolder implements NotificationListener<SearchNotification> {

    private static final Logger LOGGER = LoggerManager.getLogger(SearchWebsocketNotificationHolder.class.getName());

    private static final String SERVICE = "searchContacts";

    protected static final String ENTITY_TAG = "entityTag";

    private static final String VERSION = "1";
    private static final String HAS_MORE_RESULTS = "hasMoreResults";
    private static final String PARTIAL_RESULTS = "partialResults";
    private static final String SEARCH_ID = "searchId";
    private static final String DATA = "data";

    private final NotificationClient notificationClient;
    private final UserServiceIface userService;


    public SearchWebsocketNotificationHolder(final NotificationClient notificationClient,
                                             final UserServiceIface userService) {
        this.notificationClient = notificationClient;
        this.userService = userService;
    }

    /**
     * The registration uses the same application name and SERVICE constant that handleNotification
     * sends under, so accepted subscriptions and outgoing messages meet on one service.
     */
    public void registerService() {
        LOGGER.logBuilderFinest("registerService ",
                "acs",
                SERVICE, VERSION);
        notificationClient.registerService("acs",
                SERVICE, VERSION,
                new SearchSubscriptionValidationCallback(userService),
                new SearchStateCallback());
    }

    @Override
    public void handleNotification(NotificationEvent<SearchNotification> event) {
        String userId = event.getUserId();
        userId = PeopleServiceUtils.getuserIdFromEmail(userId).toLowerCase();
        LOGGER.logBuilderFine("UserId   :", userId);
        SearchNotification searchNotification = event.getContents();
        final Map<String, String> contentsMap = new HashMap<String, String>();
        // hasMoreResults is always present, as "true" or "false". partialResults appears only when
        // it is true, so an absent key stands for false.
        contentsMap.put(HAS_MORE_RESULTS, String.valueOf(searchNotification.isHasMoreContacts()));
        if (searchNotification.isPartialResults()) {
            contentsMap.put(PARTIAL_RESULTS, "true");
        }
        // If the data cannot be converted to JSON, the failure is logged and the event is dropped
        // without sending any message.
        try {
            contentsMap.put(SEARCH_ID, searchNotification.getSearchId());
            contentsMap.put(DATA, JsonObjectConverter.toJson(searchNotification.getData(), false));
        } catch (IOException e) {
            LOGGER.logException(e, "Failed to send Search Notification ", event);
            return;
        }
        LOGGER.logBuilderFine("contentsMap :", contentsMap,
                "Notification identifier is ", userId + "-searchNotification");
        // The target must stay in step with the suffix added in
        // SearchSubscriptionValidationCallback, or messages would go to an identifier that no
        // subscription was filed under.
        notificationClient.sendNotification("acs",
                SERVICE,
                userId + "-searchNotification",
                contentsMap);
    }

    @Override
    public String getName() {
        return "Search WebSocket Listener";
    }
}
