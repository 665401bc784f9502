/*
 * Runs a Boolean task on a shared scheduled pool and keeps retrying it until it returns true.
 * scheduleCompetableTask submits the task, and a CompletableTaskDoneCallback attached to the
 * future checks the outcome on the same pool. A false, null or exceptional outcome makes the
 * callback schedule a new scheduleCompetableTask call after the given delay. The pool size comes
 * from a system property and defaults to one thread.
 */
package com.jaltatia.cas.common.utils;

import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public final class CompletableTaskRunner {
    private final static Logger LOGGER = LoggerManager.getLogger(CompletableTaskRunner.class.getName());
    private final static Integer CORE_THREADS_SIZE = Integer
            .getInteger("com.jaltatia.cas.common.completable-task-runner-core-threads-size", 1);

    /**
     * One pool is shared by every task, its completion callback and the delayed retries, so with
     * the default single thread these all run one at a time.
     */
    private final static ScheduledExecutorService executorService = Executors
            .newScheduledThreadPool(CORE_THREADS_SIZE, new CasThreadFactory("CompletableTaskRunnerThread"));

    private CompletableTaskRunner() {
    }

    public static void scheduleCompetableTask(Supplier<Boolean> task, String taskTitle, long repeatInterval,
            TimeUnit unit) {
        // The first run starts at once and repeatInterval only spaces out retries; e.g. a task
        // that returns false twice and then true, with 5 SECONDS, runs at about 0, 5 and 10
        // seconds.
        CompletableFuture<Boolean> resultFuture = CompletableFuture.supplyAsync(task, executorService);
        resultFuture.handleAsync(new CompletableTaskDoneCallback(taskTitle, task, repeatInterval, unit),
                executorService);
    }

    private static class CompletableTaskDoneCallback implements BiFunction<Boolean, Throwable, Boolean> {
        private final String taskTitle;
        private final Supplier<Boolean> task;
        private final long delay;
        private final TimeUnit unit;

        public CompletableTaskDoneCallback(final String taskTitle, final Supplier<Boolean> task, final long delay,
                final TimeUnit unit) {
            this.taskTitle = taskTitle;
            this.task = task;
            this.delay = delay;
            this.unit = unit;
        }

        @Override
        public Boolean apply(final Boolean result, final Throwable exception) {
            if (result != null && result) {
                LOGGER.logBuilderFine(taskTitle, " had been finished successfully");
                return true;
            } else {
                LOGGER.logBuilderError(taskTitle, "had been finished exceptionally, reschedule this task");
                LOGGER.logException(exception, "Exception from task is:", exception);
                // There is no retry limit; each retry builds a fresh future and callback.
                executorService.schedule(() -> scheduleCompetableTask(task, taskTitle, delay, unit), delay, unit);
                return false;
            }
        }
    }
}
