/*
 * Notification for renaming a contact group: the inherited group name holds the old name and
 * newGroupName holds the new one.
 */
package com.jaltatia.acs.notifications;

import com.jaltatia.acs.enums.ContactGroupNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;

public class ContactGroupNameChangeNotification extends ContactGroupStateChangeNotification {

    private final String newGroupName;

    /**
     * @param userId
     * @param oldGroupName
     * @param newGroupName
     * @param action
     * @param source
     */
    public ContactGroupNameChangeNotification(final String userId, final String oldGroupName,
            final String newGroupName, final ContactGroupNotificationAction action, final NotificationSource source) {
        // The old name goes up as groupName, so getGroupName() returns the name from before the
        // rename.
        super(userId, oldGroupName, action, source);
        this.newGroupName = newGroupName;
    }

    /**
     * @return the newGroupName
     */
    public String getNewGroupName() {
        return newGroupName;
    }

}
