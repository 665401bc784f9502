package com.jaltatia.cas.security.keystore;

/**
 * Represents all SecurityUtil components 
 *
 */
public enum Component {
    /**
     * Factories throw IllegalArgumentException for constants they have no manager for.
     */
    SYSTEM,
    SIP,
    REST,
    OAM,
    CLUSTER,
    AAMS;
}
