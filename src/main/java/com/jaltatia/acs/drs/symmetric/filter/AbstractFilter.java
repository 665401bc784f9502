/*
 * Holds keys per batch id and operation until that batch commits, then passes them to a consumer
 * through a queue. processRequest files a login name (add, update) or a user id (delete) into one
 * of three per-operation maps under its batch id. processCommitedBatch then takes that batch out
 * of all three maps and enqueues one LoginNameDataObject for each non-empty set. rollBack drops
 * the batch and enqueues nothing. Subclasses read the committed work from the protected queue.
 */
package com.jaltatia.acs.drs.symmetric.filter;

import com.jaltatia.acs.drs.symmetric.common.LoginNameDataObject;
import com.jaltatia.acs.drs.symmetric.common.OperationType;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractFilter {
    

    /**
     * Maps a batch id to the pending login names for additions. The delete and update maps below
     * have the same shape, but the delete map holds user ids.
     */
    private final  Map<Long, Set<String>> dataMapForAdd = new ConcurrentHashMap<Long, Set<String>>();

    private final  Map<Long, Set<String>> dataMapForDelete = new ConcurrentHashMap<Long, Set<String>>();

    private final  Map<Long, Set<String>> dataMapForUpdate = new ConcurrentHashMap<Long, Set<String>>();

    /**
     * The queue has no capacity bound, so put in enqueueData never waits for space; it can only
     * fail if the thread is interrupted.
     */
    protected final BlockingQueue<LoginNameDataObject> queue =
	        new LinkedBlockingQueue<LoginNameDataObject>();
    
    private static final Log LOGGER = LogFactory.getLog(AbstractFilter.class);

    /**
     * An operation type other than ADD, DELETE or UPDATE, including null, records nothing.
     */
    protected void processRequest(String loginName, String userId, OperationType opType,long batchId) {

        if (opType == OperationType.ADD) {
            LOGGER.debug("creating data set for add  ");
            checkAndUpdateDataMaps(dataMapForAdd,batchId,loginName);
        } else if (opType == OperationType.DELETE) {
            LOGGER.debug("creating data set for delete  "+userId);
            checkAndUpdateDataMaps(dataMapForDelete,batchId,userId);
        } else if (opType == OperationType.UPDATE) {
            LOGGER.debug("creating data set for update  ");
            checkAndUpdateDataMaps(dataMapForUpdate, batchId, loginName);
        }
        

    }
    

    /**
     * This method is used to update data base on their batch-ids
     * @param dataMap
     * @param batchId
     * @param key
     */
    protected synchronized void checkAndUpdateDataMaps(Map<Long, Set<String>> dataMap, long batchId, String key) {
        // Synchronized, so two callers can't both find the batch missing and each put a new set,
        // which would lose the keys added to the first set. The set keeps insertion order and
        // ignores duplicate keys.
        if (!dataMap.containsKey(batchId)) {
            Set<String> keySet = Collections.synchronizedSet(new LinkedHashSet<String>());
            LOGGER.info("Data added for batch with ID : -" + batchId + " key  " + key);
            dataMap.put(batchId, keySet);
        } 
        LOGGER.info("Data added again for the same batch : -" + batchId + " key " + key);
        dataMap.get(batchId).add(key);
    }

    /**
     * This method is used to remove the relative batch id on success of that particular batchId
     * @param batchId
     */
    protected synchronized void processCommitedBatch(long batchId) {
        // remove both reads and clears the batch, so a second call for the same id enqueues
        // nothing. A batch with entries for all three operations gives three queue items, in add,
        // delete, update order.
        Set<String> dataSetADD = dataMapForAdd.remove(batchId);
        if (null != dataSetADD && !dataSetADD.isEmpty()) {
            LOGGER.info("All batches processed now let AADS process the data");
            enqueueData(dataSetADD, batchId, OperationType.ADD);
        }
        Set<String> dataSetRemove = dataMapForDelete.remove(batchId);
        if (null != dataSetRemove && !dataSetRemove.isEmpty()) {
            LOGGER.info("All batches processed now let AADS process the data");
            enqueueData(dataSetRemove, batchId, OperationType.DELETE);
        }
        Set<String> dataSetUpdate = dataMapForUpdate.remove(batchId);
        if (null != dataSetUpdate && !dataSetUpdate.isEmpty()) {
            LOGGER.info("All batches processed now let AADS process the data");
            enqueueData(dataSetUpdate, batchId, OperationType.UPDATE);
        }
    }
    
    /**
     * On successful complete of a particular batch, its enqueued for AADS to process DB
     * @param dataSetParam
     * @param batchId
     * @param operationType
     */
    private void enqueueData(Set<String> dataSetParam, long batchId,OperationType  operationType) {

        // The keys are copied into a plain HashSet, so the queued object doesn't share the map's
        // synchronized set; the copy doesn't keep insertion order.
        Set<String> dataSetToProcess = new HashSet<String>();
        dataSetToProcess.addAll(dataSetParam);
        LOGGER.info("Size of dataSet to be processed " + dataSetToProcess.size() + " and opration type is "
                + operationType);
        LoginNameDataObject loginNameDataObject = new LoginNameDataObject(dataSetToProcess, operationType,null);
        try {
            queue.put(loginNameDataObject);
        } catch (InterruptedException e) {
            LOGGER.error("Not able to put the data in processing queue : the batch id is " + batchId
                    + " the data lost is " + dataSetToProcess);
        }
    }

    /**
     * Remove data collected for the given batch-id if it exists
     * @param batchId
     */
    public void rollBack(long batchId) {
        // Drops the batch from all three maps without enqueuing, so its collected keys are never
        // processed.
        dataMapForAdd.remove(batchId);
        dataMapForDelete.remove(batchId);
        dataMapForUpdate.remove(batchId);
    }
}
