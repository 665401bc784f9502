/*
 * Maps PPM error names to Error_CE values. The map is filled once in the static initializer, and
 * lookups are exact and case-sensitive, so an unlisted name gets null from get.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.acs.enums.Error_CE;

import java.util.HashMap;
import java.util.Map;

public final class PpmErrorCodeMapping
{
    
    private PpmErrorCodeMapping()
    {
        super();
    }
    
    private static final Map<String, Error_CE> ERROR_MAP = new HashMap<String, Error_CE>();
    
    static
    {
        ERROR_MAP.put("DatabaseError", Error_CE.PPM_DATABASE_ERROR);
        ERROR_MAP.put("DuplicateContact", Error_CE.PPM_DUPLICATE_CONTACT);
        ERROR_MAP.put("NotIMUser", Error_CE.PPM_NOT_IM_USER);
        ERROR_MAP.put("ContactAddressNull", Error_CE.PPM_CONTACT_ADDRESS_NULL);
        ERROR_MAP.put("InvalidContact", Error_CE.PPM_INVALID_CONTACT);
        ERROR_MAP.put("RequiredDataMissing", Error_CE.PPM_REQUIRED_DATA_MISSING);
        ERROR_MAP.put("InvalidValue", Error_CE.PPM_INVALID_VALUE);
        ERROR_MAP.put("DatabaseNotAccessible", Error_CE.PPM_DATABASE_NOT_ACCESSIBLE);
        ERROR_MAP.put("InternalError", Error_CE.PPM_INTERNAL_ERROR);
        ERROR_MAP.put("ContactDoesNotExist", Error_CE.PPM_CONTACT_DOES_NOT_EXIST);
        ERROR_MAP.put("ContactNoProfile", Error_CE.PPM_CONTACT_NO_PROFILE);
        ERROR_MAP.put("SMCertificateInvalid", Error_CE.PPM_SM_CERTIFICATE_INVALID);
    }
    
    public static Map<String, Error_CE> getErrormap()
    {
        // Returns the shared HashMap itself rather than a copy, so a change made by one caller is
        // seen by all.
        return ERROR_MAP;
    }
}
