/*
 * Maps an owner's index type and value to the set of person ids that match it. The set is stored
 * as a read-only view and handed out as a further read-only view.
 */
package com.jaltatia.acs.domain;

import java.util.Collections;
import java.util.Set;

/**
 * PersonIndexStrictMatch maps an index value of an owner to the set of person
 * ids that match it exactly.
 * 
 *
 */

public class PersonIndexStrictMatch {

    private String indexValue;
    private long ownerUserId;
    private String indexType;
    private Set<Long> personIdSet;

    public String getIndexType() {
        return this.indexType;
    }

    public long getOwnerUserId() {
        return this.ownerUserId;

    }

    public String getIndexValue() {
        return this.indexValue;
    }

    public Set<Long> getPersonId() {
        return Collections.unmodifiableSet(this.personIdSet);
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;

    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;

    }

    public void setIndexValue(String indexValue) {
        this.indexValue = indexValue;

    }

    /**
     * Wraps the caller's set without copying, so its later changes show through. getPersonId needs
     * this setter to have run first, since wrapping a null set throws.
     */
    public void setPersonId(Set<Long> personIdSet) {
        this.personIdSet = Collections.unmodifiableSet(personIdSet);

    }

}
