/*
 * Checks setting validation. Unknown names are refused, values are matched against a setting's
 * pattern, a custom global setting uses its own pattern, and a dynamic integer setting takes
 * digits only. Before the tests, one dynamic integer setting is registered with the seven settings
 * classes and with the validator. validateSetting returns the field type it matched, and
 * validateConfiguration gathers the errors into one string with one line per bad setting.
 */
package com.jaltatia.acs.services.autocfg.util;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper.FieldTypes;
import com.jaltatia.acs.domain.AutoConfigExceptionSettings;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules the publishing, bulk import and dynamic upload jobs check settings with.
 */
class CfgParamValidatorTest {

    /**
     * Name of the dynamic setting that the setup registers and the tests validate.
     */
    private static final String DYNAMIC_SETTING = "TEST_DYNAMIC_COUNT";

    @BeforeAll
    static void loadMetadata() {
        // What the service does when it loads the dynamic settings metadata.
        DynamicConfigSetting dynamic = new DynamicConfigSetting();
        dynamic.setName(DYNAMIC_SETTING);
        dynamic.setDescription("count");
        dynamic.setType("integer");
        dynamic.setVersion(2);
        List<DynamicConfigSetting> metadata = Collections.singletonList(dynamic);
        // The same metadata goes to each settings class; the last test reads the MAC address scope
        // back from getValues.
        AutoConfigGlobalSettings.setDynamicConfigMetadata(metadata);
        AutoConfigGroupSettings.setDynamicConfigMetadata(metadata);
        AutoConfigUserSettings.setDynamicConfigMetadata(metadata);
        AutoConfigPlatformSettings.setDynamicConfigMetadata(metadata);
        AutoConfigExceptionSettings.setDynamicConfigMetadata(metadata);
        AutoConfigPhoneModelSettings.setDynamicConfigMetadata(metadata);
        AutoConfigMacAddressSettings.setDynamicConfigMetadata(metadata);
        CfgParamValidator.addDynamicSettingsToStorageMap(metadata);
    }

    @Test
    void unknownSettingIsRejected() {
        CEException e = assertThrows(CEException.class,
                () -> CfgParamValidator.validateSetting(SettingScope.GLOBAL, "NO_SUCH_SETTING", "1", Collections.emptyList()));
        // An unknown name gives ERROR_CE_2000001, while a value that fails its pattern gives
        // ERROR_CE_4011.
        assertEquals(Error_CE.ERROR_CE_2000001, e.getErrorCe());
    }

    @Test
    void valueMustMatchTheSettingPattern() throws CEException {
        CEException e = assertThrows(CEException.class,
                () -> CfgParamValidator.validateSetting(SettingScope.GROUP, "ENABLE_PRESENCE", "yes", Collections.emptyList()));
        assertEquals(Error_CE.ERROR_CE_4011, e.getErrorCe());
        assertEquals(FieldTypes.TYPE_JSON_STRING,
                CfgParamValidator.validateSetting(SettingScope.GROUP, "ENABLE_PRESENCE", "1", Collections.emptyList()));
        // An empty value (a deleted setting) is never checked against the pattern.
        CfgParamValidator.validateSetting(SettingScope.GROUP, "ENABLE_PRESENCE", "", Collections.emptyList());
    }

    @Test
    void customGlobalSettingIsCheckedAgainstItsOwnPattern() throws CEException {
        // The custom name is lower case but is looked up as MY_HOST, so the lookup matches my_host
        // to MY_HOST; its pattern [a-z.]+ accepts a.example.
        List<CfgCustomAttribute> custom = Collections.singletonList(
                new CfgCustomAttribute("my_host", "host", null, "[a-z.]+", null, true));
        assertEquals(FieldTypes.TYPE_CUSTOM_SETTINGS_LIST,
                CfgParamValidator.validateSetting(SettingScope.GLOBAL, "MY_HOST", "a.example", custom));
        assertThrows(CEException.class,
                () -> CfgParamValidator.validateSetting(SettingScope.GLOBAL, "MY_HOST", "A_1", custom));
    }

    @Test
    void dynamicIntegerSettingTakesDigitsOnly() throws CEException {
        // 42 passes the digit pattern [0-9]+ that the last test reads back, and 4x fails on its
        // letter.
        CfgParamValidator.validateSetting(SettingScope.USER, DYNAMIC_SETTING, "42", Collections.emptyList());
        assertThrows(CEException.class,
                () -> CfgParamValidator.validateSetting(SettingScope.USER, DYNAMIC_SETTING, "4x", Collections.emptyList()));
    }

    @Test
    void configurationReportsEveryBadSetting() {
        ConfigurationSettings input = new ConfigurationSettings();
        // The group's ENABLE_PRESENCE with 2 is bad, SETTINGS_CHECK_INTERVAL with 12 passes, and
        // the platform setting is unknown, so there are two bad settings in all.
        input.setGroupSettings(new Attribute[] { new Attribute("ENABLE_PRESENCE", "2", true),
                new Attribute("SETTINGS_CHECK_INTERVAL", "12", true) });
        input.setPlatformSettings(new Attribute[] { new Attribute("NO_SUCH_SETTING", "1", true) });
        String errors = CfgParamValidator.validateConfiguration(input, Collections.emptyList());
        assertTrue(errors.contains("ENABLE_PRESENCE"), errors);
        assertTrue(errors.contains("NO_SUCH_SETTING"), errors);
        // Two lines means one per bad setting and none for the valid one; trim removes outer
        // whitespace so that no empty piece is counted.
        assertEquals(2, errors.trim().split(System.lineSeparator()).length, errors);
    }

    @Test
    void valuesListTheScopesOfEachSetting() {
        // The dynamic setting must list MAC_ADDRESS among its scopes and carry [0-9]+ as its
        // pattern, which was never set in the metadata and so comes from its integer type.
        assertTrue(CfgParamValidator.getValues().stream().anyMatch(v -> v.getName().equals(DYNAMIC_SETTING)
                && v.getScope().contains(SettingScope.MAC_ADDRESS.name()) && "[0-9]+".equals(v.getPattern())));
    }
}
