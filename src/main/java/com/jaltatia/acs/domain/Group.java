/*
 * Describes a named group owned by one id, with a list of member ids and a list of ids to remove
 * from it. The list constructor and the setters store read-only views of the given lists, and the
 * getters hand back fresh copies, so neither path lets a caller change the stored lists through
 * this object. Equality and hashing use only the name and the owner, so two groups with different
 * member lists still compare equal.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Group class represents group details
 * 
 *
 */
public class Group implements Serializable {

    private static final long serialVersionUID = -6988821421369033399L;
    private String groupName;
    private String groupOwnerId;
    private List<String> groupMembers;
    private List<String> removeMembers;

    /**
     * Leaves both lists null, so setGroupMembers and setRemoveMembers must run before the matching
     * getter, which would otherwise fail on the null list.
     */
    public Group() {
        // Empty Constructor as default.
    }

    /**
     * Starts with empty lists; nothing here exposes them for writing, so they stay empty until a
     * setter replaces them.
     */
    public Group(String groupName, String groupOwnerId) {
        this.groupName = groupName;
        this.groupOwnerId = groupOwnerId;
        this.groupMembers = new ArrayList<String>();
        this.removeMembers = new ArrayList<String>();
    }

    public Group(String groupName, String groupOwnerId, List<String> groupMembers, List<String> removeMembers) {
        this.groupName = groupName;
        this.groupOwnerId = groupOwnerId;
        // Wraps rather than copies, so later changes to the caller's list show through; a null
        // list makes unmodifiableList throw.
        this.groupMembers = Collections.unmodifiableList(groupMembers);
        this.removeMembers = Collections.unmodifiableList(removeMembers);

    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    /**
     * Email and owner id share one field: this getter and setGroupOwnerEmail read and write the
     * same value as the owner-id pair.
     */
    public String getGroupOwnerEmail() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public void setGroupOwnerEmail(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public List<String> getGroupMembers() {
        // Streams into a new list on each call, so the caller may modify the result freely.
        return groupMembers.stream().collect(Collectors.toList());
    }

    public void setGroupMembers(List<String> groupMembers) {
        this.groupMembers = Collections.unmodifiableList(groupMembers);
    }

    public List<String> getRemoveMembers() {
        return removeMembers.stream().collect(Collectors.toList());
    }

    public void setRemoveMembers(List<String> removeMembers) {
        this.removeMembers = Collections.unmodifiableList(removeMembers);
    }

    @Override
    public String toString() {
        return "Group [groupName=" + this.groupName + ", groupOwnerId=" + this.groupOwnerId + ", groupMembers=" + this.groupMembers + ", removeMembers=" + this.removeMembers
                + "]";
    }

    /**
     * Members and removals are left out here, as in equals, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.groupName == null) ? 0 : this.groupName.hashCode());
        result = prime * result + ((this.groupOwnerId == null) ? 0 : this.groupOwnerId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        Group other = (Group) obj;
        if (this.groupName == null) {
            if (other.groupName != null) {
                return false;
            }
        } else if (!this.groupName.equals(other.groupName)) {
            return false;
        }
        if (this.groupOwnerId == null) {
            if (other.groupOwnerId != null) {
                return false;
            }
        } else if (!this.groupOwnerId.equals(other.groupOwnerId)) {
            return false;
        }
        return true;
    }

}
