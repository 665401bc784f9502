/*
 * A value object for one trusted host name, with equality, hash and ordering all based on that one
 * string.
 */
package com.jaltatia.cas.trustedhosts;

/**
 * A trusted host, by its IP address or FQDN. Hosts are equal, and ordered, by name.
 */
public class HostDataObject implements Comparable<HostDataObject> {

    private final String name;

    public HostDataObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(HostDataObject other) {
        return name.compareTo(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        HostDataObject other = (HostDataObject) obj;
        // Exact, case-sensitive match, and getClass excludes subclasses from equality.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
