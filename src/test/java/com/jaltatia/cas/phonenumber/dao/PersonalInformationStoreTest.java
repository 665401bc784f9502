/*
 * Creates the configuration and personal information schema, saves one record whose attribute is
 * in mixed case, and checks the anonymisation entries hold the lower-case form. The record is
 * deleted by its key and source afterwards.
 */
package com.jaltatia.cas.phonenumber.dao;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.phonenumber.dao.common.PersonalInformationDetails;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts. The log anonymisation looks up each log token in
 * lower case, so the stored values are given to it in lower case.
 */
class PersonalInformationStoreTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("personal-information-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(PersonalInformationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void valuesForTheAnonymisationAreLowerCase() throws Exception {
        PersonalInformationStore store = new PersonalInformationStore(new SessionFactory());
        // UUID.toString is already lower case, so only the leading A of the attribute differs
        // between the saved and the expected value.
        String key = "key-" + UUID.randomUUID();
        PersonalInformationDetails details = new PersonalInformationDetails(key, "test", null);
        details.addPersonalAttribute("Archer-" + key);
        store.savePersonalInformationAttributes(Collections.singletonList(details), -1);
        try {
            // Archer-<key> is saved, and archer-<key> is what the entries must contain.
            assertTrue(store.getEntriesFromPersonalInformatinTable().contains("archer-" + key));
        } finally {
            // Deletes by the same key and the source name "test" given to the details.
            store.deletePersonalInformationOnSourceKey(key, "test");
        }
    }
}
