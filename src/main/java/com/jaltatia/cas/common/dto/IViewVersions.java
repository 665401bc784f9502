package com.jaltatia.cas.common.dto;

/**
 * The versions of the video conferencing management server the product can connect to; the
 * string form ("8.3", "9.0") is the one stored as its IVIEW_VERSION parameter.
 */
public enum IViewVersions {
    VERSION_8_3("8.3"),
    VERSION_9_0("9.0");

    private final String version;

    IViewVersions(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return version;
    }
}
