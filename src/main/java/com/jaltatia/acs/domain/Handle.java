/*
 * Holds a name and value pair that JAXB fills straight into its fields, since it has no setters.
 * Equality and hash both use the two values, so a hash set keeps one copy of each pair.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A named handle (address) of a directory contact.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Handle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public Handle() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Equal when name and value match; DirectoryContact keeps its handles in a HashSet.
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so a handle with no name or value still hashes, and two
        // all-null handles are equal.
        return Objects.hash(name, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Handle)) {
            return false;
        }
        Handle other = (Handle) obj;
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    @Override
    public String toString() {
        return "Handle [name=" + name + ", value=" + value + "]";
    }
}
