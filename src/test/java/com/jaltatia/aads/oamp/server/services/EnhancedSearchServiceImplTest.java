/*
 * Checks that a department search criterion saved through EnhancedSearchServiceImpl is read back
 * by a second, new instance, so the value must come from storage and not from the first object.
 * The configuration store's schema is created once before the test.
 */
package com.jaltatia.aads.oamp.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class EnhancedSearchServiceImplTest {

    @BeforeAll
    static void createSchema() throws Exception {
        // A named schema upgrade to version "1.0" with only the configuration store's initial
        // steps, logging to System.out.
        new SchemaUpgrade("enhanced-search-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void savedDepartmentCriterionIsReadBack() throws Exception {
        EnhancedSearchServiceImpl service = new EnhancedSearchServiceImpl();
        // Picks the value that differs from the stored one, so the save is visible: a stored
        // "Contains" gives "Starts With", and anything else gives "Contains".
        String criterion = "Contains".equals(service.getDepartmentSearchCriteria()) ? "Starts With" : "Contains";
        service.saveDepartmentSearchCriteria(criterion);

        assertEquals(criterion, new EnhancedSearchServiceImpl().getDepartmentSearchCriteria());
    }
}
