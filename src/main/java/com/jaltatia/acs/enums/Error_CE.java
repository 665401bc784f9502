/*
 * Catalogue of error conditions in which each constant pairs a fixed message text with a code
 * taken from the constant's own name. getErrorType returns the message passed to the constructor.
 * getErrorCode splits the name on underscores: when there are exactly three parts and the last
 * parses as an int, it returns that last part, otherwise it returns the whole name. The accessors
 * share no state beyond the constant itself, so they can be called in any order. Some messages
 * carry colon-separated prefixes such as "400:Bad Request:" or repeat the numeric code, and three
 * messages splice in limits from DConst.
 */
package com.jaltatia.acs.enums;

import com.jaltatia.acs.constants.DConst;

/**
 * values() and ordinal() follow declaration order, not numeric code order: ERROR_CE_4027 is
 * declared before ERROR_CE_4025, and ERROR_CE_4007 comes after the Error_CE_900x group. Anything
 * that relies on ordinals must keep that order. Renaming a constant changes what getErrorCode
 * returns, because the code is cut from the name.
 */
public enum Error_CE {
	/**
	 * Names of the form ERROR_CE_<digits> split into exactly three parts, so getErrorCode returns
	 * the digits. Here it returns "0000000" with its leading zeros, because the parsed number is
	 * only tested and the original string is what is returned.
	 */
	ERROR_CE_0000000("Unexpected Error"),
	ERROR_CE_0000001("Security Error"),
	ERROR_CE_0000002("Authorization Failed"),
	ERROR_CE_1000000("Unexpected DataMining Error"),
	ERROR_CE_1000001("Bootstrap Error"),
	ERROR_CE_1000002("Filter Error"),
	/**
	 * Message texts are not unique: "Unexpected WS Error", "Invalid Input" and "Invalid
	 * userEmailId" appear under both the 2000000 and 3000000 ranges. A lookup from message text
	 * back to a constant could therefore match more than one constant. The code from getErrorCode
	 * is what tells them apart.
	 */
	ERROR_CE_2000000("Unexpected WS Error"), 
	ERROR_CE_2000001("Invalid Input"), 
	ERROR_CE_2000002("Invalid userEmailId"),
	ERROR_CE_2000004("Invalid InContext View Type"),
	ERROR_CE_2000005("Invalid InContext Search Type"),
	ERROR_CE_3000000("Unexpected WS Error"), 
	ERROR_CE_3000001("Invalid Input"), 
	ERROR_CE_3000002("Invalid userEmailId"),
	ERROR_CE_3000003("Invalid Input Details"),
	ERROR_CE_3000004("Invalid InContext View Type"),
	ERROR_CE_3000005("Invalid InContext Search Type"),
	ERROR_CE_3000006("No context Information provided"),
	ERROR_CE_3000007("Invalid Date Format"),
	ERROR_CE_3000008("Invalid Date Input"),
	ERROR_CE_3000009("Internal Server Error"),
	ERROR_CE_3000010("Timeout Out Of Range"),
	ERROR_CE_3000011("Invalid Timeout Header"),
	ERROR_CE_3000012("License check failed"),
	ERROR_CE_3000013("Bulk Import is already in progress. Please wait while current Bulk Import process will be finished before starting a new one."),
    ERROR_CE_3000014("Uploaded image size exceeds limit"),
    ERROR_CE_3000015("Dynamic Settings upload is already in progress. Please wait till the current upload process finishes, before starting a new one."),
    ERROR_CE_3000016("Limit reached on number of simultaneous manual user submissions. Please re-try after some time."),
	/**
	 * Short four-digit names such as ERROR_CE_4001 still split into three parts, so getErrorCode
	 * returns "4001".
	 */
	ERROR_CE_4001("Subscribe-Unsubscribe Error in Batch Data Grabber"), 
	ERROR_CE_4002("Error during Historic Data Grabbing"),
    ERROR_CE_4003("Invalid timerType in Batch Data Grabber"), 
    ERROR_CE_4004("User Permission Check Failed"),
    ERROR_CE_4005("Invalid user"),
    ERROR_CE_4006("HealthCheck failed"),
    ERROR_CE_4408("Data obtained is either null or Empty"),
    ERROR_CE_8001("Error from Directory Service"),
    ERROR_CE_8002("Error occurred during Merge execution process"),
    ERROR_CE_8804("Invalid Rule"),
    ERROR_CE_8805("Invalid distinguished_name"),
    /**
     * The mixed-case prefix does not affect the code: "Error_CE_9001" splits into "Error", "CE"
     * and "9001", so getErrorCode returns "9001", just as it does for the upper-case names.
     */
    Error_CE_9001("Unexpected DAO Exception"),
	Error_CE_9002("JSON marshalling Exception"),
	Error_CE_9003("Invalid input to DAO method"),
	Error_CE_9004("ContactGroup name already exist for user"),
	Error_CE_9005("Group with specified group name does not exist for user"),
	Error_CE_9006("XML marshalling/unmarshalling Exception"),
	/**
	 * This message carries a leading "503:Service Unavailable (Retry later):" segment, unlike its
	 * neighbours. Callers see that prefix as part of getErrorType.
	 */
	ERROR_CE_4007("503:Service Unavailable (Retry later):"), 
	Error_CE_4008("User does not exist for given email address"),
	Error_CE_4009("Error searching the contacts "),
    ERROR_CE_4010("Invalid platform name"),
    ERROR_CE_4011("Invalid value specified for one or more settings"),
    ERROR_CE_4012("Invalid input criteria attribute. Input criteria can only be LastName,FirstName,PhoneNumber,IMHandle,EmailAddress,Displayname,Alias,City,Department,VideoCapable,Terminal,LoginID or ALL"),
    ERROR_CE_4013("An unsupported setting was specified"),
    ERROR_CE_4014("Both SMGR Login Name and Email Address are not found. Cannot identify SMGR user."), 
    ERROR_CE_4015("Error deleting not existed search id or for this search Id, search is already finished"),
    ERROR_CE_4016("Invalid SMGR location name"),
    ERROR_CE_4017("Group not found"),
    ERROR_CE_4018("Invalid phone number"),
    ERROR_CE_4019("No unique name result found for phone number result "),
    ERROR_CE_4020("File does not exist"),
    ERROR_CE_4021("No permissions to read a file"),
    ERROR_CE_4022("No permissions to write a file"),
    ERROR_CE_4023("Incorrect filename"),
    ERROR_CE_4024("User not found"),
    ERROR_CE_4027("User Creation Failed "), 
	ERROR_CE_4025("Quick search contains fields other than Phone Number, Handle, First Name, Last Name or Criteria value is empty"), 
	ERROR_CE_4026("Quick search can not contains more than one field"),
	ERROR_CE_4028("Quick Search can not contain empty string!"),
	ERROR_CE_4029("iView update error"),
	ERROR_CE_4030("Synchronization with iView enabled, but not completed yet"),
	ERROR_CE_4031("User registration failed"),
	ERROR_CE_4032("User is not registered, please do resource discovery"),
	ERROR_CE_4033("API is disabled"),
	ERROR_CE_4034("File with same name already exists"),
    ERROR_CE_4035("The corresponding zip file has not been uploaded yet. Please upload it before saving."),
    ERROR_CE_4036("An appcast item already exists with the same file name. Please check the zip file contents."),
    ERROR_CE_4037("An appcast item already exists with the same file name."),
    ERROR_CE_4038("A different appcast item already exists with the same file name."),
    ERROR_CE_4039("Invalid phone model"),
    ERROR_CE_4043("46xxSettings.txt file could not be generated since groupId mapping is not found. Please map groupId and re-publish settings"),
    ERROR_CE_4044("46xxSettings.txt file could not be generated since valid groupId mapping is not found. Please map valid groupId and re-publish settings"),
    ERROR_CE_4045("Invalid publishing request for phone model as corresponding groupid mapping does not exist"),
    ERROR_CE_4046("Invalid test config name provided. Please re-load the page to check if it still exists."),
    ERROR_CE_4047("Invalid platform name provided. It cannot be null or empty."),
    ERROR_CE_4048("Invalid platform name provided. Platform with this name (ignoring case) already exists."),
    ERROR_CE_4049("Invalid platform name provided. Platform does not exist."),
    ERROR_CE_4050("System defined platform cannot be deleted."),
    ERROR_CE_4051("Platforms list cannot be null or empty."),
    ERROR_CE_4052("Unable to fetch the supported platforms."),
    ERROR_CE_4053("Unable to process the file. Please check the file format."),
    /**
     * This name splits into five parts, so the three-part test in getErrorCode fails and the full
     * name "ERROR_CE_INVALID_PUT_REQUEST" is returned as the code.
     */
    ERROR_CE_INVALID_PUT_REQUEST("400:Bad Request:Invalid update request"),
	ERROR_CE_5000001("AADS is not associated to any SM"),
	ERROR_CE_5000002("More than 1000 results received"),
	ERROR_CE_5000003("Failed to retrieve cluster nodes from datastore"),
	ERROR_CE_5000004("Cluster communication error"),
	ERROR_CE_5000005("No LDAP configuration available"),
	ERROR_CE_5000006("Group Member already exist into the Contact Group"),
	ERROR_CE_5000007("Group Member doesn't exist into the Contact Group"),
	ERROR_CE_6000001("Spaces connection failed"),
	ERROR_CE_6000002("Spaces sync users api invalid response"),
	ERROR_CE_6000003("Spaces sync users transation id api invalid response"),
	ERROR_CE_6000004("Internal Server Error received from Spaces"),
	ERROR_CE_6000005("Spaces get users api invalid response"),
	ERROR_CE_6000006("Could not clone get users api response"),
	ERROR_CE_6000007("Invalid response : No user information found in Spaces."),
	ERROR_CE_6000008("No Spaces configuration found for company."),
	ERROR_CE_6000009("Could not get the license information from Spaces"),
	ERROR_CE_6000010("Could not get the company information from Spaces"),
	ERROR_CE_6000011("The company domain may be missing"),
	ERROR_CE_6000012("Spaces Host unreachable"),
	ERROR_CE_6000013("Space configuration error, Either certificate expired OR invalid API key and secret"),
	ERROR_CE_6000014("Could not get the service type information"),
	ERROR_CE_6000015("LDAP auto sync is in progress. Cannot update"),
	ERROR_CE_6000016("Could not find auto assign page information for a given company ID"),
	ERROR_CE_6000017("The LDAP Group is already registered"),
	ERROR_CE_6000018("Could not connect as Spaces Certificate is revoked or not valid."),
	ERROR_CE_6000019("Could not connect as IView Certificate is revoked or not valid."),
	ERROR_CE_6000031("The request source path parameter is not valid"),
	ERROR_CE_6000032("The request query parameter is not valid"),
	ERROR_CE_6000033("Invalid spaces user's aura settings api response maximum users per page property value"),
    ERROR_CE_6000034("Spaces is not configured"),
    ERROR_CE_6000035("Started the audit to get latest spaces user's aura settings"),
    ERROR_CE_6000036("Spaces user's aura settings audit is in progress"),
    ERROR_CE_6000037("Spaces user's aura settings audit failed due to some error"),
    ERROR_CE_6000038("Spaces configuration has been deleted"),
    ERROR_CE_6000039("Spaces configuration has been changed"),
    ERROR_CE_6000040("Could not find the given source in the system"),
    ERROR_CE_6000041("Subsequent request delay"),
    ERROR_CE_6000051("Request should have mandatory spaces_URI."),
    ERROR_CE_6000052("Request should have mandatory spaces_API_key."),
    ERROR_CE_6000053("Request should have mandatory spaces_API_key_secret."),
    ERROR_CE_6000054("Request should have enable_spaces_integration parameter value true."),
    ERROR_CE_6000055("Failed to decrypt client secret."),
    ERROR_CE_6000056("Cannot save Spaces Configuration, Company ID changed. Either you should delete existing "
            + "configuration or use correct configuration for same Company ID"),
    ERROR_CE_6000057("Cannot save Spaces Configuration, Invalid values"),
    ERROR_CE_6000058("Request should have correct ldap_num_in_sync parameter value. Valid values are BOTH, WORK, MOBILE,NONE"),
    ERROR_CE_6000059("Failed to generate response for executing Force Spaces Sync"),
    ERROR_CE_6000060("Exception while trying to force a user synchronization from spaces"),
    ERROR_CE_6000061("Failed to generate response for executing Force Ldap Sync"),
    ERROR_CE_6000062("Exception while trying to force a user synchronization from Ldap"),
    ERROR_CE_6000063("Request should have mandatory sync_date_string"),
    ERROR_CE_6000064("Request should have mandatory sync_interval"),
    ERROR_CE_6000065("Request should have mandatory sync_unit"),
    ERROR_CE_6000066("Request parameter sync_unit should have value HOURS, DAYS or WEEKS"),
    ERROR_CE_6000067("Request parameter sync_interval should have value between 0 to 52 "),
    ERROR_CE_6000068("Exception while trying to save Spaces sync interval"),
    ERROR_CE_6000069("Exception while trying to save ldap sync interval"),
    ERROR_CE_6000070("Failed to delete Existing Spaces Configuration"),
    /**
     * The PPM_ names have no numeric part, so each returns its full name as the code.
     * PPM_DATABASE_ERROR splits into three parts, but "ERROR" does not parse as an int.
     * PPM_CONTACT_ADDRESS_NULL has four parts and fails the length test. The HTTP-style status and
     * reason are carried only at the front of the message.
     */
    PPM_DATABASE_ERROR ("504:Gateway timedout:PPM cannot access the database for reading or writing. "),
    PPM_DUPLICATE_CONTACT ("409:Conflict:This contact already exists. "),
    PPM_NOT_IM_USER ("404:Not Found:Requesting user does not exist in the Enterprise database "),
    PPM_CONTACT_ADDRESS_NULL ("400:Bad Request:Address field is empty. This is the handle that is supposed to be generated by the phone if not provided by the user"),
    PPM_INVALID_CONTACT ("400:Bad Request:Data provided failed a validation step"),
    PPM_REQUIRED_DATA_MISSING ("400:Bad Request:Required fields are missing"),
    PPM_INVALID_VALUE ("400:Bad Request:Field provided is not ASCII"),
    PPM_DATABASE_NOT_ACCESSIBLE ("504:Gateway timedout:If there was a problem with the database"),
    PPM_INTERNAL_ERROR ("503:Service Unavailable (with retry later):Unexpected exception in PPM processing"),
    PPM_CONTACT_DOES_NOT_EXIST("400:Bad Request:Contact dose not exist"),
    PPM_CONTACT_NO_PROFILE("400:Bad Request:An internal contact does not have a communication profile"),
    PPM_SM_CERTIFICATE_INVALID("400:Bad Request:SM certificate is invalid or revoked"),
    /**
     * This name splits into four parts ("PARTIAL", "ERROR", "CE", "202"), so getErrorCode returns
     * "PARTIAL_ERROR_CE_202", not "202".
     */
    PARTIAL_ERROR_CE_202("Request is accepted and will be processed later."), 
    /**
     * This name splits into six parts, so its code is the whole name. Its message begins with
     * "500:" but has no separate reason segment, unlike the PPM_ messages.
     */
    UP_MULTIPLE_USER_WITH_SAME_EMAIL("500:Multiple users with the same email found on iView. This is unsupported configuration"),
    /**
     * These nine-digit codes still fit in an int (the largest is 2147483647), so getErrorCode
     * returns, for example, "400000001". The same digits also open the message, followed by a
     * colon. A ten-digit suffix above that int limit would fail to parse and the full name would
     * be returned instead.
     */
    ERROR_CE_400000001("400000001:Request should have mandatory surname data."),
    ERROR_CE_400000002("400000002:Request should have valid mandatory data, either email address or phone number"),
    ERROR_CE_400000003("400000003:Request should have only one work email."),
    ERROR_CE_400000004("400000004:Request should have only one primary phone-number."),
    ERROR_CE_400000005("400000005:Request should contain valid rank value and in valid range."),
    ERROR_CE_400000006("400000006:Contact Already exists with one of the email address provided"),
    ERROR_CE_400000007("400000007:Contact Already exists with one of the phone number  provided"),
    ERROR_CE_400000008("400000008:User is not registered, please do resource discovery"),
    ERROR_CE_400000009("400000009:Invalid search criteria"),
    ERROR_CE_400000010("400000010:Invalid Rank value"),
    ERROR_CE_400000011("400000011:Invalid ContactId"),
    ERROR_CE_400000012("400000012:Invalid input criteria attribute. Input criteria can only be LastName,FirstName,"
            + "PhoneNumber,IMHandle,EmailAddress,Displayname,Alias,City,Department,VideoCapable,Terminal,LoginID or ALL"),
    ERROR_CE_400000013("400000013:Invalid input criteria."),
    ERROR_CE_400000014("400000014:Invalid contact input: Update contact supports only single contact to update."),
    ERROR_CE_400000015("400000015:Invalid contact input: Contact list or User Email is Empty."),
    ERROR_CE_400000016("400000016:Invalid contact input: Add contact supports only single contact to add."),
    ERROR_CE_400000017("400000017:Timeout Out Of Range"),
    ERROR_CE_400000018("400000018:Invalid Timeout Header"),
    ERROR_CE_400000020("400000020:More than 1000 results received"),
    ERROR_CE_400000021("400000021:ContactGroup name already exist for user"),
    ERROR_CE_400000022("400000022:Group with specified group name does not exist for user"),
    ERROR_CE_400000023("400000023:Email address not provided"),
    ERROR_CE_400000024("400000024:Email address and User Preference not provided"),
    ERROR_CE_400000025("400000025:Invalid request: Please ensure that correlationId is a unique non-empty value"),
    ERROR_CE_400000026("400000026:Not allowed to delete/update uneditable number"),
    ERROR_CE_400000027("400000027:Not allowed to delete/update uneditable email address"),
    ERROR_CE_400000028("400000028:Not allowed to modify provenance of a email"),
    ERROR_CE_400000029("400000029:Not allowed to delete/update uneditable IM address"),
    ERROR_CE_400000030("400000030:Not allowed to modify provenance of a IM address"),
    ERROR_CE_400000031("400000031:Not allowed to delete/update uneditable EndPointData"),
    ERROR_CE_400000032("400000032:Not allowed to modify provenance of a EndPointData"),
    ERROR_CE_400000033("400000033:Not allowed to update field incorrectly"),
    ERROR_CE_400000034("400000034:Not allowed to modify the provenance of field incorrectly"),
    ERROR_CE_400000035("400000035:Invalid request json"),
    ERROR_CE_400000036("400000036:Contact does not  exists with one of the contact id provided"),
    ERROR_CE_400000037("400000037:Invalid Request. New Group Name already Exits for the user "),
    ERROR_CE_400000038("400000038:Invalid Request. Problem in creating the new contact group.Hence reverting to old group."),
    ERROR_CE_400000039("400000039:Invalid Request. Invalid Contact Group Name."),
    ERROR_CE_400000040("400000040:Invalid Request. Owner userId is missing."),
    ERROR_CE_400000041("400000041:Invalid Request. Current group name should be provided."),
    ERROR_CE_400000042("400000042:Invalid Request. New group name should be provided."),
        /**
         * The limits in these three messages are concatenated from DConst when the enum is
         * initialised. Changing MAX_CONTACT_GROUP_NAME_LENGTH, MAX_NUMBER_CONTACTS_PER_GROUP or
         * MAX_NUMBER_CONTACT_GROUPS changes the text users see. There is no space between the
         * first sentence and "Total Number", so the two run together.
         */
        ERROR_CE_400000043("400000043:Invalid Request. Invalid Group Name Length.Group name "
            + "Length should be at most " + DConst.MAX_CONTACT_GROUP_NAME_LENGTH),
        ERROR_CE_400000044("400000044:Invalid Request. Invalid total number of contacts."
            + "Total Number of contacts for the group can be at most " + DConst.MAX_NUMBER_CONTACTS_PER_GROUP),
        ERROR_CE_400000045("400000045:Invalid Request. Invalid total number of contact groups."
            + "Total Number of contacts groups can be at most " + DConst.MAX_NUMBER_CONTACT_GROUPS),
        ERROR_CE_400000046("400000046:Invalid Request. Cannot remove contact members from non existing contact group"),
        ERROR_CE_400000047("400000047:Invalid Request. Cannot add and remove same contact members in same request"),
        ERROR_CE_400000048("400000048:Invalid agent configuration"),
        ERROR_CE_400000049("400000049:Invalid agent id list"),
        ERROR_CE_400000050("400000050:Invalid agent id"),
        ERROR_CE_400000051("400000051:Invalid SIP configuration"),
        ERROR_CE_400000052("400000052:Invalid sip handle list"),
        ERROR_CE_400000053("400000053:Invalid sip handle"),
        ERROR_CE_409000001("409000001:User contacts are yet to be retrieved. Please retry later"),
        /**
         * The semicolon ends the constant list. Any new constant must go before it, and a new
         * constant whose code should be numeric must follow the ERROR_CE_<digits> three-part
         * shape.
         */
        ERROR_CE_403000001("403000001:CSRF validation failed");
    
    /**
     * Message text for the constant. Only the constructor assigns it, and every declared constant
     * passes a literal or a concatenation, so it is non-null for all of them.
     */
    private String errorType = null;
    
    /**
     * Enum constructors run once per constant while the class is initialised, so each message is
     * fixed from then on.
     */
    Error_CE(String type) {
		this.errorType = type;
	}
             
    /**
     * Derives the code from name() rather than from a stored field. Examples: "ERROR_CE_4024"
     * gives "4024". "Error_CE_9002" gives "9002". "ERROR_CE_INVALID_PUT_REQUEST" (five parts) and
     * "PPM_INVALID_VALUE" (third part not numeric) both give the full name. The result is never
     * null or empty, because the name is the fallback.
     */
    public String getErrorCode() {
        // toString is not overridden in this enum, so it yields the constant name.
        String errorCode = this.toString();
        // "_" contains no regex metacharacters, so split treats it as a literal separator.
        // Trailing empty parts are dropped, though no name here ends with an underscore.
        String str[] = errorCode.split("_");
        // The length check is what rejects names such as PARTIAL_ERROR_CE_202 and
        // UP_MULTIPLE_USER_WITH_SAME_EMAIL, even though their last part may be numeric.
        if(3 == str.length) {
            // Only the third part is tested. For three-part names whose third part is alphabetic,
            // such as PPM_DATABASE_ERROR, the code stays as the full name.
            if(isLongValue(str[2])) {
                errorCode = str[2];
            }
        }
           // Returns either the numeric suffix as written in the name, leading zeros included, or
           // the unchanged constant name.
           return errorCode; 
    }
    /**
     * Returns true exactly when Integer.valueOf accepts the string, so it accepts values within
     * int range, not long range. A sign-prefixed string such as "-5" would also pass. Parse
     * failures are turned into false rather than thrown.
     */
    private boolean isLongValue(String str) {
        try {
            // Once valueOf returns, the result is an Integer, so the false branch is never
            // reached. The outcome depends only on whether parsing throws.
            if (!(Integer.valueOf(str) instanceof Integer)) {
                return false;
            }
        }
        catch (NumberFormatException nfe) {
            return false;
        }
        catch (NullPointerException npe) {
            return false;
        }
        return true;
    }
    
    
	/**
	 * Returns the message text exactly as declared, including any colon-separated status prefix.
	 * Callers that need only the human-readable part must strip that prefix themselves.
	 */
	public String getErrorType() {
		return errorType;
	}
}
