package com.jaltatia.cas.drs.dao.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the DRS data access.
 */
public final class DAOConstants {

    /**
     * Maps a System Manager handle, written "type-subtype" (subtype "other" when it has none), to the
     * attribute name under which the staging data carries it. Handles with no entry keep their type.
     */
    public static final Map<String, String> DRS_TO_STAGING_HANDLE_MAPPING;

    static {
        Map<String, String> mapping = new HashMap<>();
        mapping.put("smtp-other", "smtpaddress");
        DRS_TO_STAGING_HANDLE_MAPPING = Collections.unmodifiableMap(mapping);
    }

    private DAOConstants() {
    }
}
