/*
 * Merges several layers of key/value configuration into one ordered map in which the first source
 * to supply a key keeps it, then post-processes that map and can render it as "SET key value"
 * lines. Callers set each source through the fluent append methods, then call getOrderedSettings
 * or getOrderedSettingsForPhones, or the 46xx methods that wrap them. Account entries go straight
 * into the result; the other sources are first merged into a local map that gets presence
 * derivation, SIP_CONTROLLER_LIST parsing and virtual-key removal before being merged underneath.
 * The merged map then passes through the split DNS handler, the default settings handler and the
 * locked/obscured preference step, and on the general path also through agent password decryption.
 */
package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.DefaultSettings;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.SplitDnsHandler;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

/**
 * The builder that puts different kinds of the settings in an ordered manner. The first value added for a key wins;
 * later ones are ignored.
 */
public class ConfigurationSettingsBuilder {

    private static final Logger LOGGER = LoggerManager.getLogger(ConfigurationSettingsBuilder.class.getName());

    /**
     * Source maps are stored by reference as handed to the append methods, with no copy, and are
     * read only when an ordered-settings method runs.
     */
    private Map<String, String> fileSettings;
    private Map<String, String> userSettings;
    private Map<String, String> groupSettings;
    private Map<String, String> globalSettings;
    private Map<String, String> platformSettings;
    private Map<String, String> accountSettings;
    private Map<String, String> settingException;
    private Map<String, String> iViewSettings ;
    private Map<String, String> phoneModelSettings;
    private Map<String, String> macAddressSettings;

    /**
     * Regex pieces shared by the four patterns below: PORT captures the digits as group 2, and
     * PROTOCOL captures a word of at least two letters after ";transport=" as group 3.
     */
    private static final String PORT = "(\\d+)";
    private static final String PROTOCOL = "((?:[a-z][a-z]+))";
    private static final String TRANSPORT = ";transport=";

    private static final Pattern IP_V4_PATTERN = Pattern.compile("((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))" + ":" + PORT + TRANSPORT + PROTOCOL, Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
    /**
     * Full eight-group IPv6 form with optional square brackets, e.g.
     * "[2001:db8:0:0:0:0:0:1]:5060;transport=tcp"; the brackets are stripped when the host is
     * stored.
     */
    private static final Pattern IP_V6_STD_PATTERN = Pattern.compile("(\\[?(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}\\]?)" + ":" + PORT +  TRANSPORT + PROTOCOL, Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
    private static final Pattern IP_V6_SHORT_PATTERN = Pattern.compile("((?:(?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::(?:(?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?))" + ":" + PORT + TRANSPORT + PROTOCOL, Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
    /**
     * Host names whose first and last labels start with a letter, e.g.
     * "sm1.example.com:5061;transport=TLS"; the lookahead stops the host from ending in the middle
     * of a label.
     */
    private static final Pattern FQDN_PATTERN = Pattern.compile("((?:[a-z][a-z\\.\\d\\-]+)\\.(?:[a-z][a-z\\-]+))(?![\\w\\.])" + ":" + PORT + TRANSPORT + PROTOCOL, Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
    /**
     * Each pattern is tried in turn, and any that matches writes the same three keys, so a later
     * match would overwrite an earlier one.
     */
    private static final Pattern[] PATTERNS = {IP_V4_PATTERN, FQDN_PATTERN, IP_V6_STD_PATTERN, IP_V6_SHORT_PATTERN};

    /**
     * Its value is decrypted as the last step of getOrderedSettings, and its presence in the
     * rendered text keeps that text out of the log.
     */
    private static final String AGENT_PASSWORD_PROP = "AGENT_PASSWORD";

    /**
     * Keys left out of OBSCURE_PREFERENCES in OTT deployments, where AADSUtils.isCsaDeployment()
     * is true.
     */
    private static final String[] INVALID_OBSCURE_SETTINGS_IN_OTT = {ConfigurationProperty.EWSENABLED.name(), ConfigurationProperty.EWSDOMAIN.name(),
            ConfigurationProperty.EWSSERVERADDRESS.name(), ConfigurationProperty.EWSSSO.name(),
            ConfigurationProperty.SSOENABLED.name(), ConfigurationProperty.UNIFIED_PORTAL_SSO.name(), ConfigurationProperty.AUTOCONFIG_USESSO.name()};

    /**
     * Each append method replaces any map set earlier for the same source instead of merging with
     * it.
     */
    public ConfigurationSettingsBuilder appendAccountSettings(final Map<String, String> accountSettings) {
        this.accountSettings = accountSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendMacAddressSettings(final Map<String, String> macAddressSettings) {
        this.macAddressSettings = macAddressSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendPhoneModelSettings(final Map<String, String> phoneModelSettings) {
        this.phoneModelSettings = phoneModelSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendSettingException(Map<String, String> settingsException) {
        settingException = settingsException;
        return this;
    }

    public ConfigurationSettingsBuilder appendPlatformSettings(final Map<String, String> platformSettings) {
        this.platformSettings = platformSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendUserSettings(final Map<String, String> userSettings) {
        this.userSettings = userSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendGroupSettings(final Map<String, String> groupSettings) {
        this.groupSettings = groupSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendGlobalSettings(final Map<String, String> globalSettings) {
        this.globalSettings = globalSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendFileSettings(final Map<String, String> fileSettings) {
        this.fileSettings = fileSettings;
        return this;
    }

    public ConfigurationSettingsBuilder appendIviewSettings(final Map<String, String> iViewSettings) {
        this.iViewSettings = iViewSettings;
        return this;
    }

    /**
     * Returns an ordered by priority list of settings.
     * Priority: account, exception, platform, user, group, global, file, iview
     *
     */
    public Map<String, String> getOrderedSettings() throws CEException {
        // LinkedHashMap keeps insertion order, so the rendered output lists keys from the
        // highest-priority source first.
        Map<String, String> map = new LinkedHashMap<>();

        LOGGER.fine("1 - Process ACCOUNT settings.");
        if (!CommonUtils.isMapNullOrEmpty(accountSettings)) {
            accountSettings.forEach((k, v) -> {
                // Account entries with an empty key or value are skipped, so a lower source can
                // still supply that key.
                if (StringUtils.isNotEmpty(k) && StringUtils.isNotEmpty(v)) {
                    map.put(k, v);
                }
            });
            LOGGER.logBuilderFine("Added ACCOUNT Settings into resulted map: ", accountSettings);
        } else {
            LOGGER.fine("ACCOUNT Settings are null or empty. Will not add them into resulted map.");
        }

        // Non-account sources are collected separately so that derived values from the presence
        // and SIP controller steps land below account values and never override them.
        Map<String, String> localSettings = new LinkedHashMap<>();

        LOGGER.fine("2 - Process SETTINGS EXCEPTION.");
        addSettingsToMap(settingException, localSettings);

        LOGGER.fine("3 - Process PLATFORM settings.");
        addSettingsToMap(platformSettings, localSettings);

        LOGGER.fine("4 - Process USER settings.");
        addSettingsToMap(userSettings, localSettings);

        LOGGER.fine("5 - Process GROUP settings.");
        addSettingsToMap(groupSettings, localSettings);

        LOGGER.fine("6 - Process GLOBAL settings.");
        addSettingsToMap(globalSettings, localSettings);

        LOGGER.fine("7 - Process FILE settings.");
        addSettingsToMap(fileSettings, localSettings);

        LOGGER.fine("8 - Process iView settings.");
        addSettingsToMap(iViewSettings, localSettings);

        // The account map is passed so that presence is derived only when the account does not set
        // ENABLE_PRESENCE itself.
        handleEnabledPresenceSetting(localSettings, accountSettings);

        parseSipControllerList(localSettings);

        handleVirtualSettings(localSettings);

        //priority order
        localSettings.forEach(map::putIfAbsent);

        // The split DNS, defaults and locked/obscured steps run after the merge, so the preference
        // lists see the keys that remain after the defaults handler removes any password keys.
        splitDnsHandler.handle(map);

        defaultSettingsHandler.handle(map);

        handleLockedAndObscuredPreferences(map);

        LOGGER.logBuilderFinest("Settings has been prepared as ", map);

        // Decryption runs after the finest-level log above, so that log shows the stored form of
        // the agent password.
        handlePasswordDecryption(map);

        return map;
    }

    /**
     * Returns an ordered by priority list of settings.
     * Priority: Phone model, global
     *
     */
    public Map<String, String> getOrderedSettingsForPhones() throws CEException {
        // The phone path uses only phone model and global settings and has no account, presence or
        // password-decryption steps.
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, String> localSettings = new LinkedHashMap<>();

        LOGGER.fine("1 - Process PHONE MODEL settings.");
        addSettingsToMap(phoneModelSettings, localSettings);

        LOGGER.fine("2 - Process GLOBAL settings.");
        addSettingsToMap(globalSettings, localSettings);

        parseSipControllerList(localSettings);

        handleVirtualSettings(localSettings);

        localSettings.forEach(map::putIfAbsent);

        splitDnsHandler.handle(map);

        defaultSettingsHandler.handle(map);

        handleLockedAndObscuredPreferences(map);

        LOGGER.logBuilderFinest("Settings has been prepared as ", map);

        return map;
    }

    /**
     * Removes keys that are known ConfigurationProperty names flagged as virtual; unknown keys are
     * kept, and removal goes through the iterator so that the keySet loop stays valid.
     */
    private void handleVirtualSettings(Map<String, String> settings) {
        Iterator<String> it = settings.keySet().iterator();
        while (it.hasNext()) {
            final String key = it.next();
            if (ConfigurationProperty.getEnums().contains(key) && ConfigurationProperty.isVirtual(key)) {
                it.remove();
            }
        }
    }

    /**
     * putIfAbsent lets the source added first win: if user settings hold X=1 and global settings
     * hold X=2, the result keeps X=1.
     */
    private void addSettingsToMap(Map<String, String> settings, Map<String, String> result) {
        if (!CommonUtils.isMapNullOrEmpty(settings)) {
            settings.forEach(result::putIfAbsent);
            LOGGER.logBuilderFine("Added settings into resulted map: ", settings , ", but some of them may be skipped because probably more priority values were already added before.");
        } else {
            LOGGER.fine("Settings are null or empty. Will not add them into resulted map.");
        }
    }

    /**
     * Returns settings in 46xxsettings.txt format.
     *
     */
    public String get46xxSettings() throws CEException {
        StringBuilder settings = new StringBuilder();
        // A "##" header explaining missing SIP details is written only when Aura is not decoupled
        // and a non-null account map lacks SIPUSERNAME; it precedes the SET lines.
        if (!AADSUtils.isAuraDecoupled()) {
            if (accountSettings != null && (CommonUtils.isStringNullOrEmpty(accountSettings.get(ConfigurationProperty.SIPUSERNAME.name())))) {
                settings.append("## SIP details (SIPUSERNAME, SIPDOMAIN, SIPHA1) that satisfies the requirements (")
                        .append(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE)
                        .append(" = ")
                        .append(groupSettings.get(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE.name()))
                        .append(" and ")
                        .append(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH)
                        .append(" = ")
                        .append(groupSettings.get(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH.name()))
                        .append(") are not found on SMGR.")
                        .append("\n")
                        .append("\n");
            }
        }
        convert(settings, getOrderedSettings());

        // The check matches the text anywhere in the output, so any key or value containing
        // AGENT_PASSWORD also suppresses logging the full settings.
        if (settings.toString().contains(AGENT_PASSWORD_PROP)) {
            LOGGER.logBuilderFinest("Settings has been prepared in 46xxsettings format ");
        } else {
            LOGGER.logBuilderFinest("Settings has been prepared in 46xxsettings format: ", settings);
        }
        return settings.toString();
    }

    /**
     * Returns settings in 46xxsettings.txt format for phones.
     *
     */
    public String get46xxSettingsForPhones() throws CEException {
        StringBuilder settings = new StringBuilder();

        convert(settings, getOrderedSettingsForPhones());

        LOGGER.logBuilderFinest("Settings has been prepared in 46xxsettings format for phone(s): ", settings);

        return settings.toString();
    }

    /**
     * Writes one "SET key value" line per entry. Null or empty values become "", double quotes are
     * escaped as \", and values containing a space or comma are wrapped in quotes, so the value a
     * b"c is written as "a b\"c".
     */
    private void convert(StringBuilder sb, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();

            sb.append("SET ");
            sb.append(entry.getKey());
            sb.append(' ');
            if (value.isEmpty()) {
                sb.append("\"\"");
            } else {
                if (value.indexOf('"') > -1) {
                    value = value.replaceAll("\"", "\\\\\"");
                }
                boolean quotesRequired = value.indexOf(' ') > -1 || value.indexOf(',') > -1;
                sb.append(quotesRequired ? "\"" : "");
                sb.append(value);
                sb.append(quotesRequired ? "\"" : "");
            }
            sb.append('\n');
        }
    }

    private void parseSipControllerList(Map<String, String> settings) {
        final String sipControllerList = settings.get(ConfigurationProperty.SIP_CONTROLLER_LIST.toString());
        if (!CommonUtils.isStringNullOrEmpty(sipControllerList)) {
            Arrays.stream(PATTERNS).forEach(pattern -> parseSipControllerList(sipControllerList, pattern, settings));
        } else {
            LOGGER.logBuilderFine("Cannot parse SIP_CONTROLLER_LIST. It is null or empty.");
        }
    }

    private boolean parseSipControllerList(String sipControllerList, final Pattern pattern, Map<String, String> result) {
        final Matcher m = pattern.matcher(sipControllerList.split(",")[0]);
        if (m.matches()) {
            // A match overwrites any SIPPROXYSRVR, SIPPORT or SIPSECURE already in the local map,
            // so the parsed values beat lower sources but still lose to account values at the
            // final merge.
            result.put(ConfigurationProperty.SIPPROXYSRVR.toString(), AutoCfgUtils.removeBrackets(m.group(1)));
            result.put(ConfigurationProperty.SIPPORT.toString(), m.group(2));
            // Only a TLS transport, in any letter case, gives "1"; tcp, udp or anything else gives
            // "0".
            final String sipSecure = "TLS".equalsIgnoreCase(m.group(3)) ? "1" : "0";
            result.put(ConfigurationProperty.SIPSECURE.toString(), sipSecure);
            LOGGER.logBuilderFine("SIP_CONTROLLER_LIST ", sipControllerList, " was parsed successfully. SIPPROXYSRVR = ", m.group(1), ", SIPPORT = ", m.group(2), ", SIPSECURE = ", sipSecure, " (", m.group(3), ").");
            return true;
        }

        LOGGER.logBuilderFine("Matches were not found in SIP_CONTROLLER_LIST ", sipControllerList, " using pattern ", pattern);
        return false;
    }

    /**
     * When the account has no ENABLE_PRESENCE value, it is derived from PRESENCE_SERVER: an empty
     * server gives "0", a non-empty one gives "1", and an absent key leaves things unchanged.
     * Otherwise the local PRESENCE_SERVER is dropped.
     */
    private void handleEnabledPresenceSetting(final Map<String, String> localSettings, final Map<String, String> accountSettings) {
        if (CommonUtils.isMapNullOrEmpty(accountSettings) || CommonUtils.isStringNullOrEmpty(accountSettings.get(ConfigurationProperty.ENABLE_PRESENCE.name()))) {
            String presenceServer = localSettings.get(ConfigurationProperty.PRESENCE_SERVER.name());
            String presenceEnabled = null;
            if (presenceServer != null) {
                presenceEnabled = presenceServer.isEmpty() ? "0" : "1";
                localSettings.put(ConfigurationProperty.ENABLE_PRESENCE.name(), presenceEnabled);
            }
            LOGGER.logBuilderFine("local presence updated : ", ConfigurationProperty.PRESENCE_SERVER.name(), " = ", presenceServer, ", ", ConfigurationProperty.ENABLE_PRESENCE.name(), " = ", presenceEnabled);
        } else {
            localSettings.remove(ConfigurationProperty.PRESENCE_SERVER.name());
            LOGGER.logBuilderFine("Removed PRESENCE_SERVER setting from local settings. Will use value from SMGR.");
        }
    }


    /**
     * Writes LOCKED_PREFERENCES and OBSCURE_PREFERENCES from the DB defaults. A missing locked
     * default counts as "Y" and a missing obscured default counts as "N". OBSCURE_PREFERENCES is
     * always written, and defaults are read only when the map has entries.
     */
    private void handleLockedAndObscuredPreferences(Map<String, String> settings) throws CEException {
        if (CommonUtils.isMapNullOrEmpty(settings)) {
            LOGGER.logBuilderFine("Skip locked and obscured preferences since no setting found");
            return;
        }
        Map<String, String> defaults = DefaultSettingsHandler.getDefaults();
        boolean isOtt = AADSUtils.isCsaDeployment();
        LOGGER.logBuilderFinest("is OTT deployment : ", isOtt);
        String lockedPref = defaults.getOrDefault(DefaultSettings.LOCKED_PREFERENCES.name(), "Y");
        String obscuredPref = defaults.getOrDefault(DefaultSettings.OBSCURED_PREFERENCES.name(), "N");
        LOGGER.logBuilderFinest("LOCKED_PREFERENCES_VALUE : ", lockedPref, "OBSCURED_PREFERENCES_VALUE : ", obscuredPref);

        // The lists are built from the keys present at this point, so LOCKED_PREFERENCES and
        // OBSCURE_PREFERENCES appear in them only if a source already supplied them.
        String listToHide = populateLockedList(settings, isOtt, lockedPref);

        if (isOtt) {
            String obscurePreferencesOTT = populateObscurePreferencesForOTT(settings);
            settings.put(ConfigurationProperty.OBSCURE_PREFERENCES.name(), obscurePreferencesOTT);
        } else if ("Y".equals(obscuredPref)) {
            settings.put(ConfigurationProperty.OBSCURE_PREFERENCES.name(), listToHide);
        } else {
            settings.put(ConfigurationProperty.OBSCURE_PREFERENCES.name(), "");
        }
    }

    /**
     * Joins every key with commas when locking is "Y" or the deployment is OTT, and returns ""
     * otherwise. LOCKED_PREFERENCES is set to the list only outside OTT, is set to "" when neither
     * condition holds, and is left untouched in OTT.
     */
    private String populateLockedList(Map<String, String> settings, boolean isOtt, String lockedPreference) {
        String listToHide = "";
        if ("Y".equals(lockedPreference) || isOtt) {
            StringJoiner lockedPreferencesJoiner = new StringJoiner(",");
            settings.keySet().forEach(lockedPreferencesJoiner::add);
            listToHide = lockedPreferencesJoiner.toString();
            if (!isOtt) {
                settings.put(ConfigurationProperty.LOCKED_PREFERENCES.name(), listToHide);
            } else {
                LOGGER.finest("Skip locked preferences in OTT deployment");
            }
        } else {
            settings.put(ConfigurationProperty.LOCKED_PREFERENCES.name(), "");
        }
        return listToHide;
    }

    /**
     * Every current key except those in INVALID_OBSCURE_SETTINGS_IN_OTT, joined with commas in map
     * order.
     */
    private String populateObscurePreferencesForOTT(Map<String, String> settings) {
        return settings.keySet().stream()
                .filter(this::checkIfObscureSettingValidInOTT)
                .collect(Collectors.joining(","));
    }

    private boolean checkIfObscureSettingValidInOTT(String settingName) {
        return !Stream.of(INVALID_OBSCURE_SETTINGS_IN_OTT)
                .anyMatch(s -> s.equals(settingName));
    }

    /**
     * An absent or empty password is left as is. If decryption fails, the exception is logged and
     * the original value is written back unchanged.
     */
    private void handlePasswordDecryption(Map<String, String> settings) {
        String agentPassword = settings.get(AGENT_PASSWORD_PROP);
        if (!CommonUtils.isStringNullOrEmpty(agentPassword)) {
            SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
            try {
                agentPassword = securityServiceAdapter.decrypt(agentPassword);
            } catch (SecurityServiceException e) {
                LOGGER.logException(e, "Exception occurred while decrypting agent password");
            }
            settings.put(AGENT_PASSWORD_PROP, agentPassword);
        }
    }

    /**
     * Both handlers are fetched from the service context once, when each builder instance is
     * created, and are shared by both ordered-settings methods.
     */
    private final SplitDnsHandler splitDnsHandler = AutoCfgServiceContext.getSplitDnsHandler();
    private final DefaultSettingsHandler defaultSettingsHandler = AutoCfgServiceContext.getDefaultSettingsHandler();
}
