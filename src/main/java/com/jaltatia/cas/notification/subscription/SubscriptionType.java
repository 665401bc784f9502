/*
 * Enumerates subscription kinds, each bound to a lowercase type name.
 */
package com.jaltatia.cas.notification.subscription;

/**
 * Enum class for SubscriptionType
 * 
 *
 */
public enum SubscriptionType {

    HTTP("http"), 
    APPLE("apple");

    private final String name;
    
    SubscriptionType(String name) {
        this.name = name;
    }

    /**
     * Returns the string passed in the constant's declaration.
     */
    public String getTypeName() {
        return name;
    }
}
