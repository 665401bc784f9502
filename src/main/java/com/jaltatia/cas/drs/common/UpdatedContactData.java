package com.jaltatia.cas.drs.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SM and CM addresses of the System Manager users whose contact data changed, keyed by login name.
 */
public class UpdatedContactData {

    private final Map<String, AADSContactData> mapLoginNameAADSContactData = new LinkedHashMap<>();

    public Map<String, AADSContactData> getMapLoginNameAADSContactData() {
        return mapLoginNameAADSContactData;
    }

    @Override
    public String toString() {
        return "UpdatedContactData [mapLoginNameAADSContactData=" + mapLoginNameAADSContactData + "]";
    }
}
