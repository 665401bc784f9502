/*
 * Prepares the schema, the seed directory and its attribute mappings. It then asks a
 * PersonCorrelator, backed by PersonDAOImpl and an LDAPConnector, for a person by email with
 * create set. Finally it checks the surname and the directory source of the result.
 */
package com.jaltatia.acs.datalayer.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.jaltatia.acs.datalayer.dao.impl.PersonDAOImpl;
import com.jaltatia.acs.directoryconnection.LDAPConnector;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.search.DirectoryDataProviderTest;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A person asked for by email address with create set is built from the seed LDAP of scripts/ldap.sh,
 * stored for its owner in the Cassandra server of scripts/cassandra.sh and returned.
 */
class PersonCorrelatorTest {

    @Test
    void createsAMissingPersonFromTheDirectory() throws Exception {
        // Runs the schema upgrade with no servlet context.
        new CasSchemaUpgradeListener().contextInitialized(null);
        String dirId = DirectoryDataProviderTest.saveSeedDirectory().getServerId();
        // Maps EmailAddress to mail and Surname to sn for the seed directory; sn is what fills the
        // last name checked below.
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(dirId, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, dirId), new LdapAttribute("Surname", "sn", true, dirId)));
        // Called after the mappings change and before the correlator is built.
        DirectoryInfraSnapshot.forget();
        PersonCorrelator correlator = new PersonCorrelator(null, new PersonDAOImpl(new SessionFactory("acs")), null, new LDAPConnector());

        // The current time as owner value differs from run to run, and true lets the correlator
        // create the person.
        Person person = correlator.findPersonByEmailAddress(System.currentTimeMillis(), "bob@example.com", true);

        assertNotNull(person);
        assertEquals("Baker", person.getLastName());
        assertEquals("DIRECTORY", person.getContactSrc());
    }
}
