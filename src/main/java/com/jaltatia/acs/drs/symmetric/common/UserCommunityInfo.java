/*
 * Mutable record of a user community change: the old and new community IDs, the old and new sets
 * of instance IDs, and one profile ID. The sets are wrapped read-only both when stored and when
 * read, and a null set reads back as empty.
 */
package com.jaltatia.acs.drs.symmetric.common;

import java.util.Collections;
import java.util.Set;

/**
 * 
 * Object to hold information related to UserCommunityChanges.
 * 
 */
public class UserCommunityInfo {

    private Set<Long> oldAsmInstanceIds;
    private Set<Long> newAsmInstanceIds;
    /**
     * Primitive longs, so an unset ID reads as 0 rather than null.
     */
    private long oldUserCommunityId;
    private long newUserCommunityId;
    private long asmComprofileId;
    /**
     * @return the oldAsmInstanceIds
     */
    public Set<Long> getOldAsmInstanceIds() {
        return oldAsmInstanceIds != null ? Collections.unmodifiableSet(oldAsmInstanceIds) : Collections.<Long> emptySet();
    }
    public void setOldAsmInstanceIds(Set<Long> oldAsmInstanceIds) {
        // Stores a read-only view, not a copy, so changes the caller later makes to the passed set
        // still appear through the getter.
        this.oldAsmInstanceIds = oldAsmInstanceIds != null ? Collections.unmodifiableSet(oldAsmInstanceIds) : null;
    }
    public Set<Long> getNewAsmInstanceIds() {
        return newAsmInstanceIds != null ? Collections.unmodifiableSet(newAsmInstanceIds) : Collections.<Long> emptySet();
    }
    public void setNewAsmInstanceIds(Set<Long> newAsmInstanceIds) {
        this.newAsmInstanceIds = newAsmInstanceIds != null ? Collections.unmodifiableSet(newAsmInstanceIds) : null;
    }
    public long getOldUserCommunityId() {
        return oldUserCommunityId;
    }
    public void setOldUserCommunityId(long oldUserCommunityId) {
        this.oldUserCommunityId = oldUserCommunityId;
    }
    public long getNewUserCommunityId() {
        return newUserCommunityId;
    }
    public void setNewUserCommunityId(long newUserCommunityId) {
        this.newUserCommunityId = newUserCommunityId;
    }
    public long getAsmComprofileId() {
        return asmComprofileId;
    }
    public void setAsmComprofileId(long asmComprofileId) {
        this.asmComprofileId = asmComprofileId;
    }
    @Override
    public String toString() {
        // Prints the stored sets directly, so an unset set shows as null here even though its
        // getter returns an empty set.
        return "UserCommunityInfo [oldAsmInstanceIds=" + oldAsmInstanceIds + ", newAsmInstanceIds=" + newAsmInstanceIds
                + ", oldUserCommunityId=" + oldUserCommunityId + ", newUserCommunityId=" + newUserCommunityId + ", asmComprofileId="
                + asmComprofileId + "]";
    }

}
