/*
 * Runs boolean-returning tasks on one shared scheduled pool and keeps retrying each one until it
 * returns true. scheduleCompetableTask starts the task asynchronously and attaches a callback on
 * the same pool. On true, the callback logs success. On false, a null result or an exception, it
 * logs the failure and schedules a fresh call to scheduleCompetableTask after the given delay, so
 * every retry repeats the whole cycle.
 */
package com.jaltatia.cas.common;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * This class schedules 'completable' tasks to run on thread pool. It assumes that completable task does something on
 * periodical basis, runs for some time and return true once it meets its exit criteria. If task returns false or throws
 * exception then this task is scheduled again in some time.
 *
 */
public final class CompletableTaskRunner {
    private static final Logger LOGGER = LoggerManager.getLogger(CompletableTaskRunner.class.getName());

    /**
     * The pool size comes from a system property and defaults to 1. All tasks and all retries
     * share these threads, so one long-running task can hold up the others.
     */
    private static final Integer CORE_THREADS_SIZE =
            Integer.getInteger("com.jaltatia.cas.common.completable-task-runner-core-threads-size", 1);
    private static final ScheduledExecutorService executorService =
            Executors.newScheduledThreadPool(CORE_THREADS_SIZE, new CasThreadFactory("CompletableTaskRunnerThread"));

    private CompletableTaskRunner() {
        // Utility class
    }

    public static void scheduleCompetableTask(Supplier<Boolean> task,
                                              String taskTitle,
                                              long repeatInterval,
                                              TimeUnit unit) {
        // The first attempt starts at once; repeatInterval only sets the wait before each retry.
        CompletableFuture<Boolean> resultFuture = CompletableFuture.supplyAsync(task, executorService);
        resultFuture.handleAsync(new CompletableTaskDoneCallback(taskTitle, task, repeatInterval, unit),
                executorService);
    }

    private static class CompletableTaskDoneCallback implements BiFunction<Boolean, Throwable, Boolean> {

        private final String taskTitle;
        private final Supplier<Boolean> task;
        private final long delay;
        private final TimeUnit unit;

        public CompletableTaskDoneCallback(String taskTitle, Supplier<Boolean> task, long delay, TimeUnit unit) {
            this.taskTitle = taskTitle;
            this.task = task;
            this.delay = delay;
            this.unit = unit;
        }

        @Override
        public Boolean apply(Boolean result, Throwable exception) {
            // When the task throws, result is null and exception is set, so that case also falls
            // to the retry branch.
            if (result != null && result) {
                LOGGER.logBuilderFine(taskTitle, " has finished successfully");
                return true;
            } else {
                LOGGER.logBuilderError(taskTitle, " has finished unsuccessfully, rescheduling this task");
                if (exception != null) {
                    LOGGER.logException(exception, "Exception from task is: ", exception.getMessage());
                }
                // Scheduling a new call instead of rerunning the task here makes the retry wait;
                // with delay 5 and SECONDS, the next attempt starts about five seconds later.
                executorService.schedule(() -> scheduleCompetableTask(task, taskTitle, delay, unit), delay, unit);
                return false;
            }
        }
    }
}
