/*
 * Notification origins, each carrying a string equal to its name. fromValue maps that string back
 * to a constant by an exact, case-sensitive equals check.
 */
package com.jaltatia.acs.enums;

/**
 * Enum represents the source of Notification.
 */
public enum NotificationSource {
    SYSTEM("SYSTEM"),
    USER("USER");
    
    private final String value;
    
    NotificationSource(String v) {
        value = v;
    }
    
    public String value() {
        return value;
    }
    
    public static NotificationSource fromValue(String v) {
        for (NotificationSource c : NotificationSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for null or unmatched input such as "system". The input becomes the exception
        // message.
        throw new IllegalArgumentException(v);
    }

}
