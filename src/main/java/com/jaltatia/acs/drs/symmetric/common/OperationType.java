package com.jaltatia.acs.drs.symmetric.common;

public enum OperationType {
    ADD, UPDATE, DELETE;

    /**
     * @param type
     * @return the OperationType corresponding the passed string.
     */
    public static OperationType getValueOf(String type) {
        if (type == null || type.isEmpty()) {
            throw new IllegalArgumentException("Invalid Operation type" + type);
        }
        // Matching ignores case, so "update" gives UPDATE. An unknown name makes valueOf throw
        // IllegalArgumentException.
        return valueOf(type.toUpperCase());
    }

}
