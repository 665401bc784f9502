/*
 * Holds shared constants for the picture service: search parameter and contact names, user-facing
 * error and status messages, image size limits, storage connection settings, and the six named
 * picture scales with their pixel edge sizes. All fields are static, and the private constructor
 * keeps the class from being instantiated. The pixel sizes and the file separator are read from
 * system properties once, when the class loads; everything else is fixed text or numbers.
 */
package com.jaltatia.acs.services.picture.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * PSCore Constants Class.
 */
public final class PictureServiceConstants {

    public static final String SEARCH_PARAM_E164            = "e164";
    public static final String SEARCH_PARAM_EXT             = "ext";
    public static final String SEARCH_PARAM_SIP             = "sip";
    public static final String SEARCH_PARAM_EMAIL           = "email";

    public static final float FLOAT_VALUE = 0.01f;
    public static final int MAX_CONTACT_PRIORITY  = 1;
    public static final String STR_DELIMITER = ".";

    /**
     * Taken from the JVM's file.separator property at class load, so it is "/" on Unix-like
     * systems and "\" on Windows.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    public static final String HOSTNAME = "localhost";

    public static final String CONTACT_NAME_EMAIL    =  "EMail";
    public static final String CONTACT_NAME_SIP      =  "JALTATIA-SIP";
    public static final String CONTACT_NAME_EXT      =  "JALTATIA-EXTN";
    public static final String CONTACT_NAME_E164     =  "JALTATIA-E164";
    public static final String CONTACT_NAME_URL      = "User-Photo";

    public static final String HTTP             = "http";
    public static final String COLON            = ":";
    public static final String DOUBLESLASH      = "//";
    public static final String PORTNU           = "9081";

    public static final String SERVER_PROPERTY_NOT_FOUND_ERROR_INSTR = "Unable to load the server properties file (server.properties)";

    public static final String ERROR_EX_STRING = "Error while upload image on server ";
    public static final String ERROR_GET_STRING = "Error while get image on server ";
    public static final String ERROR_SAVE_IMAGE = "Error while image save to media container";
    public static final String ERROR_DELETE_IMAGE = "Error while deleting image";
    public static final String ERROR_UNAUTH_STRING = "You are not authorized to use this service";
    public static final String ERROR_NOACCEPT_STRING = "The requested format(s) specified in the Accept Header is not supported by this API";
    public static final String ERROR_INVALID_PARAMETERS = "Entered Parameter/s are Invalid";
    public static final String ERROR_IO_STRING = "Error while reading file from server.";
    public static final String ERROR_NOT_VALIDATE_FILE = "Picture deleted by user or it is not validated.";


    public static final String FILE_NOT_FOUND_ERROR = "The User Image was not found ";
    public static final String FILE_NOT_FOUND_ERROR_INSTR = "Please ensure file exists and case-sensitivity matches.";
    public static final String UPDATE_FAILED = "User picture Update Failed";

    public static final String DISPLAY_IMAGE_SAVE_FAIL = "Error while saving image to media container";

    public static final String DISPLAY_IMAGE_DELETE_FAIL = "Error while deleting image from media container";

    public static final String DISPLAY_UNAUTH_STRING = "You are not authorized to use this service, User should have publish permission";

    public static final String INVALID_ATTACHMENT_TYPE  = "Invalid Content Type";
    public static final String DISPLAY_ATTACHMENT_STRING  = "Accepted content types are xml and/or image/jpeg, image/png";

    public static final String INVALID_IMAGE_LENGTH = "Image size is more than the specified size";
    public static final String DISPLAY_IMAGE_LENGTH_STRING = "Image size cannot exceed 100KB";

    public static final String UNAUTHORIZED_PUBLISH = "DisplayUnauthorizedMsg";

    public static final String DELETE_SUCCESS = "Successfully deleted user picture";
    public static final String VALIDATE_SUCCESS = "Successfully validate user picture : ";

    public static final String INVALID_USER = "Unable to identify the user in the System  ";

    public static final Integer DIGIT0 = 0;
    public static final Integer EPOCH_TIME_CORRECTION = 1000;

    public static final String PICTURE_SERVICE_CONTEXTROOT = "/services/context/picture";
    /**
     * Equals the character count of PICTURE_SERVICE_CONTEXTROOT: "/services" is 9, "/context" 8
     * and "/picture" 8, giving 25, so the two must be changed together.
     */
    public static final int PICTURE_SERVICE_CONTEXTROOT_LENGHT = 25;
    /**
     * 102400 bytes is 100 × 1024, the 100KB ceiling stated in DISPLAY_IMAGE_LENGTH_STRING; the
     * number and the message must stay in step.
     */
    public static final int MAXLIMIT = 102400;

    public static final int DB_PORT = 9160;

    public static final String CLUSTER_NAME = "JaltatiaMsgCluster-1";
    public static final String POOL_NAME = "PicturePool";

    public static final int MAXCONN = 50;
    public static final int MAXTHREADS = 100;
    /**
     * 50 × 1024 = 51200 bytes, half of MAXLIMIT.
     */
    public static final int MAXCHINKSIZE = 50*1024;
    public static final String MEDIA_CONTAINER_NAME = "PictureStore";


    public static final String XSMALL  = "xsmall";
    public static final String SMALL   = "small";
    public static final String MEDIUM  = "medium";
    public static final String LARGE   = "large";
    public static final String XLARGE  = "xlarge";
    public static final String XXLARGE = "xxlarge";

    /**
     * Integer.getInteger reads the named system property (for example -Dxsmall_px=48 gives 48) and
     * falls back to the default when the property is missing or not a valid int; the value is
     * fixed once the class has initialised.
     */
    public static final int XSMALL_PX  = Integer.getInteger("xsmall_px",32);
    public static final int SMALL_PX   = Integer.getInteger("small_px",64);
    public static final int MEDIUM_PX  = Integer.getInteger("medium_px",128);
    public static final int LARGE_PX   = Integer.getInteger("large_px",256);
    public static final int XLARGE_PX  = Integer.getInteger("xlarge_px",512);
    public static final int XXLARGE_PX = Integer.getInteger("xxlarge_px",1024);

    /**
     * Ordered from smallest to largest, matching the pixel constants above; Arrays.asList returns
     * a fixed-size list whose elements can still be set, which is why it stays private.
     */
    private static final List<String> SCALE_LIST = Arrays.asList(XSMALL,SMALL,MEDIUM,LARGE,XLARGE,XXLARGE);

    /**
     * Returns a read-only view of SCALE_LIST, so calling add or set on the result throws
     * UnsupportedOperationException.
     */
    public static List<String> getScaleList() {
        return Collections.unmodifiableList(SCALE_LIST);
    }

    // restrict from object creation, a util class.
    private PictureServiceConstants() {
    }

}
