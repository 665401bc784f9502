/*
 * Holds one contact value with its list of Provenance entries, and equality and hashing use both.
 * The same value from different sources is therefore a different attribute. Null fields are left
 * out of Jackson output. The provenance list, though, starts empty and setProvenance turns null
 * into empty, so it is written as an empty list rather than dropped.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One value of a contact together with the sources it came from.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private List<Provenance> provenance = new ArrayList<>();

    public ContactAttribute() {
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show here.
     */
    public ContactAttribute(String value, List<Provenance> provenance) {
        this.value = value;
        setProvenance(provenance);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Provenance> getProvenance() {
        return provenance;
    }

    /**
     * A null list is kept as an empty one, so callers may always ask for its size.
     */
    public void setProvenance(List<Provenance> provenance) {
        this.provenance = provenance != null ? provenance : new ArrayList<>();
    }

    @Override
    public int hashCode() {
        // The hash follows the list's current content, so changing the list while this object is
        // in a hash set or is a map key changes its hash.
        return Objects.hash(value, provenance);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactAttribute)) {
            return false;
        }
        ContactAttribute other = (ContactAttribute) obj;
        // List equality is ordered: the same sources in another order make two attributes unequal.
        return Objects.equals(value, other.value) && Objects.equals(provenance, other.provenance);
    }

    @Override
    public String toString() {
        return "ContactAttribute [value=" + value + ", provenance=" + provenance + "]";
    }
}
