/*
 * Groups eight arrays of Attribute settings, one per scope, each mapped to its own JSON property
 * name. Every scope follows the same contract: a setter stores a copy of the array or keeps null,
 * and the getter turns null into a fresh empty array and otherwise returns a copy. Copies are
 * shallow, so the Attribute objects are shared and changing one through a returned array changes
 * the stored one. setGlobalSettingsInternally is the one member that merges two arrays into the
 * global scope.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * Because the getters never return null, the NON_NULL rule drops no scope from JSON; unset scopes
 * appear as empty arrays.
 */
@JsonInclude(value = Include.NON_NULL)
public class ConfigurationSettings {
    public static final String USER_SETTINGS_NODE = "user_settings";
    public static final String GROUP_SETTINGS_NODE = "group_settings";
    public static final String PLATFORM_SETTINGS_NODE = "platform_settings";
    public static final String GLOBAL_SETTINGS_NODE = "global_settings";
    public static final String EXCEPTIONS_SETTINGS_NODE = "exceptions_settings";
    /**
     * The Java name and the JSON key differ here; the key is smgr_settings.
     */
    public static final String ACCOUNT_SETTINGS_NODE = "smgr_settings";
    public static final String PHONE_MODEL_SETTINGS_NODE = "phonemodel_settings";
    public static final String MAC_ADDRESS_SETTINGS_NODE = "macaddress_settings";

    private final static String SEPARATOR = ": ";
    /**
     * Despite the name, entries in toString are separated by a single space, not a newline.
     */
    private final static String LINE_BREAK = " ";

    /**
     * Null in any of these fields means the scope was never set or was set to null; an empty array
     * means it was set empty.
     */
    private Attribute[] userSettings;
    private Attribute[] groupSettings;
    private Attribute[] platformSettings;
    private Attribute[] globalSettings;
    private Attribute[] exceptionSettings;
    private Attribute[] accountSettings;
    private Attribute[] phoneModelSettings;
    private Attribute[] macAddressSettings;

    @JsonProperty(USER_SETTINGS_NODE)
    public Attribute[] getUserSettings() {
        // A fresh empty array is returned on each call, so callers may change it without touching
        // this object.
        if (userSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[userSettings.length];
            // Copying the slots means replacing an element in the result leaves the stored array
            // as it was.
            System.arraycopy(userSettings, 0, settings, 0, userSettings.length);
            return settings;
        }
    }

    public void setUserSettings(final Attribute[] userSettings) {
        if (userSettings == null) {
            // Null is stored as null, keeping the difference from an empty array visible in
            // toString.
            this.userSettings = null;
        } else {
            this.userSettings = new Attribute[userSettings.length];
            System.arraycopy(userSettings, 0, this.userSettings, 0, userSettings.length);
        }
    }

    @JsonProperty(GROUP_SETTINGS_NODE)
    public Attribute[] getGroupSettings() {
        // Same null-to-empty rule as the user scope; the same holds for each remaining getter.
        if (groupSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[groupSettings.length];
            System.arraycopy(groupSettings, 0, settings, 0, groupSettings.length);
            return settings;
        }
    }

    public void setGroupSettings(final Attribute[] groupSettings) {
        if (groupSettings == null) {
            this.groupSettings = null;
        } else {
            this.groupSettings = new Attribute[groupSettings.length];
            System.arraycopy(groupSettings, 0, this.groupSettings, 0, groupSettings.length);
        }
    }

    @JsonProperty(PLATFORM_SETTINGS_NODE)
    public Attribute[] getPlatformSettings() {
        if (platformSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[platformSettings.length];
            System.arraycopy(platformSettings, 0, settings, 0, platformSettings.length);
            return settings;
        }
    }

    public void setPlatformSettings(final Attribute[] platformSettings) {
        if (platformSettings == null) {
            this.platformSettings = null;
        } else {
            this.platformSettings = new Attribute[platformSettings.length];
            System.arraycopy(platformSettings, 0, this.platformSettings, 0, platformSettings.length);
        }
    }

    @JsonProperty(GLOBAL_SETTINGS_NODE)
    public Attribute[] getGlobalSettings() {
        if (globalSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[globalSettings.length];
            System.arraycopy(globalSettings, 0, settings, 0, globalSettings.length);
            return settings;
        }
    }

    /**
     * Replaces the global scope wholesale; anything merged earlier by setGlobalSettingsInternally
     * is discarded.
     */
    public void setGlobalSettings(final Attribute[] globalSettings) {
        if (globalSettings == null) {
            this.globalSettings = null;
        } else {
            this.globalSettings = new Attribute[globalSettings.length];
            System.arraycopy(globalSettings, 0, this.globalSettings, 0, globalSettings.length);
        }
    }

    /**
     * Concatenates the given globals with the custom settings into the global scope, globals
     * first. customSettings must not be null, since its length is read; for example two globals
     * and three customs yield five slots, with the customs at indexes 2 to 4.
     */
    public void setGlobalSettingsInternally(final Attribute[] globalSettings, final Attribute[] customSettings) {
        // Substitute with an empty array if null was passed.
        final Attribute[] settings = globalSettings == null ? new Attribute[0] : globalSettings;

        // When both inputs are empty the scope is set to null, unlike setGlobalSettings, which
        // would store an empty array for empty input.
        if (settings.length == 0 && customSettings.length == 0) {
            this.globalSettings = null;
        } else {
            // Sized as the sum of both lengths; the second copy starts at settings.length so it
            // follows the globals without overwriting them.
            this.globalSettings = new Attribute[settings.length + customSettings.length];
            System.arraycopy(settings, 0, this.globalSettings, 0, settings.length);
            System.arraycopy(customSettings, 0, this.globalSettings, settings.length, customSettings.length);
        }
    }

    @JsonProperty(EXCEPTIONS_SETTINGS_NODE)
    public Attribute[] getExceptionSettings() {
        // Getters return an array even when the scope is unset, so callers can loop without a null
        // check.
        if (exceptionSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[exceptionSettings.length];
            System.arraycopy(exceptionSettings, 0, settings, 0, exceptionSettings.length);
            return settings;
        }
    }

    public void setExceptionSettings(final Attribute[] exceptionSettings) {
        if (exceptionSettings == null) {
            this.exceptionSettings = null;
        } else {
            this.exceptionSettings = new Attribute[exceptionSettings.length];
            System.arraycopy(exceptionSettings, 0, this.exceptionSettings, 0, exceptionSettings.length);
        }
    }

    @JsonProperty(ACCOUNT_SETTINGS_NODE)
    public Attribute[] getAccountSettings() {
        if (accountSettings == null) {
            // Returning a new empty array rather than a shared one keeps each call's result
            // independent.
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[accountSettings.length];
            System.arraycopy(accountSettings, 0, settings, 0, accountSettings.length);
            return settings;
        }
    }

    public void setAccountSettings(final Attribute[] accountSettings) {
        // As with every setter here, null clears the scope instead of storing an empty array.
        if (accountSettings == null) {
            this.accountSettings = null;
        } else {
            this.accountSettings = new Attribute[accountSettings.length];
            System.arraycopy(accountSettings, 0, this.accountSettings, 0, accountSettings.length);
        }
    }

    @JsonProperty(PHONE_MODEL_SETTINGS_NODE)
    public Attribute[] getPhoneModelSettings() {
        if (phoneModelSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[phoneModelSettings.length];
            System.arraycopy(phoneModelSettings, 0, settings, 0, phoneModelSettings.length);
            return settings;
        }
    }

    public void setPhoneModelSettings(final Attribute[] phoneModelSettings) {
        if (phoneModelSettings == null) {
            this.phoneModelSettings = null;
        } else {
            this.phoneModelSettings = new Attribute[phoneModelSettings.length];
            // The caller's array is copied, so later changes to it do not reach this object.
            System.arraycopy(phoneModelSettings, 0, this.phoneModelSettings, 0, phoneModelSettings.length);
        }
    }

    @JsonProperty(MAC_ADDRESS_SETTINGS_NODE)
    public Attribute[] getMacAddressSettings() {
        if (macAddressSettings == null) {
            return new Attribute[0];
        } else {
            final Attribute[] settings = new Attribute[macAddressSettings.length];
            System.arraycopy(macAddressSettings, 0, settings, 0, macAddressSettings.length);
            return settings;
        }
    }

    public void setMacAddressSettings(final Attribute[] macAddressSettings) {
        // Null resets this scope to unset; any other array, even an empty one, is copied.
        if (macAddressSettings == null) {
            this.macAddressSettings = null;
        } else {
            this.macAddressSettings = new Attribute[macAddressSettings.length];
            System.arraycopy(macAddressSettings, 0, this.macAddressSettings, 0, macAddressSettings.length);
        }
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset scopes print as null while the getters would give
        // empty arrays; for example an unset user scope shows "user_settings: null".
        return new StringBuilder().append("ConfigurationSettings [").append(USER_SETTINGS_NODE).append(SEPARATOR)
                .append(Arrays.toString(userSettings)).append(LINE_BREAK).append(GROUP_SETTINGS_NODE)
                .append(SEPARATOR).append(Arrays.toString(groupSettings)).append(LINE_BREAK)
                .append(PLATFORM_SETTINGS_NODE).append(SEPARATOR).append(Arrays.toString(platformSettings))
                .append(LINE_BREAK).append(GLOBAL_SETTINGS_NODE).append(SEPARATOR)
                .append(Arrays.toString(globalSettings)).append(LINE_BREAK).append(EXCEPTIONS_SETTINGS_NODE)
                .append(SEPARATOR).append(Arrays.toString(exceptionSettings)).append(LINE_BREAK)
                .append(ACCOUNT_SETTINGS_NODE).append(SEPARATOR).append(Arrays.toString(accountSettings))
                .append(LINE_BREAK).append(PHONE_MODEL_SETTINGS_NODE).append(SEPARATOR)
                .append(Arrays.toString(phoneModelSettings)).append(LINE_BREAK).append(MAC_ADDRESS_SETTINGS_NODE)
                .append(SEPARATOR).append(Arrays.toString(macAddressSettings)).append("]").toString();
    }

}
