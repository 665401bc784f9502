package com.jaltatia.cas.directory.searchmanager;

import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.DirectoryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The shared thread pools of the search and background work, and the running tasks of each
 * asynchronous search (by search id) so that a search can be cancelled.
 */
public final class ThreadManager
{
    private static final Logger LOGGER = LoggerManager.getLogger(ThreadManager.class.getName());

    private static final String PREFIX = ThreadManager.class.getName();

    private static final int SEARCH_THREADS = Integer.getInteger(PREFIX + ".searchThreads", 50);

    private static final int BACKGROUND_THREADS = Integer.getInteger(PREFIX + ".backgroundThreads", 10);

    /** How long a waiting caller waits for search tasks, in seconds. */
    private static final long SEARCH_TIMEOUT_SECS = Long.getLong(PREFIX + ".searchTimeout", 60L);

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService searchExecutor = Executors.newFixedThreadPool(SEARCH_THREADS, new CasThreadFactory("ThreadManager-search"));

    private final ExecutorService quickSearchExecutor = Executors.newFixedThreadPool(SEARCH_THREADS,
            new CasThreadFactory("ThreadManager-quicksearch"));

    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(BACKGROUND_THREADS,
            new CasThreadFactory("ThreadManager-background"));

    private final ExecutorService personalInformationExecutor = Executors.newSingleThreadExecutor(
            new CasThreadFactory("ThreadManager-personalinformation"));

    private final Map<String, List<Future<?>>> searchTasks = new ConcurrentHashMap<>();

    private ThreadManager()
    {
    }

    public static ThreadManager getInstance()
    {
        return INSTANCE;
    }

    public void executeRunnable(Runnable task)
    {
        backgroundExecutor.execute(task);
    }

    /**
     * Runs the personal information tasks one after the other.
     */
    public void executePersonalInformationMapperTask(Runnable task)
    {
        personalInformationExecutor.execute(task);
    }

    public void executeQuickSearch(Runnable task)
    {
        quickSearchExecutor.execute(task);
    }

    /**
     * Runs the tasks and merges their results (by key; lists of the same key are joined).
     *
     * @throws ExecutionException if a task fails or they do not finish in time
     */
    public Map<String, List<? extends Object>> executeTasksToGetContacts(List<Callable<Map<String, List<? extends Object>>>> tasks)
            throws ExecutionException
    {
        Map<String, List<? extends Object>> merged = new HashMap<>();
        for (Map<String, List<? extends Object>> result : invokeAll(searchExecutor, tasks))
        {
            for (Map.Entry<String, List<? extends Object>> entry : result.entrySet())
            {
                List<Object> joined = new ArrayList<>();
                if (merged.containsKey(entry.getKey()))
                {
                    joined.addAll(merged.get(entry.getKey()));
                }
                if (entry.getValue() != null)
                {
                    joined.addAll(entry.getValue());
                }
                merged.put(entry.getKey(), joined);
            }
        }
        return merged;
    }

    /**
     * Runs the quick search tasks and puts their results in one map.
     *
     * @throws ExecutionException if a task fails or they do not finish in time
     */
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> executeTasksToQuickSearch(List<Callable<Map<String, Object>>> tasks) throws ExecutionException
    {
        Map<String, T> merged = new HashMap<>();
        for (Map<String, Object> result : invokeAll(quickSearchExecutor, tasks))
        {
            for (Map.Entry<String, Object> entry : result.entrySet())
            {
                merged.put(entry.getKey(), (T) entry.getValue());
            }
        }
        return merged;
    }

    /**
     * Starts the tasks of an asynchronous search and keeps them under the search id.
     *
     * @param waitForCompletion whether to wait until the tasks have finished
     * @param appendToExisting whether to add the tasks to those already kept under the search id
     *            rather than replace them
     */
    public void executeThreadsOnMap(String searchId, List<? extends Callable<?>> tasks, boolean waitForCompletion, boolean appendToExisting)
    {
        List<Future<?>> futures = new CopyOnWriteArrayList<>();
        for (Callable<?> task : tasks)
        {
            futures.add(searchExecutor.submit(task));
        }
        if (appendToExisting)
        {
            searchTasks.merge(searchId, futures, (existing, added) -> {
                existing.addAll(added);
                return existing;
            });
        }
        else
        {
            searchTasks.put(searchId, futures);
        }
        if (waitForCompletion)
        {
            for (Future<?> future : futures)
            {
                try
                {
                    future.get(SEARCH_TIMEOUT_SECS, TimeUnit.SECONDS);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
                catch (ExecutionException | TimeoutException | CancellationException e)
                {
                    LOGGER.logBuilderWarn("Search task of ", searchId, " did not complete: ", e.getMessage());
                }
            }
            searchTasks.remove(searchId);
        }
    }

    /**
     * Cancels the running tasks of the search.
     *
     * @throws DirectoryException if no tasks are kept under the search id
     */
    public void cancelThreads(String searchId) throws DirectoryException
    {
        List<Future<?>> futures = searchTasks.remove(searchId);
        if (futures == null)
        {
            throw new DirectoryException("No running search with id " + searchId);
        }
        for (Future<?> future : futures)
        {
            future.cancel(true);
        }
    }

    private static <R> List<R> invokeAll(ExecutorService executor, List<? extends Callable<R>> tasks) throws ExecutionException
    {
        List<R> results = new ArrayList<>(tasks.size());
        try
        {
            for (Future<R> future : executor.invokeAll(tasks, SEARCH_TIMEOUT_SECS, TimeUnit.SECONDS))
            {
                if (future.isCancelled())
                {
                    throw new ExecutionException("Search tasks did not finish within " + SEARCH_TIMEOUT_SECS + " seconds", null);
                }
                R result = future.get();
                if (result != null)
                {
                    results.add(result);
                }
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new ExecutionException("Interrupted while waiting for search tasks", e);
        }
        return results;
    }
}
