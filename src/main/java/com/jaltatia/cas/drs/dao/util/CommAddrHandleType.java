package com.jaltatia.cas.drs.dao.util;

/**
 * Communication address handle types that a group's COMM_ADDR_HANDLE_TYPE setting can name. The type
 * is the System Manager handle type name (cshandletypeenum).
 */
public enum CommAddrHandleType {
    JALTATIA_SIP("sip");

    private final String type;

    CommAddrHandleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * @throws IllegalArgumentException when no constant has the given type
     */
    public static CommAddrHandleType getType(String type) {
        for (CommAddrHandleType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown communication address handle type " + type);
    }
}
