/*
 * Immutable record of a change to a single contact of a user, naming the contact by URI together
 * with the action and the source of the change. Every field is final and set only in the
 * constructor.
 */
package com.jaltatia.acs.notifications;

import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;

public class ContactStateChangeNotification {

    private final String userId;
    private final String contactURI;
    private final ContactNotificationAction action;
    private final NotificationSource source;

    /**
     * Takes source before action, unlike ContactGroupStateChangeNotification, which takes action
     * then source; the two types differ, so mixing up the order fails to compile.
     */
    public ContactStateChangeNotification(final String userId, final String contactURI, final NotificationSource source,
            final ContactNotificationAction action) {
        this.userId = userId;
        this.contactURI = contactURI;
        this.source = source;
        this.action = action;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the contactURI
     */
    public String getContactURI() {
        return contactURI;
    }

    /**
     * @return the source
     */
    public NotificationSource getSource() {
        return source;
    }

    /**
     * @return the action
     */
    public ContactNotificationAction getAction() {
        return action;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ContactStateChangeNotification [userId=" + userId + ", contactURI=" + contactURI + ", action=" + action
                + ", source=" + source + "]";
    }

}
