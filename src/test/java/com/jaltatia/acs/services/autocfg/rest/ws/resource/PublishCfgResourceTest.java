/*
 * Publishes one setting for the Android platform, then reads the published settings for that
 * platform through the view resource and expects the same name and value. The schema and dynamic
 * configuration are readied once, and the platform's settings are deleted at the end.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Publishing platform settings, then viewing what is published for the platform.
 */
class PublishCfgResourceTest {

    @BeforeAll
    static void ready() throws Exception {
        AutoCfgTestSchema.create();
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void publishedPlatformSettingsAreViewed() throws WSException {
        ConfigurationSettings input = new ConfigurationSettings();
        input.setPlatformSettings(new Attribute[] { new Attribute("ENABLE_PRESENCE", "0", true) });
        // Android is passed as the platform argument; the other scope arguments are null.
        new PublishCfgResource().publishConfiguration(null, null, "Android", null, null, null, null, null, null, input);

        Attribute[] published = ((ConfigurationSettings) new ViewPublishedSettingsResource()
                .getPublishedSettingsByPlatform("Android").getEntity()).getPlatformSettings();
        // Name and value must match on the same attribute; the whole array is printed if none
        // does.
        assertTrue(Arrays.stream(published).anyMatch(a -> "ENABLE_PRESENCE".equals(a.getName()) && "0".equals(a.getValue())),
                Arrays.toString(published));
        // Removes the Android platform settings so the published value does not carry into other
        // tests; this step is not reached if the assertion fails.
        new PlatformResource().deletePlatformSettings("Android");
    }
}
