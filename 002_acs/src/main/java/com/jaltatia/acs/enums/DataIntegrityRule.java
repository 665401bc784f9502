package com.jaltatia.acs.enums;

/**
 * Data integrity rules checked on a user's contact data. The rule id is what acs.faulty_users
 * stores in its rule_id column.
 */
public enum DataIntegrityRule {

    /**
     * A strict-match row holds several persons and one of them lists that value among its own
     * email addresses.
     */
    RULE_3(3);

    private final int ruleId;

    DataIntegrityRule(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getRuleId() {
        return ruleId;
    }
}
