package com.jaltatia.cas.drs.common;

/**
 * A vector directory number (VDN) of a communication manager, as found by the VDN search: its name
 * and extension.
 */
public class VDNDetails {

    private String name;
    private String extension;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "VDNDetails [name=" + name + ", extension=" + extension + "]";
    }
}
