package com.jaltatia.cas.common.csrf.filter;

/**
 * Constants used by the CAS Framework
 * 
 */
public final class CSRFConstants {

    // No-args constructor
    private CSRFConstants() {
    }

    /**
     * CSRF X-Jaltatia-Requested-With Header
     */
    public static final String X_JALTATIA_REQUESTED_WITH_HEADER_STRING =  "X-Jaltatia-Requested-With";
    
    /**
     * CSRF token tag
     */
    public static final String BSID_TOKEN_TAG = "bsid";
}
