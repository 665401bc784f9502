/*
 * Builds the data-center part of a NetworkTopologyStrategy replication map from the system.local
 * row and the system.peers rows. It counts the nodes in each data center in first-seen order, with
 * the local node first. It then picks a factor for each data center and writes entries of the form
 * 'name':'factor' separated by commas.
 */
package com.jaltatia.cas.upgrade.step;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataCenter {

    /**
     * A single data center always gets 3, whatever its node count.
     */
    private static final int MAX_NUMBER_OF_REPLICATIONS_SINGLE_DC = 3;
    /**
     * With several data centers, those with fewer than 6 nodes get 1, those with 6 to 8 get 2 and
     * those with 9 or more get 3.
     */
    private static final int MIN_NODES_FOR_TWO_RF = 6;
    private static final int MIN_NODES_FOR_THREE_RF = 9;

    public String getReplication(Row localResults, ResultSet peerResults) {
        LinkedHashMap<String, Integer> dataCenterMap = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> replicationFactorMap = new LinkedHashMap<>();
        StringBuilder dataCenter = new StringBuilder();
        if (localResults != null) {
            // The local node counts as one node of its data center and sets the first key in the
            // map.
            dataCenterMap.put(localResults.getString("data_center"), 1);
        }

        Iterator<Row> peerResultsList = peerResults.iterator();
        while (peerResultsList.hasNext()) {

            final String peer = peerResultsList.next().getString("data_center");
            // A data center seen for the first time starts at 1 and each later peer adds 1, so
            // three peers in dc2 give dc2 a count of 3.
            dataCenterMap.compute(peer, (k, v) -> v == null ? 1 : v + 1);

        }

        // One entry means every known node shares the local data center, so its name is read back
        // from the local row.
        if (dataCenterMap.size() == 1) {
            replicationFactorMap.put(localResults.getString("data_center"), MAX_NUMBER_OF_REPLICATIONS_SINGLE_DC);
        } else {
            for (Map.Entry<String, Integer> entry : dataCenterMap.entrySet()) {
                // For dc1 with 4 nodes and dc2 with 7, the factors become dc1 to 1 and dc2 to 2.
                replicationFactorMap.compute(entry.getKey(),
                    (k, v) -> entry.getValue() < MIN_NODES_FOR_TWO_RF ?  1 :
                        (entry.getValue() < MIN_NODES_FOR_THREE_RF ? 2 : 3)
                );
            }
        }
        for (Map.Entry<String, Integer> mapElement : replicationFactorMap.entrySet()) {
            dataCenter.append("'").append(mapElement.getKey())
                .append("':'")
                .append(mapElement.getValue()).append("',");
        }
        // Removes the comma after the last entry, so the result reads 'dc1':'1','dc2':'2'.
        dataCenter.deleteCharAt(dataCenter.length() - 1);

        return dataCenter.toString();
    }
}
