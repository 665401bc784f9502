/*
 * Contact group notification that also carries the list of member identifiers involved in the
 * change.
 */
package com.jaltatia.acs.notifications;

import com.jaltatia.acs.enums.ContactGroupNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ContactGroupMemberChangeNotification extends ContactGroupStateChangeNotification {

    private final List<String> groupMembers;

    /**
     * @param userId
     * @param groupName
     * @param groupMembers
     * @param action
     * @param source
     */
    public ContactGroupMemberChangeNotification(final String userId, final String groupName,
            final List<String> groupMembers, final ContactGroupNotificationAction action,
            final NotificationSource source) {
        super(userId, groupName, action, source);
        // Wraps the caller's list without copying it, so later changes to that list still show
        // here; a null list throws NullPointerException.
        this.groupMembers = Collections.unmodifiableList(groupMembers);
    }

    /**
     * @return the groupMembers
     */
    public List<String> getGroupMembers() {
        // Returns a new mutable copy on each call, so callers can edit the result without touching
        // the stored list.
        return groupMembers.stream().collect(Collectors.toList());
    }

}
