/*
 * Holds one source of a contact value, compared by all three fields. The contact message classes
 * compare their provenance lists as part of their own equality, and those list comparisons rely on
 * this equals.
 */
package com.jaltatia.acs.messages;

import java.io.Serializable;
import java.util.Objects;

/**
 * Where a contact value came from: the source type (for example "User", "Directory", "Aura"),
 * its sub type, and for a directory the name of the directory it was read from.
 */
public class Provenance implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String subType;
    private String domain;

    public Provenance() {
    }

    /**
     * Fields are stored as given; none is required.
     */
    public Provenance(String type, String subType, String domain) {
        this.type = type;
        this.subType = subType;
        this.domain = domain;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public int hashCode() {
        // Any field may be null; Objects.hash and Objects.equals treat nulls alike, so
        // ("Directory", null, null) equals another ("Directory", null, null).
        return Objects.hash(type, subType, domain);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Provenance)) {
            return false;
        }
        Provenance other = (Provenance) obj;
        return Objects.equals(type, other.type) && Objects.equals(subType, other.subType)
                && Objects.equals(domain, other.domain);
    }

    @Override
    public String toString() {
        return "Provenance [type=" + type + ", subType=" + subType + ", domain=" + domain + "]";
    }
}
