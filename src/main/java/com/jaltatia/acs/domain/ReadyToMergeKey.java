/*
 * Immutable composite key built from a person id, an owner user id and a contact source string,
 * either directly or from a Person through its getters. equals and hashCode both cover all three
 * fields. A null source is allowed and matches only another null source, so instances can serve as
 * hash map or set keys.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

public class ReadyToMergeKey implements Serializable{

    private static final long serialVersionUID = 3189248072061212847L;
    private final long personId;
    private final long userId;
    private final String contactSource;
    
    public ReadyToMergeKey(long personId, long userId, String source){
	   this.personId = personId;
	   this.userId = userId;
	   this.contactSource = source;
    }
    
    /**
     * Reads the three values once at construction, so later changes to the Person do not alter
     * this key.
     */
    public ReadyToMergeKey(Person contact){
	   this(contact.getPersonID(), contact.getOwnerUserID(), contact.getContactSrc());
    }

    public long getPersonId() {
        return personId;
    }

    public long getUserId() {
        return userId;
    }

    public String getContactSource() {
        return contactSource;
    }

    @Override
    public String toString() {
        return "ReadyToMergeKey [personId=" + personId + ", userId=" + userId + ", contactSource=" + contactSource
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((contactSource == null) ? 0 : contactSource.hashCode());
        // Each 64-bit id is folded into 32 bits by XOR of its high and low halves; for example, a
        // null source, personId 1 and userId 2 give 31, then 31*31+1 = 962, then 31*962+2 = 29824.
        result = prime * result + (int) (personId ^ (personId >>> 32));
        result = prime * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ReadyToMergeKey other = (ReadyToMergeKey) obj;
        if (contactSource == null) {
            if (other.contactSource != null)
                return false;
        } else if (!contactSource.equals(other.contactSource))
            return false;
        if (personId != other.personId)
            return false;
        if (userId != other.userId)
            return false;
        return true;
    }

}
