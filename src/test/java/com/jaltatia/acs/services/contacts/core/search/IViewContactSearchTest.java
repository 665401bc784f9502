/*
 * Runs the iView contact search against a proxy directory that captures the criteria passed to
 * searchIView. Each OR alternative is then flattened into a chain of name=value links joined by
 * spaces. The tests check how a display name is split into first and last name alternatives and
 * combined with another field.
 */
package com.jaltatia.acs.services.contacts.core.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The iView part of a contact search sends one users query: OR alternatives, each an AND chain
 * holding every condition of the search.
 */
class IViewContactSearchTest {

    /**
     * The criteria captured by the proxy on the last searchIView call; null until a search has
     * run.
     */
    private TopLevelCriteria searched;

    /** The users query that the search sends, one "name=value ..." chain per alternative. */
    private List<String> usersQuery(Criteria... criteria) throws Exception {
        // A dynamic proxy stands in for the directory: searchIView records its first argument and
        // returns an empty list, and any other method returns null.
        DirectoryService directory = (DirectoryService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DirectoryService.class }, (proxy, method, args) -> {
                    if ("searchIView".equals(method.getName())) {
                        searched = (TopLevelCriteria) args[0];
                        return Collections.emptyList();
                    }
                    return null;
                });
        // The search is run by calling call directly, and the chains below are built from what the
        // proxy captured.
        new IViewContactSearch("1", Arrays.asList(criteria), directory, null, "s1", 10, false).call();
        List<String> chains = new ArrayList<>();
        for (SearchCriteria alternative : searched.getOrCriteriaList()) {
            StringBuilder chain = new StringBuilder();
            // Follows the AND links from each alternative until getAndCriteria returns null,
            // putting a space before every link but the first.
            for (SearchCriteria link = alternative; link != null; link = link.getAndCriteria()) {
                chain.append(chain.length() == 0 ? "" : " ").append(link.getAttributeName()).append('=')
                        .append(link.getAttributeValue());
            }
            chains.add(chain.toString());
        }
        return chains;
    }

    @Test
    void displayNameWithAnotherFieldKeepsTheFirstNameOfEachSplit() throws Exception {
        List<String> query = usersQuery(new Criteria("Displayname", "Ann Archer"), new Criteria("LastName", "Archer"));

        // Ann Archer is split both ways, first then last and last then first, and each alternative
        // ends with the separate LastName=Archer condition.
        assertTrue(query.contains("FirstName=Ann LastName=Archer LastName=Archer"), query.toString());
        assertTrue(query.contains("LastName=Ann FirstName=Archer LastName=Archer"), query.toString());
    }

    @Test
    void commaDisplayNameAfterAnotherFieldKeepsItsFirstName() throws Exception {
        List<String> query = usersQuery(new Criteria("LastName", "Archer"), new Criteria("Displayname", "Archer, Ann"));

        // With a comma the order is fixed: Archer, Ann gives last name Archer and first name Ann.
        // So only one alternative is sent, and it starts with the earlier LastName condition.
        assertEquals(Collections.singletonList("LastName=Archer FirstName=Ann LastName=Archer"), query);
    }
}
