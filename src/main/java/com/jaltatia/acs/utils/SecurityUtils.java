/*
 * Reads caller identity from a JAX-RS SecurityContext and reads values from classpath property
 * files. getIntProperty builds on getProperty, and every getProperty call loads its file into one
 * static Properties object shared across files and callers. getMemberId accepts only non-guest
 * UserInfo principals, while getIViewUserId and getPrincipal fall back to null or an empty string.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.LicenseFeature;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.Properties;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public final class SecurityUtils
{

    private static final Logger LOGGER = LoggerManager.getLogger(SecurityUtils.class.getName());
    
    private static final String AT = "@";

    private static final int STR_BULDER_INIT_LENGTH = 100;

    /**
     * Shared by every getProperty call. Keys loaded from one file stay visible after another file
     * is loaded, and a later load overwrites keys with the same name.
     */
    private static Properties properties = new Properties();


    private SecurityUtils()
    {
        // do nothing
    }

    public static void checkLicense(LicenseFeature requestedFeature)
    {
        LOGGER.fine("License check disabled .");
    }

    public static boolean checkIfServiceEnabled(AcsServices acsServiceName)
    {
        boolean isServiceEnabled = false;
        return isServiceEnabled;
    }

    public static String getProperty(String propertyFile, String propertyKey)
    {
        String propValue = null;

        LOGGER.logBuilderFine("getProperty. propertyKey", propertyKey);
        if (propertyFile != null && propertyKey != null && properties != null)
        {
            InputStream input = null;
            try
            {
                String fileName = propertyFile + ".properties";
                LOGGER.logBuilderFine("Property fileName : ", fileName);

                // The resource name is the given file name plus ".properties", resolved by the
                // class loader. If no such resource exists, input is null, nothing is loaded, and
                // the lookup still consults keys already held from earlier loads.
                input = SecurityUtils.class.getClassLoader().getResourceAsStream(fileName);

                if (null != input)
                {
                    properties.load(input);
                }
            } catch (IOException e)
            {
                LOGGER.logException(e, "Exception while reading properties file ", propertyFile);
            } finally
            {

                // Closing in finally releases the stream even when load fails; a close failure is
                // only logged.
                if (input != null)
                {

                    try
                    {
                        input.close();
                    } catch (IOException e)
                    {

                        LOGGER.logException(e, "Exception while closing the Input Stream for properties file ",
                                propertyFile);
                    }
                }
            }

            propValue = properties.getProperty(propertyKey);
        }

        LOGGER.logBuilderFinest("getProperty. propValue", propValue);

        return propValue;
    }

    public static String getPrincipal(SecurityContext securityContext)
    {
        // Returns an empty string, not null, when there is no context or no principal.
        String principalName = "";
        if (securityContext != null)
        {
            final Principal principal = securityContext.getUserPrincipal();
            if (principal != null)
            {
                principalName = principal.getName();
            }
        }
        return principalName;
    }

    public static int getIntProperty(String propertyFile, String propertyKey, int defaultValue)
    {
        int propValue = 0;
        String propValueStr = getProperty(propertyFile, propertyKey);

        try
        {
            // parseInt throws NumberFormatException for null, so a missing file or key falls back
            // to defaultValue just like a non-numeric value. It does not trim, so " 42" also falls
            // back.
            propValue = Integer.parseInt(propValueStr);
        } catch (NumberFormatException e)
        {
            StringBuilder sb = new StringBuilder(STR_BULDER_INIT_LENGTH);
            sb.append("Exception while reading property - ").append(propertyKey).append(" ....")
                    .append("Using default value - ").append(defaultValue).append(" : ").append(e.getMessage());
            LOGGER.warn(sb.toString());
            LOGGER.fine(sb.toString(), e);
            propValue = defaultValue;
        }
        return propValue;
    }


    /**
     * Get memberId from SecurityContext
     * 
     * @param securityContext
     * @return
     * @throws WSException
     */
    public static String getMemberId(SecurityContext securityContext) throws WSException
    {
        // Only UserInfo principals are accepted; any other principal type gets 401 "Wrong
        // principal".
        Principal userPrincipal = securityContext.getUserPrincipal();
        if ((userPrincipal instanceof UserInfo))
        {
            UserInfo userInfo = (UserInfo)userPrincipal;
            // A principal holding the GUEST role gets 401 even though it is a UserInfo.
            if (userInfo.hasRole("GUEST"))
            {
                throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002, "Wrong user role");
            }
            else
            {
                return userInfo.getMemberId();
            }
        }
        else
        {
            throw new WSException(Response.Status.UNAUTHORIZED, Error_CE.ERROR_CE_0000002, "Wrong principal");
        }
    }
    
    public static String getIViewUserId(SecurityContext securityContext)
    {
       // Unlike getMemberId, this makes no role check and returns null instead of throwing for a
       // non-UserInfo principal.
       if (securityContext.getUserPrincipal() instanceof UserInfo)
       {
           UserInfo userInfo = (UserInfo) securityContext.getUserPrincipal();
           return userInfo.getScopiaUserId();
       }
       else
       {
           return null;
           
       }
       
    }

}
