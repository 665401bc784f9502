/*
 * Defines the string keys of contact attributes and groups them into fixed arrays that say which
 * keys to fill in, which to compare for equality, which to fill for an endpoint extension or an
 * agent, and which may be saved from an exception. Single-valued and multi-valued keys are kept
 * apart, except that the endpoint-extension array adds the multi-valued phone number list to its
 * single-valued keys. The list of exception-editable keys is private and is handed out only as a
 * copy.
 */
package com.jaltatia.acs.constants;

/**
 * Contact Constants.
 */
public final class ContactConstants {

    /**
     * Callers match the string values, not the constant names, so FIRST_NAME stands for
     * "givenName" and DISPLAY_NAME for the all lower case "displayname".
     */
    public static final String CONTACT_ID = "contactId";
    public static final String CONTACT_URL = "contactUrl";
    public static final String SUR_NAME = "surName";
    public static final String FIRST_NAME = "givenName";
    public static final String DISPLAY_NAME = "displayname";
    public static final String ALIAS_GIVEN_NAME = "aliasGivenName";
    public static final String ALIAS_SUR_NAME = "aliasSurName";
    public static final String COMPANY = "company";
    public static final String LOCATION = "location";
    public static final String STREET_ADDRESS = "streetAddress";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";
    public static final String POSTAL_CODE = "postalCode";
    public static final String MANAGER = "manager";
    public static final String DEPARTMENT = "department";
    public static final String ASCII_SUR_NAME = "asciiSurName";
    public static final String ASCII_GIVEN_NAME = "asciiGivenName";
    public static final String ASCII_DISPLAY_NAME = "asciiDisplayName";
    public static final String PICTURE_URL = "pictureUrl";
    public static final String IS_BUDDY = "isBuddy";
    public static final String FAVOURITE = "favourite";
    public static final String INSTANT_CONNECTION = "instantConnection";
    public static final String NOTES = "notes";
    public static final String VIDEO_CAPABLE = "videoCapable";
    public static final String EMAIL_ADDRESS = "emailAddress";
    /**
     * Unlike the other keys, this value starts with capitals ("IMAddress"), and it must be matched
     * exactly.
     */
    public static final String IM_ADDRESS = "IMAddress";
    /**
     * The e-mail, IM, phone list and end point data keys appear only in
     * MULTI_VALUED_FIELDS_TO_POPULATE, never in the single-valued arrays, so code reading those
     * arrays never sees them.
     */
    public static final String PHONE_NUMBER_LIST = "phoneNumberList";
    public static final String END_POINT_DATA_LIST = "endPointDataList";
    public static final String WORK_ROOM_NO = "workRoomNo";
    public static final String CONTACT_IDENTIFIER = "contactIdentifier";
    public static final String PREFERRED_LANGUAGE = "preferredLanguage";
    /**
     * The agent name and extension keys are used only by AGENT_FIELDS_TO_POPULATE and appear in
     * none of the contact arrays.
     */
    public static final String AGENT_NAME = "agentName";
    public static final String AGENT_EXTENSION = "agentExtension";
    public static final String PPM_ADDRESS = "ppmAddress";
    public static final String RANK = "rank";
    /**
     * The three custom keys are in the populate, compare and endpoint-extension arrays alike.
     */
    public static final String CUSTOM_1 = "custom1";
    public static final String CUSTOM_2 = "custom2";
    public static final String CUSTOM_3 = "custom3";
    /**
     * "csContactId" is a key separate from CONTACT_ID, and both are listed in every single-valued
     * array.
     */
    public static final String CSCONTACT_ID = "csContactId";
    public static final String END_POINT_DISPLAY_NAME = "endPointDisplayName";
    public static final String ALIAS = "alias";
    /**
     * The keys from SCOPIA_USER_ID to SCOPIA_LOGIN_ID are populated and compared but left out of
     * the endpoint-extension array, as are the URL, buddy, favourite, instant connection, notes
     * and video keys.
     */
    public static final String SCOPIA_USER_ID = "scopiaUserId";
    public static final String TERMINAL_ID = "terminalId";
    public static final String TERMINAL_NAME = "terminalName";
    public static final String TERMINAL_NUMBER = "terminalNumber";
    public static final String SCOPIA_LOGIN_ID = "scopiaLoginId";

    /**
     * Represents the single valued contact fields to populate.
     */
    public static final String[] SINGLE_VALUED_FIELDS_TO_POPULATE = {
        CONTACT_ID, CONTACT_URL, SUR_NAME, FIRST_NAME, DISPLAY_NAME,
        ALIAS_GIVEN_NAME, ALIAS_SUR_NAME, COMPANY, LOCATION, STREET_ADDRESS, CITY, STATE, COUNTRY,
        POSTAL_CODE, MANAGER, DEPARTMENT, ASCII_SUR_NAME, ASCII_GIVEN_NAME, ASCII_DISPLAY_NAME,
        PICTURE_URL, IS_BUDDY, FAVOURITE, INSTANT_CONNECTION, NOTES, VIDEO_CAPABLE, WORK_ROOM_NO,
        CONTACT_IDENTIFIER, PREFERRED_LANGUAGE, PPM_ADDRESS, RANK, CUSTOM_1, CUSTOM_2, CUSTOM_3, CSCONTACT_ID,
        END_POINT_DISPLAY_NAME, ALIAS, SCOPIA_USER_ID, TERMINAL_ID, TERMINAL_NAME, TERMINAL_NUMBER, SCOPIA_LOGIN_ID
    };

    /**
     * Contact fields that will be compared to determine if equal.
     * Contact and picture urls are not compared.
     */
    public static final String[] SINGLE_VALUED_FIELDS_TO_COMPARE = {
        CONTACT_ID, SUR_NAME, FIRST_NAME, DISPLAY_NAME,
        ALIAS_GIVEN_NAME, ALIAS_SUR_NAME, COMPANY, LOCATION, STREET_ADDRESS, CITY, STATE, COUNTRY,
        POSTAL_CODE, MANAGER, DEPARTMENT, ASCII_SUR_NAME, ASCII_GIVEN_NAME, ASCII_DISPLAY_NAME,
        IS_BUDDY, FAVOURITE, INSTANT_CONNECTION, NOTES, VIDEO_CAPABLE, WORK_ROOM_NO,
        CONTACT_IDENTIFIER, PREFERRED_LANGUAGE, PPM_ADDRESS, RANK, CUSTOM_1, CUSTOM_2, CUSTOM_3, CSCONTACT_ID,
        END_POINT_DISPLAY_NAME, ALIAS, SCOPIA_USER_ID, TERMINAL_ID, TERMINAL_NAME, TERMINAL_NUMBER, SCOPIA_LOGIN_ID
    };

    /**
     * Represents multi valued contact attributes.
     */
    public static final String[] MULTI_VALUED_FIELDS_TO_POPULATE = {
        EMAIL_ADDRESS, IM_ADDRESS, PHONE_NUMBER_LIST, END_POINT_DATA_LIST
    };

    /**
     * Contact fields to populate for an end point extension.
     */
    public static final String[] ENDPOINT_EXTENSION_FIELDS_TO_POPULATE = {
        CONTACT_ID, SUR_NAME, FIRST_NAME, DISPLAY_NAME,
        ALIAS_GIVEN_NAME, ALIAS_SUR_NAME, COMPANY, LOCATION, STREET_ADDRESS, CITY, STATE, COUNTRY,
        POSTAL_CODE, MANAGER, DEPARTMENT, ASCII_SUR_NAME, ASCII_GIVEN_NAME,
        ASCII_DISPLAY_NAME, WORK_ROOM_NO, CONTACT_IDENTIFIER, PREFERRED_LANGUAGE, PPM_ADDRESS,
        RANK, CUSTOM_1, CUSTOM_2, CUSTOM_3, CSCONTACT_ID, END_POINT_DISPLAY_NAME, ALIAS,
        PHONE_NUMBER_LIST
    };

    /**
     * Agent related fields to populate.
     */
    public static final String[] AGENT_FIELDS_TO_POPULATE = {
        AGENT_NAME, AGENT_EXTENSION
    };

    /**
     * Represents no rank being set.
     */
    public static final double NO_RANK = 0;

    /**
     * Private ctor so it can not be instantiated.
     */
    private ContactConstants() {
    }

    /**
     * The keys that may be saved from an exception: a mix of single-valued keys and the
     * multi-valued PHONE_NUMBER_LIST. Adding a key here widens what the getter returns to every
     * caller.
     */
    private static final String[] exceptionEditableFields = {
        ALIAS, RANK, IS_BUDDY, PHONE_NUMBER_LIST, FAVOURITE
    };

    /**
     * Returns an array of contact fields that can be saved from an exception.
     * @return Fields that can be saved from an exception against a contact.
     */
    public static String[] getExceptionEditableFields() {
        // The array is cloned on each call, so a caller that edits the returned array leaves the
        // stored list unchanged. A shallow copy is enough because the elements are immutable
        // Strings.
        return exceptionEditableFields.clone();
    }
}
