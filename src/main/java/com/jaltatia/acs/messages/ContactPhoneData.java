/*
 * Carries one phone number of a contact for the REST interface, together with its type, category,
 * labels, string flags, editable state and provenance. Only number and type take part in equality
 * and hashing. A hash set therefore keeps one entry per number and type, and entries that differ
 * only in labels, flags or sources count as one. Null fields are left out of Jackson output;
 * editable is a primitive and is always written.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A phone number of a contact as the REST interface shows it: the values of
 * {@link com.jaltatia.acs.domain.ContactPhoneData} plus the sources it came from and whether the
 * user may change it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactPhoneData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    private String type;
    private String category;
    private String label1;
    private String label2;
    /**
     * The flags are strings, so any text is stored as is, and a null flag is omitted from JSON.
     */
    private String speedDialEnabled;
    private String isPrimary;
    /**
     * A new phone is editable unless a caller clears the flag.
     */
    private boolean editable = true;
    /**
     * Starts empty and setProvenance replaces null with an empty list, so getProvenance never
     * returns null.
     */
    private List<Provenance> provenance = new ArrayList<>();

    public ContactPhoneData() {
    }

    /**
     * Leaves category, labels and flags null, so they are omitted from JSON until set.
     */
    public ContactPhoneData(String phoneNumber, String type) {
        this.phoneNumber = phoneNumber;
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getSpeedDialEnabled() {
        return speedDialEnabled;
    }

    public void setSpeedDialEnabled(String speedDialEnabled) {
        this.speedDialEnabled = speedDialEnabled;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<Provenance> getProvenance() {
        return provenance;
    }

    public void setProvenance(List<Provenance> provenance) {
        this.provenance = provenance != null ? provenance : new ArrayList<>();
    }

    /**
     * The same number of the same type is one phone, whatever its sources.
     */
    @Override
    public int hashCode() {
        // For example, ("555-1234", "work") with a User source and the same pair with a Directory
        // source give the same hash and are equal.
        return Objects.hash(phoneNumber, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactPhoneData)) {
            return false;
        }
        ContactPhoneData other = (ContactPhoneData) obj;
        // The comparison is exact, so "555 1234" and "555-1234" are different phones.
        return Objects.equals(phoneNumber, other.phoneNumber) && Objects.equals(type, other.type);
    }

    @Override
    public String toString() {
        // Labels, speed dial and editable are not printed.
        return "ContactPhoneData [phoneNumber=" + phoneNumber + ", type=" + type + ", category=" + category
                + ", isPrimary=" + isPrimary + ", provenance=" + provenance + "]";
    }
}
