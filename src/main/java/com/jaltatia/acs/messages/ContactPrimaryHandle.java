/*
 * Carries one email or IM handle of a contact with its editable state and provenance for the REST
 * interface. Equality ignores the value's case and the sources, so a hash set keeps one handle per
 * type and address.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An email or IM address of a contact: its type, its value, the sources it came from and whether
 * the user may change it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactPrimaryHandle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String value;
    private boolean editable = true;
    /**
     * Starts empty and setProvenance replaces null with an empty list, so the getter never returns
     * null.
     */
    private List<Provenance> provenance = new ArrayList<>();

    public ContactPrimaryHandle() {
    }

    /**
     * Editable stays true and provenance stays empty.
     */
    public ContactPrimaryHandle(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
     * Two handles are the same address when type and value match, ignoring the case of the value.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, value == null ? null : value.toLowerCase());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactPrimaryHandle)) {
            return false;
        }
        ContactPrimaryHandle other = (ContactPrimaryHandle) obj;
        // The type is compared with case, so "email" and "EMAIL" are different handles.
        return Objects.equals(type, other.type)
                && (value == null ? other.value == null : value.equalsIgnoreCase(other.value));
    }

    @Override
    public String toString() {
        return "ContactPrimaryHandle [type=" + type + ", value=" + value + ", editable=" + editable
                + ", provenance=" + provenance + "]";
    }
}
