/*
 * Carries one named end point value of a contact with an editable flag and its provenance. Two
 * entries are equal when name and value match, whatever their editable state or sources.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A named end point value of a contact, with the sources it came from.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EndPointData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private boolean editable = true;
    /**
     * Starts empty and setProvenance replaces null with an empty list, so the getter never returns
     * null.
     */
    private List<Provenance> provenance = new ArrayList<>();

    public EndPointData() {
    }

    public EndPointData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * Equal when name and value match; Contact drops duplicates through a HashSet.
     */
    @Override
    public int hashCode() {
        // For example, ("sip", "a@b") from a User source and from a Directory source are equal, so
        // a HashSet keeps whichever was added first.
        return Objects.hash(name, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EndPointData)) {
            return false;
        }
        EndPointData other = (EndPointData) obj;
        // Unlike ContactPrimaryHandle, the value is compared with case.
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    @Override
    public String toString() {
        // Editable is not printed.
        return "EndPointData [name=" + name + ", value=" + value + ", provenance=" + provenance + "]";
    }
}
