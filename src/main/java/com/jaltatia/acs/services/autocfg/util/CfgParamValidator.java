package com.jaltatia.acs.services.autocfg.util;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.common.CfgParamValueDetails;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper.FieldTypes;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Rules for the setting names and values the administrator publishes. A name must belong to the
 * scope it is published at; a non-empty value must match the setting's pattern, when the setting
 * has one. Names, descriptions, defaults and patterns of the built-in settings are read from
 * cfg-param-values.json beside this class; those of the dynamic settings come from the uploaded
 * metadata.
 */
public final class CfgParamValidator {

    private static final Logger LOGGER = LoggerManager.getLogger(CfgParamValidator.class.getName());

    private static final String VALUES_RESOURCE = "cfg-param-values.json";
    private static final String INTEGER_PATTERN = "[0-9]+";
    private static final String BOOLEAN_PATTERN = "[01]";

    /** Setting name to its details; the scope of an entry is worked out when the list is asked for. */
    private static final Map<String, CfgParamValueDetails> STORAGE = new ConcurrentHashMap<>();

    static {
        try (InputStream in = CfgParamValidator.class.getResourceAsStream(VALUES_RESOURCE)) {
            if (in != null) {
                List<CfgParamValueDetails> values = new ObjectMapper().readValue(in,
                        new TypeReference<List<CfgParamValueDetails>>() { });
                values.forEach(value -> STORAGE.put(value.getName(), value));
            } else {
                LOGGER.logBuilderWarn("The setting values resource ", VALUES_RESOURCE, " was not found");
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot read the setting values resource ", VALUES_RESOURCE, e);
        }
    }

    private CfgParamValidator() {
    }

    /**
     * Every known setting with the scopes it can be published at, its description, default and
     * pattern. The list is a new one on every call.
     */
    public static List<CfgParamValueDetails> getValues() {
        Set<String> names = new LinkedHashSet<>(ConfigurationProperty.getEnums());
        names.addAll(STORAGE.keySet());
        List<CfgParamValueDetails> values = new ArrayList<>();
        for (String name : names) {
            List<String> scopes = getScopes(name);
            if (!scopes.isEmpty()) {
                CfgParamValueDetails details = STORAGE.get(name);
                values.add(details == null ? new CfgParamValueDetails(name, null, null, null, scopes)
                        : new CfgParamValueDetails(name, details.getDescription(), details.getDefault(),
                                details.getPattern(), scopes));
            }
        }
        return values;
    }

    /**
     * Setting name to description, for the settings that have one. The map is a new one on every
     * call.
     */
    public static Map<String, String> getDescriptions() {
        Map<String, String> descriptions = new LinkedHashMap<>();
        STORAGE.values().stream().filter(details -> details.getDescription() != null)
                .forEach(details -> descriptions.put(details.getName(), details.getDescription()));
        return descriptions;
    }

    /**
     * Checks one setting published at the scope.
     *
     * @return the field type of the setting at the scope
     * @throws CEException ERROR_CE_2000001 when the scope has no setting of that name,
     *             ERROR_CE_4011 when the value does not match the setting's pattern
     */
    public static FieldTypes validateSetting(SettingScope scope, String name, String value,
            List<CfgCustomAttribute> customSettings) throws CEException {
        FieldTypes type = getFieldType(scope, name, customSettings);
        if (type == FieldTypes.TYPE_NONE) {
            throw new CEException(Error_CE.ERROR_CE_2000001,
                    "The setting " + name + " is not supported at " + scope + " level");
        }
        String pattern = type == FieldTypes.TYPE_CUSTOM_SETTINGS_LIST ? getCustomPattern(name, customSettings)
                : getPattern(name);
        if (!CommonUtils.isStringNullOrEmpty(value) && !CommonUtils.isStringNullOrEmpty(pattern)
                && !matches(pattern, value)) {
            throw new CEException(Error_CE.ERROR_CE_4011,
                    "The value " + value + " of the setting " + name + " does not match " + pattern);
        }
        return type;
    }

    /**
     * Checks every setting of every scope in the input.
     *
     * @return the problems found, one per line; an empty string when there are none
     */
    public static String validateConfiguration(ConfigurationSettings input, List<CfgCustomAttribute> customSettings) {
        StringBuilder errors = new StringBuilder();
        validateAttributes(SettingScope.GLOBAL, input.getGlobalSettings(), customSettings, errors);
        validateAttributes(SettingScope.GROUP, input.getGroupSettings(), customSettings, errors);
        validateAttributes(SettingScope.USER, input.getUserSettings(), customSettings, errors);
        validateAttributes(SettingScope.PLATFORM, input.getPlatformSettings(), customSettings, errors);
        validateAttributes(SettingScope.EXCEPTION, input.getExceptionSettings(), customSettings, errors);
        validateAttributes(SettingScope.PHONE_MODEL, input.getPhoneModelSettings(), customSettings, errors);
        validateAttributes(SettingScope.MAC_ADDRESS, input.getMacAddressSettings(), customSettings, errors);
        return errors.toString();
    }

    /**
     * The pattern a value of the dynamic setting must match, by its type: integer or boolean; an
     * empty string for any other type.
     */
    public static String getPatternFromDynamicConfig(DynamicConfigSetting setting) {
        String type = setting.getType();
        if ("integer".equalsIgnoreCase(type)) {
            return INTEGER_PATTERN;
        }
        if ("boolean".equalsIgnoreCase(type)) {
            return BOOLEAN_PATTERN;
        }
        return "";
    }

    /**
     * Adds (or replaces) the details of the uploaded dynamic settings.
     */
    public static void addDynamicSettingsToStorageMap(List<DynamicConfigSetting> dynamicSettings) {
        for (DynamicConfigSetting setting : dynamicSettings) {
            STORAGE.put(setting.getName(), new CfgParamValueDetails(setting.getName(), setting.getDescription(),
                    setting.getDefaultValue(), getPatternFromDynamicConfig(setting), null));
        }
    }

    private static void validateAttributes(SettingScope scope, Attribute[] attributes,
            List<CfgCustomAttribute> customSettings, StringBuilder errors) {
        for (Attribute attribute : attributes) {
            try {
                validateSetting(scope, attribute.getName(), attribute.getValue(), customSettings);
            } catch (CEException e) {
                errors.append(e.getErrorDetail()).append(System.lineSeparator());
            }
        }
    }

    private static FieldTypes getFieldType(SettingScope scope, String name, List<CfgCustomAttribute> customSettings) {
        switch (scope) {
            case GLOBAL:
                return StaticProviderDAOImplHelper.isCorrectGlobalField(name, customSettings);
            case GROUP:
                return StaticProviderDAOImplHelper.isCorrectGroupField(name);
            case USER:
                return StaticProviderDAOImplHelper.isCorrectUserField(name);
            case PLATFORM:
                return StaticProviderDAOImplHelper.isCorrectPlatformField(name);
            case EXCEPTION:
                return StaticProviderDAOImplHelper.isCorrectSettingsExceptionField(name);
            case PHONE_MODEL:
                return StaticProviderDAOImplHelper.isCorrectSettingsPhoneModelField(name);
            case MAC_ADDRESS:
                return StaticProviderDAOImplHelper.isCorrectSettingsMacAddressField(name);
            default:
                return FieldTypes.TYPE_NONE;
        }
    }

    private static List<String> getScopes(String name) {
        List<String> scopes = new ArrayList<>();
        for (SettingScope scope : SettingScope.values()) {
            if (getFieldType(scope, name, Collections.emptyList()) != FieldTypes.TYPE_NONE) {
                scopes.add(scope.name());
            }
        }
        return scopes;
    }

    private static String getPattern(String name) {
        CfgParamValueDetails details = STORAGE.get(name);
        return details == null ? null : details.getPattern();
    }

    private static String getCustomPattern(String name, List<CfgCustomAttribute> customSettings) {
        return customSettings.stream().filter(attr -> attr.getName().equalsIgnoreCase(name))
                .map(CfgCustomAttribute::getPattern).findFirst().orElse(null);
    }

    private static boolean matches(String pattern, String value) {
        try {
            return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(value).matches();
        } catch (PatternSyntaxException e) {
            LOGGER.logException(e, "The pattern ", pattern, " is not valid; the value is not checked");
            return true;
        }
    }
}
