package com.jaltatia.acs.common;

/**
 * The ACS name of the CAS PojoMapper: toJson and fromJson are inherited from it.
 */
public final class PojoMapper extends com.jaltatia.cas.common.json.PojoMapper {

    private PojoMapper() {
    }
}
