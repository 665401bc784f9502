package com.jaltatia.acs.enums;

/**
 * Data integrity rules checked on a user's contact data.
 */
public enum DataIntegrityRule {

    /**
     * A strict-match row holds several persons and one of them lists that value among its own
     * email addresses.
     */
    RULE_3
}
