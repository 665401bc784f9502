package com.jaltatia.cas.licensing.enums;

/**
 * This class represents the individual licensing error codes.
 */
public enum LicenseErrorCode {

    /** Indicates that an unknown error has occurred. */
    UNKNOWN_ERROR,

    /** Invalid Capacity */
    INVALID_FEATURE_CAPACITY,

    /** Invalid Feature Value */
    INVALID_FEATURE_VALUE,

    /** Indicates that authentication has failed. */
    AUTHENTICATION_FAILED,

    /** Indicates that a connection could not be made.  */
    CONNECTION_REFUSED,

    /** Indicates that the requested feature information is not available. */
    FEATURE_NOT_FOUND,

    /** Indicates that the WebLM software version is not compatible with the local software version. */
    INCOMPATIBLE_SOFTWARE_VERSION,

    /** Indicates that an internal error has occurred. */
    INTERNAL_ERROR,

    /** Indicates that the parameters passed are invalid or missing. */
    INVALID_PARAMETER,

    /** Indicates an invalid request to the server. */
    INVALID_REQUEST_TO_SERVER,

    /** Invalid retry interval. */
    INVALID_RETRY_INTERVAL,

    /** Indicates an invalid response from the server. */
    INVALID_RESPONSE_FROM_SERVER,

    /** Indicates an invalid URL parameter.*/
    INVALID_URL,

    /** Indicates that the URL protocol is invalid. */
    INVALID_URL_PROTOCOL,

    /** Indicates that the license has expired.  */
    LICENSE_EXPIRED,

    /** Indicates that the Multi Site field is invalid. */
    MULTI_SITE_INVALID,

    /** Indicates that no licenses were found. */
    NO_LICENSES_FOUND,

    /** No route to host */
    NO_ROUTE_TO_HOST,

    /** No data. */
    NODATA,

    /** No recovery. */
    NORECOVERY,

    /** Indicates the host we attempted to connect to was not a Licensing Server.  */
    NOT_A_LICENSE_SERVER,

    /** Indicates that the product was not found.  */
    PRODUCT_NOT_FOUND,

    /** Indicates that there was a problem connecting to the Licensing Server.  */
    SERVER_CONNECTION_PROBLEM,

    /** Indicates that the license server is restarting. */
    SERVER_RESTARTING,

    /** Indicates a problem with the Secure Socket Layer connection.  */
    SSL_CONNECTION_PROBLEM,

    /** Indicates that the connection with the Licensing Server timed out.  */
    TIMEOUT,

    /** The trustedcerts.properties file not found. */
    TRUSTEDCERT_PROPERTIES_FILE_NOT_FOUND,

    /** The request should be retried. */
    TRYAGAIN,

    /** Indicates that the hostname could not be found. */
    UNKNOWNHOST
}
