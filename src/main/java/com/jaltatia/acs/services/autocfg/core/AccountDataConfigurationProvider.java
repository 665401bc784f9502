package com.jaltatia.acs.services.autocfg.core;

import com.jaltatia.acs.exceptions.CEException;

import java.security.Principal;
import java.util.Map;

/**
 * Both lookups merge settings from several levels, and a higher level overrides a lower one. For
 * example, if a key is set to 5 at group level and 7 for the user, the user's 7 wins. If only
 * platform and dynamic settings define the key, the platform value wins. getAllSmgrSettingsForUser
 * also puts phone model and MAC address levels between user and group. The deprecated lookup does
 * not use those two levels, so the two lookups can return different values for the same user.
 */
public interface AccountDataConfigurationProvider {
    /**
     * Get settings for the user with the given name from the Static Settings table, Groups table and the dynamic DRS 
     * settings of the most prioritized user's group. The DRS userName attribute can be different from the ACS userName 
     * attribute.
     * 
     * @param userName The username for the user for which the settings should be fetched
     * @param userSite The location/site of the current access of this user. If not provided a default site will be
     *            assumed
     * @param dnsMapping A string identifying the ACS settings set to be used. Can be null
     * @param mapDcSettings Flag to indicate if dynamic config settings names are to be mapped to different names.
     * @return Map of key value pairs with all setting names as keys and corresponding setting values. Values are the
     *         overridden value of the settings considering priority user > group (the group with highest priority) >
     *         platform > Dynamic Settings
     * @throws CEException
     */
    @Deprecated
    Map<String, String> getAccountDataForUserName(String userName, String userSite, String dnsMapping,
        boolean excludeStaticSettings, boolean mapDcSettings) throws CEException;

    /**
     * Get settings for the user with the given name from the Static Settings table, Groups table, Platform table,
     * phoneModel table, macAddress table and the dynamic DRS settings of the most prioritized user's group. The DRS
     * userName attribute can be different from the ACS userName attribute.
     * 
     * @param userName The username for the user for which the settings should be fetched
     * @param userSite The location/site of the current access of this user. If not provided a default site will be
     *            assumed
     * @param dnsMapping A string identifying the ACS settings set to be used. Can be null
     * @param mapDcSettings Flag to indicate if dynamic config settings names are to be mapped to different names.
     * @return Map of key value pairs with all setting names as keys and corresponding setting values. Values are the
     *         overridden value of the settings considering priority user > phoneModel > macAddress > group (the group
     *         with highest priority) > platform > Dynamic Settings
     * @throws CEException
     */
    Map<String, String> getAllSmgrSettingsForUser(String userName, String userSite, String dnsMapping,
        boolean excludeStaticSettings, boolean mapDcSettings) throws CEException;

    /**
     * Get settings from the Static Settings table, Groups table, Platform table, phoneModel table, macAddress table and
     * the dynamic DRS settings based on the acs-preference to perform the device configuration for both the get thinxml
     * request and thinxml html request.
     * 
     * @param requestHeaders The headers are being sent from the client which includes the ACS preference bitmap values.
     * @param userPrincipal The principal of the requesting user.
     * @return Map of key value pairs with all setting names as keys and corresponding setting values. Values are the
     *         overridden value of the settings considering priority user > phoneModel > macAddress > group (the group
     *         with highest priority) > platform > Dynamic Settings
     */
    Map<String, String> getAccountData(Map<String, String> requestHeaders, Principal userPrincipal);
}
