/*
 * Shared constants: the default wait, in seconds, for client replies to asynchronous requests, the
 * error code strings for PPM contact operations, and one map key.
 */
package com.jaltatia.acs.constants;

/**
 * Common Constants.
 */
public interface CommonConstants {
    /**
     * Default time (in seconds) to wait for client applications to respond to asynchronous requests.
     */
    int DEFAULT_ASYNC_TIMEOUT = 30;

    /**
     * Each error code is matched by its exact, case-sensitive text, so changing a value changes
     * which codes are recognised.
     */
    String PPM_DATABASE_ERROR = "DatabaseError";
    String PPM_DUPLICATE_CONTACT = "DuplicateContact";
    String PPM_NOT_IM_USER = "NotIMUser";
    String PPM_CONTACT_ADDRESS_NULL = "ContactAddressNull";
    String PPM_INVALID_CONTACT = "InvalidContact";
    String PPM_REQUIRED_DATA_MISSING = "RequiredDataMissing";
    String PPM_INVALID_VALUE = "InvalidValue";
    String PPM_DATABASE_NOT_ACCESSIBLE = "DatabaseNotAccessible";
    String PPM_INTERNAL_ERROR = "InternalError";
    String PPM_CONTACT_DOES_NOT_EXIST = "ContactDoesNotExist";
    String PPM_CONTACT_NO_PROFILE = "ContactNoProfile";
    String PPM_SM_CERTIFICATE_INVALID = "SMCertificateInvalid";


    /**
     * This key is "isFavorite", while ContactConstants.FAVOURITE is "favourite", so the two cannot
     * be swapped as keys.
     */
    String FAVORITE_KEY = "isFavorite";
}
