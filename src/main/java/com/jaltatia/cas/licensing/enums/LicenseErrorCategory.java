package com.jaltatia.cas.licensing.enums;

/**
 * This class represents the individual licensing error categories.
 */
public enum LicenseErrorCategory {

    /**
     * Indicates an error related to the connection between the client and the licensing server.
     */
    CONNECTION,

    /**
     * Indicates an error related to the licensed value(s) or count(s).
     */
    LICENSE,

    /**
     * Indicates an internal failure of the licensing components.
     */
    INTERNAL
}
