/*
 * Immutable record of a change to one of a user's contact groups: the user, the group name, the
 * action taken and the source of the change. Every field is final and set only in the constructor.
 * Subclasses extend it with a member list or a new group name, and toString lists only these four
 * fields.
 */
package com.jaltatia.acs.notifications;

import com.jaltatia.acs.enums.ContactGroupNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;

public class ContactGroupStateChangeNotification {

    private final String userId;
    private final String groupName;
    private final ContactGroupNotificationAction action;
    private final NotificationSource source;

    /**
     * Takes no argument checks: nulls are stored as given and print as "null" in toString.
     */
    public ContactGroupStateChangeNotification(final String userId, final String groupName,
            final ContactGroupNotificationAction action, final NotificationSource source) {
        this.userId = userId;
        this.groupName = groupName;
        this.action = action;
        this.source = source;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @return the action
     */
    public ContactGroupNotificationAction getAction() {
        return action;
    }

    /**
     * @return the source
     */
    public NotificationSource getSource() {
        return source;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ContactGroupStateChangeNotification [userId=" + userId + ", groupName=" + groupName + ", action="
                + action + ", source=" + source + "]";
    }

}
