/*
 * Checks phone model settings end to end. The model J1XX is mapped to a phone group, a setting is
 * published for that model, and reading the settings by model returns it. Reading settings for an
 * unmapped model is refused with a bad request. The schema and dynamic configuration are readied
 * once, before both tests run.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.domain.PhoneModelGroupIdMapping;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;

import java.util.Arrays;
import java.util.Collections;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Phone models: settings published for a mapped phone model are read back by model; an unknown
 * model is refused.
 */
class PhoneModelResourceTest {

    @BeforeAll
    static void ready() throws Exception {
        AutoCfgTestSchema.create();
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void phoneModelSettingsArePublishedAndRead() throws WSException {
        // Makes J1XX a known model; an unmapped model such as X9 is refused, as the second test
        // shows.
        new DefaultSettingsResource().setPhoneModelToPhoneGroupIdMapping(
                Collections.singletonList(new PhoneModelGroupIdMapping("J1XX", 7, -1)));
        ConfigurationSettings input = new ConfigurationSettings();
        input.setPhoneModelSettings(new Attribute[] { new Attribute("SETTINGS_CHECK_INTERVAL", "12", true) });
        // The phone model is the only scope argument given; every other argument before the input
        // is null.
        new PublishCfgResource().publishConfiguration(null, null, null, null, null, null, "J1XX", null, null, input);

        // The entity is cast to ConfigurationSettings, and only its phone model settings are
        // searched.
        Attribute[] stored = ((ConfigurationSettings) new PhoneModelResource().getSettingsByPhoneModel("J1XX").getEntity())
                .getPhoneModelSettings();
        // Name and value are matched on the same attribute, so a stored setting with another value
        // fails the check; the array is printed on failure.
        assertTrue(Arrays.stream(stored).anyMatch(a -> "SETTINGS_CHECK_INTERVAL".equals(a.getName()) && "12".equals(a.getValue())),
                Arrays.toString(stored));
    }

    @Test
    void unknownPhoneModelIsRefused() {
        // X9 was never mapped, so reading its settings throws instead of returning a result.
        WSException e = assertThrows(WSException.class, () -> new PhoneModelResource().getSettingsByPhoneModel("X9"));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
    }
}
