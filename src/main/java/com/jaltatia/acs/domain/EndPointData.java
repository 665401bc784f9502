package com.jaltatia.acs.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * A named end point value of a person, kept as JSON in the persons table.
 */
public class EndPointData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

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

    /**
     * Equal when name and value match; Person drops duplicates through a HashSet.
     */
    @Override
    public int hashCode() {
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
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    @Override
    public String toString() {
        return "EndPointData [name=" + name + ", value=" + value + "]";
    }
}
