package com.jaltatia.cas.stores.cassandra.notifications;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Class for queries executed repeatedly (with the defined period).
 *
 * @param <R> the type of query result object
 */
public class RecurringQuery<R> {
    private final Statement stmt;
    private final ScheduledExecutorService scheduledExecutorService;
    private final long period;
    private final SessionFactory sessionFactory;
    private final Logger logger;

    /**
     * Copy-on-write lists let listeners be added or removed while update() iterates them on an
     * executor thread, without a ConcurrentModificationException.
     */
    private final Collection<ValueUpdateListener<R>> listeners = new CopyOnWriteArrayList<>();
    private final Collection<QueryErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Function<Row, R> rowToObjectMapper;

    /**
     * Starts as null, so the first result that is not null is reported with a previous value of
     * null. Only update() writes it.
     */
    private volatile R previousResult;

    private ScheduledFuture<?> scheduledFuture;
    private volatile boolean finished = false;

    /**
     * The constructor.
     *
     * @param stmt                    statement for query
     * @param objectMapper            function converting a row to the query result object
     * @param scheduledExecutorService scheduledExecutorService on which the queries are executed and value update listeners are called
     * @param period                  period between the queries in milliseconds
     * @param sessionFactory          Session from which the query is executed
     * @param listener                the ValueUpdateListener to be notified
     * @param logger                  logger to be used for logging (may be null, then nothing is logged)
     */
    public RecurringQuery(final Statement stmt, final Function<Row, R> objectMapper, final ScheduledExecutorService scheduledExecutorService, final long period, final SessionFactory sessionFactory, final ValueUpdateListener<R> listener, final Logger logger) {
        this.stmt = stmt;
        this.rowToObjectMapper = objectMapper;
        this.scheduledExecutorService = scheduledExecutorService;
        this.period = period;
        this.sessionFactory = sessionFactory;
        this.logger = logger;

        this.listeners.add(listener);
    }

    /**
     * Reads only the first row of the result. Listeners are told only when the mapped value
     * differs from the last one by Objects.equals, so an unchanged value sends no notification.
     */
    private void update() {
        try {
            final Row row = this.sessionFactory.execute(this.stmt).one();
            final R result = this.rowToObjectMapper.apply(row);

            if (!Objects.equals(result, this.previousResult)) {
                if (this.logger != null) this.logger.logBuilderFine("Updating value from ", this.previousResult, " to ", result);
                for (final ValueUpdateListener<R> listener : this.listeners) {
                    // The old value is copied before previousResult is overwritten below. A queued
                    // task that read the field itself could see the new value as the previous one.
                    final R tmpCachedResult = this.previousResult;
                    // Listeners run asynchronously on the executor, so update() does not wait for
                    // them. Their order of execution depends on that executor.
                    this.scheduledExecutorService.execute(() -> listener.handleUpdate(tmpCachedResult, result));
                }
                this.previousResult = result;
            }
        } catch (final RuntimeException | CommonDataStoreException ex) {
            if (this.logger != null) this.logger.logException(ex, "Error during value update", ex);
            for (final QueryErrorListener errorListener : this.errorListeners) {
                // Error listeners run synchronously on the thread doing the update.
                errorListener.handleError(ex);
            }
        }
    }

    /**
     * Method for adding a new value update listener.
     *
     * @param listener the ValueUpdateListener to be added
     * @return the ValueUpdateListener passed as an argument (may be then removed by removeValueUpdateListener using the return variable)
     */
    public ValueUpdateListener addValueUpdateListener(final ValueUpdateListener<R> listener) {
        this.listeners.add(listener);
        return listener;
    }

    /**
     * Method for removing a value update listener.
     *
     * @param listener the ValueUpdateListener to be removed (if it exists in this object)
     */
    public void removeValueUpdateListener(final ValueUpdateListener<R> listener) {
        this.listeners.remove(listener);
    }

    /**
     * Method for adding a new listener for errors during query.
     *
     * @param listener the QueryErrorListener to be added.
     * @return the QueryErrorListener passed as an argument (may be then removed by removeErrorListener using the return variable)
     */
    public QueryErrorListener addErrorListener(final QueryErrorListener listener) {
        this.errorListeners.add(listener);
        return listener;
    }

    /**
     * Method for removing a listener for errors during query.
     *
     * @param listener the QueryErrorListener to be removed (if it exists in this object)
     */
    public void removeErrorListener(final QueryErrorListener listener) {
        this.errorListeners.remove(listener);
    }

    /**
     * Checks whether this object is finished, i.e., the stopWatching method was called on it.
     *
     * @return true if this object is finished and false otherwise
     */
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Method for starting watching the result of this query.
     */
    public void startWatching() {
        // The first query runs on the caller's thread, so any initial value is queued to listeners
        // before this method returns. The next run follows one period later.
        this.update();
        // With a fixed delay, each period counts from the end of one run, so slow queries never
        // overlap.
        this.scheduledFuture = this.scheduledExecutorService.scheduleWithFixedDelay(this::update, this.period, this.period, TimeUnit.MILLISECONDS);
    }

    /**
     * Method for stopping watching the result of this query.
     *
     * @return true if stopping this query was successful
     */
    public boolean stopWatching() {
        // Before startWatching() this returns false and finished stays false. cancel(true) may
        // interrupt an update that is in progress.
        if (this.scheduledFuture != null) {
            this.finished = true;
            return this.scheduledFuture.cancel(true);
        }
        return false;
    }

}
