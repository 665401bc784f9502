package com.jaltatia.acs.services.directory.mapper;

import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.cas.directory.queue.DataQueue;
import com.jaltatia.cas.directory.queue.impl.SearchResultDataQueue;
import com.jaltatia.cas.directory.searchmanager.SearchStateTracker;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Hands the records a search source puts on its queue to the search's listener. A source ends
 * its results with an empty batch.
 */
public class ObjectMapper {

    private static final Logger LOGGER = LoggerManager.getLogger(ObjectMapper.class.getName());
    /** Longest wait for the next batch; a source silent for longer is taken as finished. */
    private static final long POLL_SECONDS = Long.getLong("com.jaltatia.aads.search.timeToLive", 200);

    private final List<Person> collectedPersons;
    private final SearchStateTracker searchStateTracker;
    private final DataQueue localContactQueue;
    private final boolean waitForCompletion;
    private SearchNotificationListener notificationListener;

    /**
     * @param collectedPersons
     *            receives every record delivered
     * @param directoryQueue
     *            the queue of directory results; directory results reach the listener from the
     *            directory search itself
     * @param waitForCompletion
     *            deliver all records at the end instead of batch by batch
     */
    public ObjectMapper(List<Person> collectedPersons, SearchStateTracker searchStateTracker,
            SearchResultDataQueue directoryQueue, DataQueue localContactQueue, boolean waitForCompletion) {
        this.collectedPersons = collectedPersons;
        this.searchStateTracker = searchStateTracker;
        this.localContactQueue = localContactQueue;
        this.waitForCompletion = waitForCompletion;
    }

    public void setNotificationListener(SearchNotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    /**
     * @return the task that maps the local contact search results
     */
    public Callable<Boolean> transformLocalContactSearch() {
        return () -> {
            try {
                while (true) {
                    List<Object> batch = localContactQueue.poll(POLL_SECONDS, TimeUnit.SECONDS);
                    if (batch == null || batch.isEmpty()) {
                        break;
                    }
                    List<Person> persons = new ArrayList<>();
                    for (Object item : batch) {
                        persons.add((Person) item);
                    }
                    collectedPersons.addAll(persons);
                    if (!waitForCompletion) {
                        notificationListener.notifyContact(persons, true);
                    }
                }
            } catch (InterruptedException e) {
                LOGGER.logBuilderWarn("Local contact mapping interrupted");
                Thread.currentThread().interrupt();
            } finally {
                searchStateTracker.setLocalSearchMappercompleted(true);
                searchStateTracker.updateDirectoryMapperStatus();
            }
            notificationListener.notifyContact(waitForCompletion ? collectedPersons : new ArrayList<>(),
                    !searchStateTracker.isSearchCompleted());
            return Boolean.TRUE;
        };
    }
}
