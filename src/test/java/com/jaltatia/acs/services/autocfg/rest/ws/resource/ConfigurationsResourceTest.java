/*
 * Saves named test configurations through ConfigurationsResource, once AutoCfgTestSchema has built
 * the tables and the metadata is loaded. The tests then check rendering, deletion, password
 * handling and value checks. Every test uses the same configuration name, and the two tests that
 * save a configuration delete it again.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationNames;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test configurations, against the program's Cassandra schema.
 */
class ConfigurationsResourceTest {

    private static final String NAME = "test-configuration";

    @BeforeAll
    static void loadMetadata() throws Exception {
        AutoCfgTestSchema.create();
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void testConfigurationIsSavedRenderedAndDeleted() throws WSException {
        ConfigurationsResource resource = new ConfigurationsResource();
        ConfigurationSettings settings = new ConfigurationSettings();
        settings.setGroupSettings(new Attribute[] { new Attribute("ENABLE_PRESENCE", "1", true) });
        resource.saveConfiguration(NAME, settings);

        // The rendered text is the configuration as SET lines, and the saved group setting must
        // appear there.
        String text = (String) resource.getConfigurationText(NAME).getEntity();
        assertTrue(text.contains("SET ENABLE_PRESENCE 1\n"), text);

        resource.deleteConfiguration(NAME);
        // After deletion, reading the configuration throws a WSException with status 404.
        WSException e = assertThrows(WSException.class, () -> resource.getConfiguration(NAME));
        assertEquals(Response.Status.NOT_FOUND, e.getRespStatus());
    }

    @Test
    void maskedMacAddressPasswordSavedBackKeepsTheStoredPassword() throws Exception {
        ConfigurationsResource resource = new ConfigurationsResource();
        ConfigurationSettings settings = new ConfigurationSettings();
        // The four-argument Attribute gives this value the PASSWORD type.
        settings.setMacAddressSettings(new Attribute[] { new Attribute("ADMIN_PASSWORD", "27238", "PASSWORD", true) });
        resource.saveConfiguration(NAME, settings);
        try {
            // The configuration is read through the resource and saved back unchanged. The
            // password must stay the stored one rather than be replaced by its masked view.
            ConfigurationSettings viewed = ((ConfigurationNames) resource.getConfiguration(NAME).getEntity()).getConfigurationSettings();
            resource.saveConfiguration(NAME, viewed);

            // The DAO is read directly so the check sees the stored text, not the resource's view
            // of it.
            String stored = AutoCfgServiceContext.getCfgProviderDAO().getConfiguration(NAME);
            assertTrue(stored.contains("27238"), stored);
        } finally {
            resource.deleteConfiguration(NAME);
        }
    }

    @Test
    void badValueIsRefused() {
        ConfigurationSettings settings = new ConfigurationSettings();
        // "yes" is not an accepted value for ENABLE_PRESENCE, which the first test sets to 1, so
        // the save is refused with 400.
        settings.setGroupSettings(new Attribute[] { new Attribute("ENABLE_PRESENCE", "yes", true) });
        WSException e = assertThrows(WSException.class, () -> new ConfigurationsResource().saveConfiguration(NAME, settings));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
    }
}
