package com.jaltatia.acs.enums;

/**
 * Enum represents Integrity Check sources.
 */
public enum IntegrityCheckSource {

    /**
     * Integrity check was initiated by CI audit.
     */
    CI_AUDIT,
    
    /**
     * Integrity check was initiated by ACS Admin UI, by an admin user.
     */
    ADMIN_UI,

    /**
     * Integrity check was initiated for failed users.
     */
    FAILED_USERS_AUDIT;
}
