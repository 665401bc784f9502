/*
 * Looks up VDN details for a list of search criteria as a Callable, returning one VDNSearchResults
 * per correlation ID. call() passes each criterion to quickVDNSearch, which takes the criterion's
 * value, lowercases it and fetches details from SMGR through the DrsDAO of DirectoryInfraProvider,
 * passing maxResults along. Store failures become CEException, which call() records as an error
 * result for that criterion.
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.VDNSearchResults;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchCriteria;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.drs.common.VDNDetails;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class VDNSearch implements Callable<Map<String, Object>> {
    private static final Logger LOGGER = LoggerManager.getLogger(VDNSearch.class.getName());
    private final List<SearchCriteria> listOfSearchCriteria;
    private final int maxResults;

    public VDNSearch(List<SearchCriteria> listOfSearchCriteria, int maxResults) {
        this.listOfSearchCriteria = listOfSearchCriteria;
        this.maxResults = maxResults;
    }

    @Override
    public Map<String, Object> call() {
        LOGGER.logBuilderFinest(new Object[] { "Starting VDN Search ", listOfSearchCriteria });
        Map<String, Object> mapOfContactSearchResults = new HashMap<>();

        // Each criterion gets its own entry; a repeated correlation ID overwrites the earlier one
        // in the HashMap.
        for (SearchCriteria eachSearchCriteria : listOfSearchCriteria) {
            String correlationID = eachSearchCriteria.getCorrelationId();
            try {
                List<VDNDetails> listOfvdnDetails = quickVDNSearch(eachSearchCriteria);

                // An empty result is only warned about and is still stored; the warning logs the
                // whole criteria list, not just this criterion.
                if (CommonUtils.isCollectionNullOrEmpty(listOfvdnDetails)) {
                    LOGGER.logBuilderWarn(new Object[] {
                            "No results present for the vdn search with criteria: ",
                            listOfSearchCriteria });
                }
                LOGGER.logBuilderFinest(new Object[] { "The size of results retuned by vdnsearch", listOfvdnDetails.size() });

                VDNSearchResults vdnSearchResults = new VDNSearchResults(correlationID,
                        listOfvdnDetails);
                mapOfContactSearchResults.put(correlationID, vdnSearchResults);
                LOGGER.logBuilderFinest(new Object[] { "The results retuned by vdnsearch", listOfvdnDetails.toString() });
            } catch (CEException e) {
                LOGGER.logException(e, new Object[] { "Exception while searching vdn details ", e });
                VDNSearchResults vdnSearchResults = new VDNSearchResults(correlationID,
                        e.getErrorDetail());
                mapOfContactSearchResults.put(correlationID, vdnSearchResults);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, new Object[] { "Exception while searching vdn details ", e });
                VDNSearchResults vdnSearchResults = new VDNSearchResults(correlationID,
                        e.getMessage());
                mapOfContactSearchResults.put(correlationID, vdnSearchResults);
            }
        }
        LOGGER.logBuilderInfo(new Object[] { "The size of results retuned by vdnsearch", mapOfContactSearchResults.size() });
        return mapOfContactSearchResults;
    }

    private List<VDNDetails> quickVDNSearch(SearchCriteria searchCriteria)
            throws CEException, CommonDataStoreException {
        LOGGER.logBuilderFiner(new Object[] { "The vdn search for criteria", searchCriteria });

        // The criterion's keys are ignored: the value of the last entry in map iteration order is
        // searched, and an empty map leaves the initial value in place.
        Map<String, String> criteria = searchCriteria.getCriteria();
        String attrValue = "";

        for (Map.Entry<String, String> oneCriteria : criteria.entrySet()) {
            attrValue = oneCriteria.getValue();
        }

        attrValue = attrValue.toLowerCase();
        try {
            // The lowercased value and the constructor's maxResults go to the DAO unchanged, with
            // a fixed 0 as the last argument.
            List<VDNDetails> dataObject = DirectoryInfraProvider.getInstance().getDrsDAOInstance().retrieveVDNDetailsFromSMGR(attrValue, maxResults, 0);
            LOGGER.logBuilderFinest(new Object[] { "The size of vdn details retrieved from SMGR: ", dataObject.size()});
            return dataObject;
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError(new Object[] { "Failed to get vdn details from SMGR: ", e.getMessage()});
            throw new CEException(Error_CE.Error_CE_4009, e);
        }
    }
}
