/*
 * Provides static helpers for null and empty checks, comma-separated strings, address and
 * phone-number normalization, UTC date formatting and parsing, hashing, and SQL-like filter
 * strings over address columns. The filter helpers form a chain:
 * buildQueryConditionForSMGRExactSearch, which hands email attributes to handleWhereClause,
 * appends equality conditions to a list the caller owns. returnFinalSMGRAndFilter ORs those
 * conditions and ANDs the isdeleted filter onto them, and buildQueryConditionForSMGR runs the
 * whole chain for a list of values. Phone conversion chains scheme removal, taking the part before
 * '@', keypad letter-to-digit mapping and character filtering. Shared state is limited to final
 * constants and the logger, and the SimpleDateFormat-based methods build a new formatter on each
 * call.
 */
package com.jaltatia.cas.common;

import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.google.common.base.CharMatcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Common utilities.
 */
public final class CommonUtils {
	
	private static final Logger LOGGER = LoggerManager.getLogger(CommonUtils.class.getName());

    public static final String DELIMITER = ",";
    /**
     * Precompiled comma pattern used by getListFromString; no trimming happens around commas, so
     * "en, de" yields "en" and " de".
     */
    public static final Pattern DELIMITER_REGEX = Pattern.compile(DELIMITER);

    public static final long SECS_IN_MIN = 60;
    public static final long SECS_IN_HOUR = 3600;
    public static final long SECS_IN_ONE_DAY = 86400;
    public static final long MS_IN_SEC = 1000;
    /**
     * 86,400 seconds × 1,000 = 86,400,000 milliseconds.
     */
    public static final long MS_IN_ONE_DAY = SECS_IN_ONE_DAY * MS_IN_SEC;
    public static final int HOURS_PER_DAY = 24;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int MINUTES_PER_DAY = MINUTES_PER_HOUR * HOURS_PER_DAY;
    /**
     * 24 × 7 = 168 hours; the next line gives 60 × 168 = 10,080 minutes.
     */
    public static final int HOURS_PER_WEEK = HOURS_PER_DAY * 7;
    public static final int MINUTES_PER_WEEK = MINUTES_PER_HOUR * HOURS_PER_WEEK;
    public static final int BITS_PER_BYTE = 8;
    public static final int BYTES_PER_KB = 1024;
    
    public static final String CSHANDLE = "cshandle.";
    public static final String CSDOMAIN_DOMAINNAME = "csdomain.domainname";
    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String CSUSER = "csuser.";
    public static final String IMHANDLE = "IMHandle";
    public static final String EMAIL_GROUP = "EmailAddressGroup";
    public static final String IM_GROUP = "IMAddressGroup";
    public static final String PHONE_GROUP = "PhoneNumberGroup";
    public static final String EMAIL_ADDRESS = "EmailAddress";
    public static final String HANDLE = "HANDLE";
    public static final String AND = " and ";
    /**
     * Evaluates to "csuser.isdeleted = False"; the filter builders below use the unqualified
     * SMGRACTIVEFILTER_AADS_STAGING_DATA instead.
     */
    public static final String SMGRACTIVEFILTER = CSUSER + "isdeleted = False";
    public static final String OR = " or ";
    public static final String LIKE = " like ";
    public static final String AADS_STAGING_DATA = "aads_staging_data.";
    public static final String LOWER = "LOWER";
    public static final String DOMAINNAME = "domainname";
    public static final String SMGRACTIVEFILTER_AADS_STAGING_DATA = "isdeleted = False";
    /**
     * Read once at class load; null when the system property is not set.
     */
    public static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir");
    /**
     * protocolRemoverFromStart tests these prefixes in this order, and the query builders emit one
     * extra condition per entry. Arrays.asList makes the list fixed-size.
     */
    public static final List<String> PROTOCOL_TO_BE_SEARCHED = Arrays.asList("sip", "xmpp", "smtp");
    public static final String ENHANCHED_SEARCH_TYPE_CONTAINS = "contains";
    
    /**
     * Regular expression to match a valid domain.
     * The domain can consist of alphanumeric, dash and dot characters.
     * Dash and dot are only allowed inside the domain, and not at the beginning or ending of the domain.
     */
    private static final Pattern VALID_DOMAIN_CHAR = Pattern.compile("^[a-zA-Z0-9]|^[a-zA-Z0-9][a-zA-Z0-9\\-\\.]*[a-zA-Z0-9]$");
    
    /**
     * Regular expression to match if string has number or not.
     */
	private static final Pattern STRING_HAS_NUMBER = Pattern.compile("[0-9]");

    /**
     * Static fields initialize in textual order, so this relies on DELIMITER_REGEX being declared
     * above it. The list is fixed-size, and isLatinScriptLanguage needs exact entry matches, so a
     * property value of "en, de" stores " de" with its space.
     */
    public static final List<String> LATIN_SCRIPT_LANGS =
            getListFromString(System.getProperty("com.jaltatia.cas.lang.latinscript", "en,de,fr,it,es,pt"));

    /**
     * Note the colon, not a dot, before the milliseconds, and the literal Z. Epoch 0 formats as
     * "1970-01-01T00:00:00:000Z", and convertISO8601TimeFormatToLong parses with the same pattern.
     */
    private static final String ISO8601_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss:SSS'Z'";
    /**
     * Literal ".0Z" suffix; getLastUpdatedTime parses "19700101000000.0Z" to 0, the same shape
     * that getISOTimeFormat produces.
     */
    private static final String LAST_UPDATED_FORMAT = "yyyyMMddHHmmss'.0Z'";
    public static final String SMGR_LOGIN_NAME = "SMGRLoginname";

    /**
     * Shared zero-length array; since it has no elements, one instance can be reused wherever an
     * empty String[] is needed, for example as a toArray argument.
     */
    public static final String[] STRING_ARRAY_ZERO_LENGTH = new String[0];
    
    /**
     * Regular expression pattern which matches any non-ASCII character.
     */
    private static final String ASCII_REG_EXP = "[^\\p{ASCII}]";
    
    /**
     * Character ordering array for converting binary to hexadecimal.
     */
    private static final char[] toHex = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    /**
     * The system call executing command.
     */
    private static final String SYS_COMMAND = "/opt/Jaltatia/bin/sys/alias-wrappers/sys-wrapper.sh";
    
    /**
     * The encryption status command.
     */
    private static final String ENCRYPTION_STATUS = "encryptionStatus";
    
    /**
     * The full encryption status command line.
     */
    private static final String COMMAND_NAME = SYS_COMMAND + " " + ENCRYPTION_STATUS;
    
    /**
     * The disk encrytion sign when its enabled.
     */
    private static final String ENABLED = "enabled";
    
    /**
     * The disk encryption pattern to be searched.
     */
    private static final Pattern DATA_ENCRYPTION_PATTERN = Pattern.compile("Data encryption: (.*)$");

    /**
     * The private constructor keeps this utility class from being instantiated.
     */
    private CommonUtils() {
    }

    /**
     * Whitespace-only strings count as non-empty here, so " " returns false.
     */
    public static boolean isStringNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Default string value if specified value is null or empty.
     * 
     * @param value value
     * @param defaultValue default value
     * @return provided value if it is not empty, default otherwise
     */
	public static String defaultIfStringNullOrEmpty(final String value, final String defaultValue) {
		// Only null or "" fall back to the default, so "  " is returned unchanged.
		return isStringNullOrEmpty(value) ? defaultValue : value;
	}
	
    /**
     * Check strings to be null or empty.
     * @param strings list of strings.
     * @return true if all strings are null or empty, false otherwise
     */
	public static boolean areStringsNullOrEmpty(String... strings)
	{
		// Returns false at the first non-empty argument; a call with no arguments skips the loop
		// and returns true.
		for (String string : strings)
		{
			if(!isStringNullOrEmpty(string))
			{
				return false;
			}
		}
		return true;
	}

    /**
     * Uses the opposite quantifier to areStringsNullOrEmpty: true as soon as one argument is null
     * or empty, and false for a call with no arguments.
     */
    public static boolean isAnyStringsNullOrEmpty(String... strings) {
        for (String string : strings) {
            if (isStringNullOrEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCollectionNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionNotNullOrEmpty(Collection<?> collection) {
        return !isCollectionNullOrEmpty(collection);
    }

    public static boolean isMapNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapNotNullOrEmpty(Map<?, ?> map) {
        return !isMapNullOrEmpty(map);
    }

    /**
     * Swallows any exception from close() and only logs it, so a cleanup path never sees a close
     * failure; a null closeable is ignored.
     */
    public static void closeSafely(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            LOGGER.logException(e, "Failed to close closeable: ", e);
        }
    }

    /**
     * Trims first, then escapes each inner space with a backslash as properties-file keys require,
     * so " my key " becomes "my\ key". Null or "" yields null, and a whitespace-only key yields
     * "".
     */
    public static String normalizePropertyKey(String key) {
        return isStringNullOrEmpty(key) ? null : key.trim().replace(" ", "\\ ");
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is unequal, and otherwise the first
     * object's equals decides.
     */
    public static boolean equalsOrBothNull(Object object1, Object object2) {
        return object1 == null ? object2 == null : object1.equals(object2);
    }

    public static boolean equalsIgnoreCaseOrBothNull(String string1, String string2) {
        return string1 == null ? string2 == null : string1.equalsIgnoreCase(string2);
    }

    /**
     * Nulls sort after every non-null value whether or not reverse is set, because the flag only
     * affects the final comparison. For example, (null, 5, true) returns 1, and (3, 5, true)
     * returns the positive result of 5.compareTo(3).
     */
    public static <T extends Comparable<T>> int nullSafeCompareTo(T c1, T c2, boolean reverse) {
        if (c1 == null) {
            return c2 == null ? 0 : 1;
        } else if (c2 == null) {
            return -1;
        }

        return reverse ? c2.compareTo(c1) : c1.compareTo(c2);
    }

    /**
     * Returns null, after logging, when the local host cannot be resolved.
     */
    public static String getLocalHostName() {
        String hostName = null;

        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        } catch (UnknownHostException e) {
        	LOGGER.logException(e, "Failed to get the local host name: ", e);
        }

        return hostName;
    }
    
    /**
     * Reinterprets text whose UTF-8 bytes were decoded as ISO-8859-1. The two characters "Ã©"
     * encode back to bytes C3 A9, which decode as "é". Falls back to the input if an encoding is
     * unavailable.
     */
    public static String convertISO88591ToUTF8(String val) {
        String result;
        try {
            result = new String(val.getBytes("ISO-8859-1"), "UTF-8");
        } catch(UnsupportedEncodingException e) {
        	LOGGER.logException(e, "Encoding not supported: ", e);
            result = val;
        }
        return result;
    }

    public static boolean matchThePattern(String pattern, String handle){
        Pattern regex = Pattern.compile(Pattern.quote(pattern),Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher regexMatcher = regex.matcher(handle);
        return regexMatcher.find();
    }
    
    public static List<String> getListFromString(String value) {
        // Returns a fixed-size list backed by the split array. String.split drops trailing empty
        // strings, so "a,b," gives [a, b] while ",a" gives ["", a].
        return Arrays.asList(DELIMITER_REGEX.split(value));
    }

    public static Set<String> getSetFromString(String value) {
        // Collapses duplicate entries; iteration order is not kept.
        return new HashSet<>(getListFromString(value));
    }
 
    public static String getStringFromListOfStrings(Collection<String> listOfStrings) {
        return getStringFromListOfStrings(listOfStrings, DELIMITER);
    }

    /**
     * The first element seeds the builder and each later one is prefixed by the delimiter, so [a,
     * b, c] with "," gives "a,b,c". A null or empty delimiter concatenates them as "abc", and a
     * null or empty collection gives "".
     */
    public static String getStringFromListOfStrings(Collection<String> listOfStrings, String delimiter)
    {
        if (CommonUtils.isCollectionNullOrEmpty(listOfStrings))
        {
            return "";
        }

        Iterator<String> iterator = listOfStrings.iterator();
        StringBuilder strBuilder = new StringBuilder(iterator.next());
        
        while (iterator.hasNext())
        {
            String string = iterator.next();

            if (!isStringNullOrEmpty(delimiter))
            {
                strBuilder.append(delimiter);
            }

            strBuilder.append(string);
        }

        return strBuilder.toString();
    }

    /**
     * Lowercases with the default locale and then needs an exact entry match, so "EN" is accepted
     * but "en-US" is not.
     */
    public static boolean isLatinScriptLanguage(String lang) {
        return !isStringNullOrEmpty(lang) && LATIN_SCRIPT_LANGS.contains(lang.toLowerCase(Locale.getDefault()));
    }

    /**
     * Generates a Base64-encoded SHA-512 hash of the given token.
     *
     * @param token value to hash
     * @return Base64-encoded hash
     */
    public static String getHash(String token) {
        String hash;
        try {
            // A SHA-512 digest is always 64 bytes, so the Base64 text is 88 characters, ending in
            // "==" padding. Both checked failures are rethrown unchecked as
            // InitializationException.
            MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
            byte[] passBytes = token.getBytes("UTF-8");
            byte[] passHash = sha512.digest(passBytes);
            hash = new String(Base64.encodeBase64(passHash), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            throw new InitializationException("Could not find SHA-512 algorithm", e);
        } catch (UnsupportedEncodingException e) {
            throw new InitializationException("Could not find UTF-8 character encoding", e);
        }
        return hash;
    }

    /**
     * Formats epoch milliseconds as UTC with no separators, so 0 gives "19700101000000". A new
     * SimpleDateFormat is created per call, so no formatter instance is shared between threads.
     */
    public static String getUTCTime(long timeStamp) throws ParseException {
        Date d = new Date(timeStamp);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(d);
    }

    /**
     * Builds a new list that drops null elements and trims the rest, keeping their order: [" a ",
     * null, "  "] becomes ["a", ""].
     */
    public static List<String> trim(List<String> values) {
        List<String> newValues = new ArrayList<>();

        for (String value : values) {
        	
            if (value != null) {
                value = value.trim();

                newValues.add(value);
            }
        }

        return newValues;
    }

    /**
     * Gets the domain string from email address
     * @param email input email address from which domain part is to be extracted
     * @return domain string
     */
    public static String getDomainFromAddress(final String email) {
        if (email == null) {
            return null;
        }

        // Uses the first '@', so "a@b@c" yields "b@c" and "bob@" yields "".
        int index = email.indexOf('@');

        if (index == -1) {
            return null;
        }

        return email.substring(index + 1);
    }
    
    /**
     * Gets the name from email address or sip address
     * @param address input address
     * @return name part of the address
     */
    public static String getNameFromAddress(final String address) {
        if (address == null) {
            return null;
        }

        // Without an '@' the whole input is taken as the name; a leading '@' yields null, and
        // "bob@x" yields "bob".
        int index = address.indexOf('@');

        if(index == -1) {
            return address;
        }

        if(index == 0) {
            return null;
        }

        return address.substring(0, index);
    }

    /**
     * Checks if parameter subdomain complies with domain syntax requirements
     * for valid domain.
     *
     * @param subdomain string to check domain syntax
     * @return true - if valid domain
     */
    public static boolean isValidDomainSyntax(String subdomain) {
        // With matches(), the first alternative accepts exactly one alphanumeric character, and
        // the second needs alphanumerics at both ends. "a" and "my-host.example" pass; "-a" and
        // "a." fail.
        return subdomain != null && VALID_DOMAIN_CHAR.matcher(subdomain).matches();
    }

    /**
     * Same UTC conversion as getUTCTime with a readable pattern: 0 gives "1970-01-01 00:00:00".
     */
    public static String getDateTime(long timeStamp) throws ParseException {
        Date d = new Date(timeStamp);
        SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.applyPattern("yyyy-MM-dd HH:mm:ss");
        return format.format(d);
    }

    /**
     * Formats with ISO8601_TIME_FORMAT in UTC, so 1500 ms gives "1970-01-01T00:00:01:500Z".
     */
    public static String getISO8601TimeFormat(long timeStamp) throws ParseException {
        Date d = new Date(timeStamp);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(ISO8601_TIME_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(d);
    }

    /**
     * Removes all characters that do not represent phone number.
     * Digits and the dial string characters , * # ; are kept; a leading + is removed.
     *
     * @param phoneNumber input phone number
     * @return normalized phone number string
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        // Null and "" both yield "", so callers never get null back.
        if(isStringNullOrEmpty(phoneNumber)) {
            return "";
        }

        StringBuilder phoneNumberNormalized = new StringBuilder();
        char[] letters  = phoneNumber.toCharArray();
        for (char eachLetter: letters) {
            // Every other character is dropped, including '+', '-', spaces, parentheses and
            // letters: "+1 (800) 555-0100;ext" becomes "18005550100;".
            if (Character.isDigit(eachLetter) || ( eachLetter == ',') || ( eachLetter == '*') || (eachLetter == '#')
            		|| (eachLetter == ';')) {
                phoneNumberNormalized.append(eachLetter);
            }
        }
        return phoneNumberNormalized.toString();
    }

    /**
     * Check the Phone number has char or not.
     *
     * @param phoneNumber phone number to be checked
     * @return true if, after removing leading + and - signs, the number cannot be parsed as a long
     */
    public static boolean isNumberContainsAlphaNumbericChar(String phoneNumber) {
    	String patternStr = "^[\\+\\-].*";
        Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        		
        // Each pass removes one leading sign character and rebuilds the matcher on the shortened
        // string, so "+-+123" ends as "123".
        for (Matcher matcher = pattern.matcher(phoneNumber); matcher.matches();
        				matcher = pattern.matcher(phoneNumber)){
        	phoneNumber = phoneNumber.substring(1, phoneNumber.length());
        }
        // Parsing as a long decides the result. "123" gives false; "12a4" gives true; "" (left
        // from an input of "+") gives true; a 20-digit number also gives true because it overflows
        // long.
        try {
            Long.parseLong(phoneNumber);
            return false;
        } catch (NumberFormatException e) {
        	LOGGER.logBuilderInfo("Number contains alphnumeric character : ", phoneNumber);
            return true;
        }
    }
    
    
	/**
	 * Check the Phone number has any dial string event character.
	 *
	 * @param phoneNumber phone number to be checked.
	 * @return true if phone number is contains dial string character.
	 */
	public static boolean isNumberContainsDialStringEvents(String phoneNumber) {
		// Null or empty input counts as having no dial-string characters; any one of , * # ; makes
		// the result true.
		if (isStringNullOrEmpty(phoneNumber)) {
			return false;
		} else if (phoneNumber.contains(",") || phoneNumber.contains("*")
				|| phoneNumber.contains("#") || phoneNumber.contains(";")) {
			return true;
		}
		return false;
	}

    /**
     * Same UTC conversion with a literal ".0Z" suffix: 0 gives "19700101000000.0Z", the form that
     * getLastUpdatedTime parses back.
     */
    public static String getISOTimeFormat(long timeStamp) throws ParseException {
        Date d = new Date(timeStamp);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("yyyyMMddHHmmss.0'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(d);
    }

    /**
     * Plain lexicographic comparison. It orders times correctly only for strings of equal width
     * with the most significant field first, such as the output of getISOTimeFormat.
     */
    public static int compareISODates(String time1, String time2) throws ParseException {
        return time1.compareTo(time2);
    }

    public static void buildQueryConditionForSMGRExactSearch(final List<String> queryCondition,
                                                             final String attributeName, final String attributeValue, final String applicationID) {
        // Lowercases the value once and doubles its single quotes before embedding it in every
        // condition. Each column listed for the attribute in Constants.COLUMN_MAPPER then gets its
        // own conditions appended to the caller's list.
        String lowerCaseAttributeValue = isStringNullOrEmpty(attributeValue) ? attributeValue : attributeValue.toLowerCase();
        lowerCaseAttributeValue = escapePostgresCharacters(lowerCaseAttributeValue);
        List<String> attributeList  = Constants.COLUMN_MAPPER.get(attributeName);
        for(String attribute : attributeList) {
            // IM attributes (IMHandle, matched case-insensitively, or IMAddressGroup) fall to the
            // last else branch. Email attributes go to handleWhereClause, and every other
            // attribute gets one lowercased equality.
            if (!attributeName.equalsIgnoreCase(IMHANDLE) && !attributeName.equals(IM_GROUP)) {
                if (!attributeName.equalsIgnoreCase(EMAIL_ADDRESS) && !attributeName.equals(EMAIL_GROUP)) {
                    // Phone, handle and any other attribute all produce the same LOWER(column)
                    // ='value' condition.
                    if (PHONE_NUMBER.equalsIgnoreCase(attributeName) || attributeName.equals(PHONE_GROUP)) {
                        queryCondition.add(LOWER + "(" + attribute + ")" + " ='" + lowerCaseAttributeValue + "'");
                    } else if (attributeName.equalsIgnoreCase(HANDLE)) {
                        queryCondition.add(LOWER +"(" + attribute + ")" + " ='" +lowerCaseAttributeValue + "'");
                    } else {
                        queryCondition.add(LOWER +"(" + attribute + ")" + " ='" + lowerCaseAttributeValue + "'");
                    }
                } else {
                    handleWhereClause(lowerCaseAttributeValue, applicationID, queryCondition, attribute);
                }
            } else {
                queryCondition.add(LOWER + "(" + attribute + ")"
                                + " ='" + lowerCaseAttributeValue + "' and handletype='xmpp' and handlesubtype='jabber'");
                for (String eachProtocol : PROTOCOL_TO_BE_SEARCHED) {
                    queryCondition.add(LOWER + "(" + attribute + ")" + " ='" + eachProtocol + ":" +
                    			lowerCaseAttributeValue + "' and handletype='xmpp' and handlesubtype='jabber'");
                }
            }
        }
    }

    private static void handleWhereClause(String attributeValue, String applicationID,
                                          final List<String> queryCondition, final String attributeNameParam) {
        // For the "AMM" application, the bare value and each protocol-prefixed form are searched.
        // When the value splits into exactly two parts on '@', the user part combined with
        // domainname is searched as well.
        if ("AMM".equals(applicationID)) {
            queryCondition.add(LOWER + "(" + attributeNameParam + ")" + " ='" + attributeValue + "'");
            
            queryCondition.add(LOWER + "(" + attributeNameParam + ")" + " ='"
                    + attributeValue + "'");
            
            for (String eachProtocol : PROTOCOL_TO_BE_SEARCHED) {
                queryCondition.add(LOWER + "(" + attributeNameParam + ")" + " ='" + eachProtocol + ":" + attributeValue + "'");
            }
            
            if (attributeValue.contains("@")) {
                String[] attValue = attributeValue.split("@");
                
                if (attValue != null && attValue.length == 2) {
                    queryCondition.add("(" + LOWER + "(" + attributeNameParam + ")" + " ='" + attValue[0] + "'"
                            + AND + DOMAINNAME + "='" + attValue[1] + "')");
                    
                    for (String eachProtocol : PROTOCOL_TO_BE_SEARCHED) {
                        queryCondition.add("(" + LOWER + "(" + attributeNameParam + ")" +
                                " ='" + eachProtocol + ":" + attValue[0] + "'" + AND + DOMAINNAME
                                    + "='" + attValue[1] + "')");
                    }
                } else {
                	LOGGER.logBuilderWarn("The domain name may not be correct for the attribute value , so won't be queried" +
                            "separately , attribute value in question : - ", attributeValue);
                }
            }
        } else {
            // Any other application gets two conditions: a lowercased match limited to smtp
            // handles, and a direct equality between the raw column and the already lowercased
            // value.
            queryCondition.add(LOWER + "(" + attributeNameParam + ")" + " ='" + attributeValue + "' and handletype='smtp'");
            queryCondition.add(attributeNameParam + "='" + attributeValue + "'");
        }
    }

    /**
     * Requires at least one condition, since an empty list fails at get(0), and a non-null
     * andQuery. [A, B] with an empty andQuery gives "((A or B) and (isdeleted = False))"; with
     * andQuery C it gives "(((A or B) and (C)) and (isdeleted = False))".
     */
    public static String returnFinalSMGRAndFilter(List<String> queryCondition, String andQuery) {
        String queryCriteria = StringUtils.EMPTY;

        if (queryCondition.size() > 1) {
            queryCriteria = StringUtils.join(queryCondition, OR);
        } else {
            queryCriteria = queryCondition.get(0);
        }

        if (!andQuery.isEmpty()) {
            return "(((" + queryCriteria + ") and (" + andQuery + "))" + AND + "(" + SMGRACTIVEFILTER_AADS_STAGING_DATA + "))";
        } else {
            return "((" + queryCriteria + ")" + AND + "(" + SMGRACTIVEFILTER_AADS_STAGING_DATA + "))";
        }
    }

    /**
     * Either condition alone is wrapped with the isdeleted filter. When both are present they are
     * ORed before the filter is applied, and two empty inputs yield "".
     */
    public static String returnSMGRFinalFilter(String queryCondition1, String queryCondition2) {
        if (isStringNullOrEmpty(queryCondition1)) {
            return isStringNullOrEmpty(queryCondition2) ? StringUtils.EMPTY :
                    "((" + queryCondition2 + ")" + AND + "(" + SMGRACTIVEFILTER_AADS_STAGING_DATA + "))";
        } else {
            return isStringNullOrEmpty(queryCondition2) ? "((" + queryCondition1 + ")" +
                    AND + "(" + SMGRACTIVEFILTER_AADS_STAGING_DATA + "))" :
                    "(((" + queryCondition1 + ") or (" + queryCondition2 + "))" +
                            AND + "(" + SMGRACTIVEFILTER_AADS_STAGING_DATA + "))";
        }
    }

    /**
     * Builds exact-search conditions for every value with no application ID, so email attributes
     * take the non-AMM branch of handleWhereClause. An empty value list leaves no conditions,
     * which returnFinalSMGRAndFilter cannot accept.
     */
    public static String buildQueryConditionForSMGR(String queryAttributeName, List<String> emailAddresses) {
        List<String> queryCondition = new ArrayList<>();
        emailAddresses.stream().forEach(email ->
                CommonUtils.buildQueryConditionForSMGRExactSearch(
                        queryCondition, queryAttributeName, email, null));

        return CommonUtils.returnFinalSMGRAndFilter(queryCondition, StringUtils.EMPTY);
    }

    /**
     * Inverse of getISO8601TimeFormat: "1970-01-01T00:00:01:500Z" parses to a Timestamp of 1500
     * ms. Null or "" yields null, and text that does not match the pattern throws ParseException.
     */
    public static Timestamp convertISO8601TimeFormatToLong(String timeValue) throws ParseException {
        if (!isStringNullOrEmpty(timeValue)) {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern(ISO8601_TIME_FORMAT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = format.parse(timeValue);
            return new Timestamp(parsedDate.getTime());
        } else {
            return null;
        }
    }

    /**
     * Safely copies list
     * @param src source list to copy
     * @param <T> object type
     * @return clone of the source list or null
     */
    public static <T> List<T> copyOrNull(List<T> src) {
        if (src == null) {
            return null;
        }

        // Shallow copy: the elements are shared, but adding or removing in one list does not
        // affect the other.
        return new ArrayList<>(src);
    }

    /**
     * @param left first object
     * @param right second object
     * @return true if both object are not null, false otherwise
     */
    public static boolean areBothNotNull(final Object left, final Object right) {
        return left != null && right != null;
    }

	/**
	 * Check array to be null or empty.
	 * @param array array to check.
	 * @return true if the array is null or has no elements, false otherwise.
	 */
	public static boolean isArrayNullorEmpty(Object[] array) {
		return (array == null) || (array.length == 0);
	}
    
    /**
     * Produces search variants for German-style spellings. The first variant maps ü ä ö ß to ue ae
     * oe ss; the second maps them to u a o sz; the third expands plain u a o to ue ae oe and sz to
     * ss. Each variant is then stripped of accents, punctuation and whitespace and lowercased.
     */
    public static List<String> stripAccentsAndNormalize(String deNormalizedString) {
        if (isStringNullOrEmpty(deNormalizedString)) {
            return Collections.emptyList();
        }
        String firstDeNormaliedString = deNormalizedString.replace("\u00fc", "ue");
        firstDeNormaliedString = firstDeNormaliedString.replace("\u00e4", "ae");
        firstDeNormaliedString = firstDeNormaliedString.replace("\u00f6", "oe");
        firstDeNormaliedString = firstDeNormaliedString.replace("\u00df", "ss");

        String secondDeNormaliedString = deNormalizedString.replace("\u00fc", "u");
        secondDeNormaliedString = secondDeNormaliedString.replace("\u00e4", "a");
        secondDeNormaliedString = secondDeNormaliedString.replace("\u00f6", "o");
        secondDeNormaliedString = secondDeNormaliedString.replace("\u00df", "sz");

        String thirdDeNormalizedString = deNormalizedString.replace("u", "ue");
        thirdDeNormalizedString = thirdDeNormalizedString.replace("a", "ae");
        thirdDeNormalizedString = thirdDeNormalizedString.replace("o", "oe");
        thirdDeNormalizedString = thirdDeNormalizedString.replace("sz", "ss");

        // Decompose accented characters into base characters plus combining marks.
        String firstNormalizedString = Normalizer.normalize(firstDeNormaliedString, Normalizer.Form.NFD);
        String secondNormalizedString = Normalizer.normalize(secondDeNormaliedString, Normalizer.Form.NFD);
        String thirdNormalizedString = Normalizer.normalize(thirdDeNormalizedString, Normalizer.Form.NFD);

        // Remove combining marks, punctuation and whitespace.
        firstNormalizedString = firstNormalizedString.replaceAll("[\\p{InCombiningDiacriticalMarks}|\\p{Punct}|\\s]", "");
        secondNormalizedString = secondNormalizedString.replaceAll("[\\p{InCombiningDiacriticalMarks}|\\p{Punct}|\\s]", "");
        thirdNormalizedString = thirdNormalizedString.replaceAll("[\\p{InCombiningDiacriticalMarks}|\\p{Punct}|\\s]", "");

        // When all three variants agree, a single entry is returned, so "Smith" gives ["smith"].
        // Otherwise each non-empty variant is listed, so "Müller" gives ["mueller", "muller",
        // "muller"] and duplicates can occur. Input made only of punctuation gives an empty list.
        if (!isStringNullOrEmpty(firstNormalizedString) && !isStringNullOrEmpty(secondNormalizedString) &&
                secondNormalizedString.equals(firstNormalizedString) && !isStringNullOrEmpty(thirdNormalizedString) &&
                thirdNormalizedString.equals(firstNormalizedString)) {
            return Collections.singletonList(firstNormalizedString.toLowerCase());
        }

        List<String> listOfStrings = new ArrayList<>();

        if (!isStringNullOrEmpty(firstNormalizedString)) {
            listOfStrings.add(firstNormalizedString.toLowerCase());
        }
        if (!isStringNullOrEmpty(secondNormalizedString)) {
            listOfStrings.add(secondNormalizedString.toLowerCase());
        }
        if (!isStringNullOrEmpty(thirdNormalizedString)) {
            listOfStrings.add(thirdNormalizedString.toLowerCase());
        }
        return listOfStrings;
    }

    /**
     * Reverse a string.
     * @param string string to be reversed.
     * @return reversed string.
     */
    public static String reverseString(String string) {
    	// StringBuilder.reverse keeps surrogate pairs together, so supplementary characters
    	// survive the reversal.
    	return new StringBuilder(string).reverse().toString();
    }

    /**
     * Tokenize the string based on white space characters i.e. single/multiple white space/spaces/tabs.
     * @param string string to be tokenized.
     * @return list of non-empty tokens.
     */
    public static List<String> splitStringOnWhiteSpaceCharacters(String string) {
        // Splitting on \s+ yields an empty first token when the input starts with whitespace. The
        // loop drops it, so "  a \t b" gives [a, b].
        String[] tokenAsArray = string.split("\\s+");
        List<String> tokens = new ArrayList<String>();
        for (String eachToken: tokenAsArray) {
            if (!isStringNullOrEmpty(eachToken)) {
                tokens.add(eachToken);
            }
        }
        return tokens;
    }

    /**
     * Removes supported protocol prefixes (sip:, xmpp:, smtp:) from the start of the string.
     * @param string input
     * @return String, string with protocol removed or returned as is
     */
    public static String protocolRemoverFromStart(String string) {
    		String val = string;
    		if (!isStringNullOrEmpty(string)) {
    				// Prefixes are matched case-sensitively and tested in list order against the
    				// already shortened value. "sip:xmpp:bob" becomes "bob", but "xmpp:sip:bob"
    				// becomes "sip:bob", and "SIP:bob" is unchanged.
    				for (String eachProtocol : PROTOCOL_TO_BE_SEARCHED) {
    						String toBeSearched = eachProtocol + ":";
    						if (val.startsWith(toBeSearched)) {
    								val = val.substring(toBeSearched.length());
    						}
    				}
    		}
    		return val;
    }
    
    /**
     * Lowercases the input string and removes everything up to and including the first ':'.
     * @param string string to remove protocol from.
     * @return string without any protocol in it.
     */
    public static String allProtocolRemoverFromStart(String string) {
        
        if (!isStringNullOrEmpty(string)) {
            String stringLowerCase = string.toLowerCase();
            
            if (stringLowerCase.indexOf(':') != -1) {
                return stringLowerCase.split(":", 2)[1];
            }
            
            return stringLowerCase;
        }
        
        return string;
    }

    /**
     *
     * Checks the collection contains provided string ingoring case.
     *
     * @param col - collection that may contain the string
     * @param str - string to be searched in collection
     * @return true if collection contains string
     */
    public static boolean containsIgnoreCase(Collection<String> col, String str) {

        // The stream stops at the first case-insensitive match; a null collection or a null string
        // gives false.
        return col != null && str != null && col.stream().anyMatch(str::equalsIgnoreCase);

    }

    /**
     * Convert alphanumeric String to Numeric string.
     * @param alphaNumericNumber String to be converted into Numeric string.
     * @return String, normalized numeric string.
     */
    private static String convertAlphaNumericNumberToNumeric(String alphaNumericNumber) {
        // Lowercases, keeps digits, and maps each letter to the digit that carries it on a
        // telephone keypad. Any other character passes through for normalizePhoneNumber to filter,
        // so "1-800-Flowers" becomes "1-800-3569377".
        StringBuilder numberOnlyFormat  = new StringBuilder(alphaNumericNumber.length());
        for (char c : alphaNumericNumber.toLowerCase().toCharArray()) {
            switch (c) {
                case '0' :
                    numberOnlyFormat.append('0');
                    break;
                case '1' :
                    numberOnlyFormat.append('1');
                    break;
                case '2' :
                case 'a' :
                case 'b' :
                case 'c' :
                    numberOnlyFormat.append('2');
                    break;
                case '3' :
                case 'd' :
                case 'e' :
                case 'f' :
                    numberOnlyFormat.append('3');
                    break;
                case '4' :
                case 'g' :
                case 'h' :
                case 'i' :
                    numberOnlyFormat.append('4');
                    break;
                case '5' :
                case 'j' :
                case 'k' :
                case 'l' :
                    numberOnlyFormat.append('5');
                    break;
                case '6' :
                case 'm' :
                case 'n' :
                case 'o' :
                    numberOnlyFormat.append('6');
                    break;
                case '7' :
                case 'p' :
                case 'q' :
                case 'r' :
                case 's' :
                    numberOnlyFormat.append('7');
                    break;
                case '8' :
                case 't' :
                case 'u' :
                case 'v' :
                    numberOnlyFormat.append('8');
                    break;
                case '9' :
                case 'w' :
                case 'x' :
                case 'y' :
                case 'z' :
                    numberOnlyFormat.append('9');
                    break;
                default :
                    numberOnlyFormat.append(c);
                    break;
            }
        }

        return numberOnlyFormat.toString();
    }

    /**
     * Gives the first part String, if '@' is present.
     * @param alphaNumericPhoneNumber String, representing alphanumeric phone number.
     * @return String, first part of '@'.
     */
    private static String giveFirstPartIfAtPresent(String alphaNumericPhoneNumber) {
        // The limit of 2 means only the first '@' splits the value, so "555@host@x" gives "555".
        if (alphaNumericPhoneNumber.indexOf('@') != -1) {
            return alphaNumericPhoneNumber.split("@", 2)[0];
        } else {
            return alphaNumericPhoneNumber;
        }

    }

    /**
     * Converts the alphanumeric phone number to normalized numeric phone number, normalised as per domain definition.
     * @param alphaNumericPhoneNumber String, representing alphanumeric phone number.
     * @return String, normalized numeric String representation of input.
     */
    public static String convertAndNormalizeAlphaNumericPhoneNumber(String alphaNumericPhoneNumber) {
        if (isStringNullOrEmpty(alphaNumericPhoneNumber)) {
            return "";
        }
        if (isURI(alphaNumericPhoneNumber)) { // sip:xyz.com -> xyz.com
            return allProtocolRemoverFromStart(alphaNumericPhoneNumber);
        }

        return normalizePhoneNumber(convertAlphaNumericNumberToNumeric(giveFirstPartIfAtPresent
                                    (allProtocolRemoverFromStart(alphaNumericPhoneNumber))));
    }

    public static boolean isURI(String string) {

        if (isStringNullOrEmpty(string)) {
            return false;
        }
        String stringLowerCase = string.toLowerCase();
        // Only sip and sips count, compared case-insensitively; xmpp: and tel: return false.
        if (stringLowerCase.startsWith("sip:") || stringLowerCase.startsWith("sips:")) {
            return true;
        }
        return false;
    }
    
    /**
     * Method to tokenize search criteria value.
     * @param criteriaValue value to tokenize
     * @param delimeter1 delimiter used if present in the value
     * @param delimeter2 delimiter used otherwise
     * @param maxTokens maximum number of tokens; the remaining tokens are joined into the last one
     * @return list of trimmed tokens
     */
    public static List<String> tokenizeSearchCriteriaValue(String criteriaValue,
    		String delimeter1, String delimeter2, int maxTokens){
    	List<String> tokens = new ArrayList<>();
    	// The contains check is literal, but String.split treats both delimiters as regular
    	// expressions. A delimiter such as "." or "|" therefore needs escaping by the caller.
    	if (criteriaValue.contains(delimeter1)) {
            String[] splitString = criteriaValue.trim().split(delimeter1);
            tokens = Arrays.asList(splitString);
        } else {
            String[] splitString = criteriaValue.trim().split(delimeter2);
            tokens = Arrays.asList(splitString);
        }
        List<String> listOfTrimmedTokens = new ArrayList<String>();
        for (String eachToken : tokens) {
            if (!isStringNullOrEmpty(eachToken) && StringUtils.isNotBlank(eachToken)) {
                listOfTrimmedTokens.add(eachToken.trim());
            }
        }
        // With at least maxTokens tokens, the tail is joined with single spaces into the last
        // slot. "John Ronald Reuel Tolkien" split on " " with maxTokens 3 gives [John, Ronald,
        // "Reuel Tolkien"]. A maxTokens of 0 or less disables the merge.
        if(listOfTrimmedTokens.size() >= maxTokens && maxTokens > 0) {
        	String [] splitedDisplayName =listOfTrimmedTokens.toArray(new String[listOfTrimmedTokens.size()]);
        	String lastPart = String.join(" ", Arrays.copyOfRange(splitedDisplayName, maxTokens -1 , splitedDisplayName.length)); 
        	// subList returns a view of the backing ArrayList, and add on it appends after index
        	// maxTokens-2, so the returned list holds exactly maxTokens entries.
        	listOfTrimmedTokens = listOfTrimmedTokens.subList(0, maxTokens -1);
        	listOfTrimmedTokens.add(lastPart);
        	
        } 
        return listOfTrimmedTokens;
    }
    
    public static long getLastUpdatedTime(String lastUpdatedValue) {
        // Parses LAST_UPDATED_FORMAT text in UTC into epoch milliseconds; Joda throws
        // IllegalArgumentException for text in any other form.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(LAST_UPDATED_FORMAT).withZone(DateTimeZone.UTC);
        return formatter.parseMillis(lastUpdatedValue);
    }
    
    /**
     * Converts byte[] to HexaDecimal String format.
     *
     * @param b bytes to convert
     * @return lowercase hexadecimal string, empty if the input is null
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        int pos = 0;
        // Two hex digits per byte, high nibble first.
        char[] c = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            // The mask undoes sign extension of negative bytes. For 0xAB (-85), -85 >> 4 is -6 and
            // -6 & 0x0F is 10, giving 'a'; then -85 & 0x0F is 11, giving 'b'.
            c[pos++] = toHex[(b[i] >> 4) & 0x0F];
            c[pos++] = toHex[b[i] & 0x0f];
        }
        return new String(c);
    }

    /**
     * True at the first null or empty map; a call with no arguments gives false.
     */
    public static boolean isAnyMapNullOrEmpty(Map<?, ?>... maps) {
        for (Map<?,?> m : maps) {
            if (isMapNullOrEmpty(m)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True at the first null or empty collection; a call with no arguments gives false.
     */
    public static boolean isAnyCollectionNullOrEmpty(Collection<?>... collections) {
        for (Collection<?> c : collections) {
            if (isCollectionNullOrEmpty(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns whatever verifier HttpsURLConnection currently holds as its JVM-wide default; no
     * verifier is constructed here.
     */
    public static HostnameVerifier getAllowAllVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static String getIPFromFQDN(String hostnameOrIP) throws UnknownHostException {
        // Null or "" yields null. A literal IP comes back in textual form, and an unresolvable
        // name throws UnknownHostException.
        return isStringNullOrEmpty(hostnameOrIP) ? null : InetAddress.getByName(hostnameOrIP).getHostAddress();
    }

    /**
     * A result of 0 means either a missing truststore file or an I/O error while reading its
     * attributes. Otherwise the file's creation time is returned in epoch milliseconds.
     */
    public static long getTruststoreTimestamp() {
        Path certFilePath = Paths.get(Constants.TRUSTSTORE_PATH);
        BasicFileAttributes attr;
        try {
            if (!Files.exists(certFilePath)) {
                return 0L;
            }

            attr = Files.readAttributes(certFilePath, BasicFileAttributes.class);
            return attr.creationTime().toMillis();
        } catch (IOException e) {
            LOGGER.logException(e, "Unable to get truststore timestamp due to IOException ", e);
            return 0L;
        }
    }

    public static String escapePostgresCharacters(String attributeValue) {
        String returnAttributeValue;
        // Doubling single quotes is the SQL string-literal escape, so "O'Brien" becomes
        // "O''Brien"; null passes through unchanged.
        if (attributeValue != null && attributeValue.contains("'")) {
            LOGGER.logBuilderFine("Adding postgres escape character ", attributeValue);
            returnAttributeValue = attributeValue.replace("'", "''");
        } else {
            LOGGER.logBuilderFinest("Not adding any escape character for ", attributeValue);
            returnAttributeValue = attributeValue;
        }
        return returnAttributeValue;
    }

    
    /**
     * If the input contains any ASCII character, removes diacritics, punctuation and whitespace,
     * lowercases it and strips a leading supported protocol.
     *
     * @return normalized string, or the input as is.
     */
    public static String normalizeString(String handleValue) {
        // Input made only of non-ASCII characters, such as CJK text, is returned untouched. Other
        // input loses its marks after NFD decomposition, then its punctuation and whitespace, and
        // is lowercased, so "José Doe" gives "josedoe".
        if (!isStringNullOrEmpty(handleValue) && CharMatcher.ascii().matchesAnyOf(handleValue)) {
            String returnString = Normalizer.normalize(handleValue, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            
            return CommonUtils.protocolRemoverFromStart(returnString.replaceAll("[\\p{InCombiningDiacriticalMarks}|\\p{Punct}|\\s]", "").
            		toLowerCase());
        } else {
            return handleValue;
        }
    }

    public static boolean stringContainsNumber(String value) {
        // find() needs a single digit anywhere, so "abc1" gives true and "abc" gives false.
        return STRING_HAS_NUMBER.matcher(value).find();
    }
    
    /**
     * Checks whether disk encryption is enabled or not.
     * @return true if disk encryption is enabled otherwise false
     */
    public static boolean isDiskEncryptionEnabled() {
    	LOGGER.finest("Executing command: " + COMMAND_NAME);
    	// The executor gets the script and its argument separately; COMMAND_NAME is used only in
    	// log messages.
    	ShellCommandExecutor cmd = new ShellCommandExecutor(SYS_COMMAND, ENCRYPTION_STATUS);
    	try {
    	int status = cmd.execute();
    	List<String> listOfStrings = cmd.getCommandOutput();
        // An empty stdout falls back to the error output, so both the log line and the scan see
        // whichever stream produced text.
        if (CommonUtils.isCollectionNullOrEmpty(listOfStrings)) {
            listOfStrings = cmd.getErrorOutput();
        }
        LOGGER.logBuilderInfo(COMMAND_NAME, " command executed, result- ", status, "output: ", listOfStrings);
        // Returns true only for exit status 0 and a line whose text after "Data encryption: "
        // equals "enabled" ignoring case. "Data encryption: Enabled" passes, but "Data encryption:
        // enabled, partial" does not. A non-zero status, empty output or an IOException is logged
        // and gives false.
        if (status == 0 && !CommonUtils.isCollectionNullOrEmpty(listOfStrings)) {
               for (String line : listOfStrings) {
            	   Matcher m = DATA_ENCRYPTION_PATTERN.matcher(line);
            	   if (m.find()) {
            		   if(m.group(1).equalsIgnoreCase(ENABLED)){
                		   return true;
                	   }
            	   }
               }
           } else {
           LOGGER.logBuilderError("Command '", COMMAND_NAME, "' finished with error. command output: ", listOfStrings);
        }
    	} catch(IOException e) {
    		LOGGER.logException(e, "Unable to execute command ", COMMAND_NAME);
    	}
    	return false;
    }
    
    public static long firstDayOfWeek(long time) {
        // Uses the default time zone and locale. The Sunday chosen lies in the calendar week the
        // locale defines, and the time is reset to midnight. With Sunday-first weeks, a Wednesday
        // maps back to the preceding Sunday at 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
    
    public static String replaceURLHostnamePort(String initialUrl, String newAuthority) {

        // A null or empty URL or authority yields "", as does a URL that fails to parse.
        if (isAnyStringsNullOrEmpty(initialUrl, newAuthority)) {
            return "";
        }

        URI uri;

        try {
            uri = new URI(initialUrl);

            uri = new URI(uri.getScheme().toLowerCase(), newAuthority, uri.getPath(), uri.getQuery(), uri.getFragment());

        } catch (URISyntaxException e) {
            LOGGER.logException(e, "Unable to replace URL hostname/port");
            return "";
        }

        return uri.toString();
    }
}
