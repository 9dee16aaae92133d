/*
 * RxJava scheduler that runs work on the calling thread. scheduleDirect runs a task at once, or
 * sleeps the caller for the delay first. Workers put TimedRunnables in a priority queue ordered by
 * due time and then by enqueue count. The caller that enqueues into an idle worker drains the
 * queue, running tasks one after another. Calls made during the drain, including ones from inside
 * a running task, only add to the queue. Delayed tasks are wrapped in SleepingRunnable, which
 * sleeps until its due time once it is reached. Disposing a worker stops the drain and clears the
 * queue; disposing one queued task flags it and removes it.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * RxJava Trampoline 调度器 - 用于当前线程的任务调度
 */
public final class TrampolineScheduler extends Scheduler {

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    public static TrampolineScheduler instance() {
        return INSTANCE;
    }

    @Override
    @NonNull
    public Scheduler.Worker createWorker() {
        return new TrampolineWorker();
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable run) {
        RxJavaPlugins.onSchedule(run).run();
        // The task has already finished when this returns, so nothing is left to cancel.
        return DisposableSentinel.DISPOSED;
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        // The calling thread blocks for the whole delay; on interrupt the flag is restored, the
        // error goes to RxJavaPlugins and the task does not run.
        try {
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return DisposableSentinel.DISPOSED;
    }

    public static final class SleepingRunnable implements Runnable {
        public final Runnable action;

        public final TrampolineWorker worker;

        public final long execTime;

        public SleepingRunnable(Runnable action, TrampolineWorker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Disposal is checked before and after sleeping, so disposing the worker during the
            // wait cancels the task.
            if (worker.disposed) {
                return;
            }

            // A task already due has a delay of zero or less and runs without sleeping; for
            // example, due at 1000 with the clock at 950 it sleeps 50 ms.
            long delay = execTime - worker.now(TimeUnit.MILLISECONDS);

            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    RxJavaPlugins.onError(e);
                    return;
                }
            }

            if (worker.disposed) {
                return;
            }

            action.run();
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {

        public final Runnable run;

        public final long execTime;

        public final int count;

        public volatile boolean disposed;

        public TimedRunnable(Runnable run, Long execTime, int count) {
            this.run = run;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            // Ties on due time fall back to the enqueue count, so two tasks due at 500 with counts
            // 3 and 4 run in that order.
            int result = Long.compare(execTime, that.execTime);
            if (result == 0) {
                return Integer.compare(count, that.count);
            }
            return result;
        }
    }

    public static final class TrampolineWorker extends Scheduler.Worker implements Disposable {

        public final PriorityBlockingQueue<TimedRunnable> queue
                = new PriorityBlockingQueue<TimedRunnable>();

        /**
         * Counts enqueue signals not yet handled by the draining caller; it is zero only when no
         * drain is running.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public volatile boolean disposed;

        public final AtomicInteger counter = new AtomicInteger();

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run) {
            // Immediate tasks are keyed at the current time, so they still wait behind queued
            // tasks that fall due earlier.
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay,
                                   @NonNull TimeUnit unit) {
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            // A delayed task is both keyed at its due time and wrapped so that it sleeps until
            // then if the drain reaches it early.
            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        public Disposable enqueue(Runnable run, long execTime) {
            if (disposed) {
                return DisposableSentinel.DISPOSED;
            }

            final TimedRunnable timedRunnable = new TimedRunnable(run, execTime,
                    counter.incrementAndGet());

            queue.add(timedRunnable);

            // Only the caller that moves wip from 0 to 1 drains; the others just leave their task
            // in the queue and get a handle to cancel it.
            if (wip.getAndIncrement() == 0) {
                // missed is the number of signals this drainer has handled; when the queue is
                // empty it subtracts them from wip, and a nonzero result means more tasks arrived,
                // so it polls again.
                int missed = 1;
                for (; ; ) {
                    // Disposing mid-drain drops every pending task.
                    if (disposed) {
                        queue.clear();
                        return DisposableSentinel.DISPOSED;
                    }
                    TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            // Every queued task, including this call's own, has run or been
                            // skipped, so the returned handle has nothing left to cancel.
                            return DisposableSentinel.DISPOSED;
                        }
                        continue;
                    }

                    // 队列内已处于 disposed 状态的任务不执行
                    if (!polled.disposed) {
                        polled.run.run();
                    }

                }
            } else {
                return Disposables.fromRunnable(new DisposeTask(timedRunnable));
            }
        }

        public final class DisposeTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public DisposeTask(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // The flag covers a task the drainer has already polled, and the removal covers
                // one still in the queue.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }
}
