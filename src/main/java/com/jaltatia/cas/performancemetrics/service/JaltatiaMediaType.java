/*
 * Builds the notification command and result media types, in versions one to three, entirely from
 * string constants. It also offers quality suffixes that callers append when listing several
 * acceptable types. Every value is computed when the class is initialised and never changes. The
 * class is final, so it cannot be subclassed.
 */
package com.jaltatia.cas.performancemetrics.service;

/**
 * Holds media type strings built by concatenation; every public type has the form
 * "application/vnd.jaltatia." + "notification." + kind + version + "+json".
 */
public final class JaltatiaMediaType
{

    /**
     * Every field is a static final String built only from literals and other such constants, so
     * the public values are compile-time constants and can be used in annotations.
     */
    private static final String APPLICATION_JALTATIA = "application/vnd.jaltatia.";

    private static final String APPLICATION_RSS = "application/rss";

    private static final String JSON = "+json";

    private static final String XML = "+xml";

    private static final String TXT = "+txt";

    private static final String PRODUCT_ACS = "acs.";

    private static final String PRODUCT_ADS = "ads.";

    private static final String VERSION_V1 = ".v1";

    // MEDIA QUALITY CONSTANTS

    public static final String Q1_0 = "; q=1.0";

    /**
     * Each quality suffix starts with a semicolon so it can be appended straight onto a type:
     * COMMAND_JSON_V1 + Q0_9 ends in "+json; q=0.9".
     */
    public static final String Q0_9 = "; q=0.9";

    public static final String Q0_2 = "; q=0.2";

    public static final String Q0_1 = "; q=0.1";

    private static final String VERSION_V2 = ".v2";

    private static final String VERSION_V3 = ".v3";

    private static final String VERSION_V4 = ".v4";
    
    private static final String VERSION_V5 = ".v5";
    
    private static final String VERSION_V6 = ".v6";
    
    private static final String VERSION_V7 = ".v7";

    private static final String NOTIFICATION = "notification";

    private static final String COMMAND = "command";

    private static final String RESULT = "result";

    /**
     * PRODUCT supplies the dot after "notification"; without it the result would read
     * "...notificationcommand.v1+json".
     */
    private static final String PRODUCT = NOTIFICATION + ".";

    // JSON
    public static final String COMMAND_JSON_V1 = APPLICATION_JALTATIA + PRODUCT + COMMAND + VERSION_V1 + JSON;

    /**
     * Example: RESULT_JSON_V1 is "application/vnd.jaltatia.notification.result.v1+json". Editing any
     * private piece changes every public type that uses it.
     */
    public static final String RESULT_JSON_V1 = APPLICATION_JALTATIA + PRODUCT + RESULT + VERSION_V1 + JSON;

    /**
     * The V2 and V3 types differ from V1 only in the version fragment, giving for example
     * "application/vnd.jaltatia.notification.command.v2+json".
     */
    public static final String COMMAND_JSON_V2 = APPLICATION_JALTATIA + PRODUCT + COMMAND + VERSION_V2 + JSON;

    public static final String COMMAND_JSON_V3 = APPLICATION_JALTATIA + PRODUCT + COMMAND + VERSION_V3 + JSON;

    public static final String RESULT_JSON_V2 = APPLICATION_JALTATIA + PRODUCT + RESULT + VERSION_V2 + JSON;

    public static final String RESULT_JSON_V3 = APPLICATION_JALTATIA + PRODUCT + RESULT + VERSION_V3 + JSON;

}
