/*
 * Wakes long-poll waiters when a contact changes: each event's user address is converted to a user
 * id and passed to the long-poll manager, which is left to notify that user's pending requests.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.notifications.ContactStateChangeNotification;
import com.jaltatia.acs.notifications.NotificationEvent;
import com.jaltatia.acs.notifications.NotificationListener;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.longpoll.AbstractLongPollManager;

public class GetContactsLongPollNotificationHolder implements NotificationListener<ContactStateChangeNotification> {
    private static final Logger LOGGER = LoggerManager.getLogger(GetContactsLongPollNotificationHolder.class.getName());
    
    private final AbstractLongPollManager longPollManager;
    
    public GetContactsLongPollNotificationHolder(final AbstractLongPollManager longPollManager) {
        this.longPollManager = longPollManager;
    }

    @Override
    public void handleNotification(NotificationEvent<ContactStateChangeNotification> event) {
        if (event != null) {
            // The id is derived from the event's address and passed on without lower-casing.
            String userId = PeopleServiceUtils.getuserIdFromEmail(event.getUserId());
            longPollManager.sendNotification(userId); 
        }
        else {
            // A null event is logged and dropped, so the manager is never called with it.
            LOGGER.error("NotificationEvent Null. Event is ignored");
        }        
    }

    @Override
    public String toString() {
        return "GetContactsLongPollNotificationHolder [longPollManager=" + longPollManager + "]";
    }

    @Override
    public String getName() {
        return "LongPoll Listener";
    }

}
