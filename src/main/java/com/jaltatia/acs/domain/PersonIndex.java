/*
 * Holds one index entry that links an owner user, an index type and an index value to a person id,
 * as a mutable bean with plain getters and setters; the longs start at 0 and the strings at null
 * until set.
 */
package com.jaltatia.acs.domain;

public class PersonIndex {

    private long ownerUserId;
    private String indexType;
    private String indexValue;
    private long personId;

    public long getOwnerUserId() {
        return this.ownerUserId;
    }

    public String getIndexType() {
        return this.indexType;
    }

    public String getIndexValue() {
        return this.indexValue;

    }

    public long getPersonId() {
        return this.personId;

    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;

    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;

    }

    public void setIndexValue(String indexValue) {
        this.indexValue = indexValue;

    }

    public void setPersonId(long personId) {

        this.personId = personId;
    }
}
