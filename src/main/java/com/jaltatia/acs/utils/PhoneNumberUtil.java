/*
 * Cleans and formats phone numbers. The normalizer and the directory formatter both remove spaces,
 * parentheses and hyphens. The formatter then rewrites recognised +1 and +91 shapes into the
 * spaced directory form, and the avext helper cuts a ";avext" suffix.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import org.apache.commons.lang3.StringUtils;

/**
 * This class contains util methods for Phone Number.
 */
public final class PhoneNumberUtil
{
    
    private static final Logger LOGGER = LoggerManager.getLogger(PhoneNumberUtil.class.getName());

    /**
     * Three
     */
    private static final int    THREE                     = 3;
    /**
     * Four
     */
    private static final int    FOUR                      = 4;
    /**
     * Five
     */
    private static final int    FIVE                      = 5;
    /**
     * Six
     */
    private static final int    SIX                       = 6;
    /**
     * Seven
     */
    private static final int    SEVEN                     = 7;
    /**
     * Eight
     */
    private static final int    EIGHT                     = 8;
    /**
     * Ten
     */
    private static final int    TEN                       = 10;

    /**
     * Eleven
     */
    private static final int    ELEVEN                    = 11;

    /**
     * Twelve
     */
    private static final int    TWELVE                    = 12;

    private PhoneNumberUtil()
    {
        super();
    }

    /**
     * This method normalizes phone number.
     * 
     * @param phoneNumber
     *            phone number
     * @return normalized phone number
     */
    public static String normalizePhoneNumber(final String phoneNumber)
    {
        // Removes whitespace, '(' , ')' and '-' only; '+' and '.' stay, so "(555) 010-1234"
        // becomes "5550101234".
        return phoneNumber.replaceAll("[\\s()-]", "");
    }

    /**
     * This method formats phone number according to directory requirements.
     * 
     * @param phoneNumber
     *            phone number
     * @return formatted phone number
     */
    public static String formatPhoneNumberForDirectory(final String phoneNumber)
    {
        String csaphoneNumber = phoneNumber.replaceAll("[\\s()-]", "");
        String result = "";
        // Branches are tried in order, so any ten-character number, even one starting with 91,
        // gets the +1 form: "5550101234" becomes "+1 555 010 1234".
        if (csaphoneNumber.length() == TEN)
        {
            result = "+1 " + csaphoneNumber.substring(0, THREE) + " " + csaphoneNumber.substring(THREE, SIX) + " "
                    + csaphoneNumber.substring(SIX);
        }
        else if ((csaphoneNumber.length() == ELEVEN) && (csaphoneNumber.indexOf('1') == 0))
        {
            // Eleven characters with a leading 1: "15550101234" becomes "+1 555 010 1234".
            result = "+1 " + csaphoneNumber.substring(1, FOUR) + " " + csaphoneNumber.substring(FOUR, SEVEN) + " "
                    + csaphoneNumber.substring(SEVEN);
        }
        else if ((csaphoneNumber.length() == TWELVE) && (csaphoneNumber.indexOf("+1") == 0))
        {
            // Twelve characters starting with +1: "+15550101234" becomes "+1 555 010 1234".
            result = "+1 " + csaphoneNumber.substring(2, FIVE) + " " + csaphoneNumber.substring(FIVE, EIGHT) + " "
                    + csaphoneNumber.substring(EIGHT);
        }
        else if (csaphoneNumber.indexOf("+91") == 0)
        {
            // The rest is appended without grouping: "+919876543210" becomes "+91 9876543210".
            result = "+91 " + csaphoneNumber.substring(THREE);
        }
        else if (csaphoneNumber.indexOf("91") == 0)
        {
            // Reached only when no earlier length rule matched: "919876543210" (12 characters, no
            // plus) becomes "+91 9876543210".
            result = "+91 " + csaphoneNumber.substring(2);
        }
        else
        {
            // Any other shape is returned normalized but otherwise unchanged.
            result = csaphoneNumber;
        }
        return result;
    }




    public static String stripAvextIfExists(String phoneNumber)
    {

        // Null or empty input, and input without "avext" in any case, is returned untouched.
        if (!CommonUtils.isStringNullOrEmpty(phoneNumber) && StringUtils.containsIgnoreCase(phoneNumber, "avext"))
        {
            // Keeps the trimmed text before the first ';', so "+1 555 010 1234;avext=1234" becomes
            // "+1 555 010 1234". Without a ';' the whole string is kept and only trimmed.
            phoneNumber = StringUtils.substringBefore(phoneNumber, ";").trim();
            LOGGER.logBuilderFinest("After Stripping AVEXT from phoneNumber - ", phoneNumber);
        }

        return phoneNumber;
    }
}
