/*
 * Provides the shared RxJava schedulers, each built in its own holder class and registered once
 * through the RxJavaPlugins init hooks in the static block. The accessor methods pass the stored
 * scheduler through the matching on-hook, so a plugin override applies on each call; trampoline
 * alone bypasses the plugins. start and shutdown fan out to all five schedulers, and the from
 * overloads wrap an arbitrary Executor.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.schedulers.ExecutorScheduler;
import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.Executor;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;

public final class Schedulers {

    @NonNull
    public static final Scheduler SINGLE;

    @NonNull
    public static final Scheduler COMPUTATION;

    @NonNull
    public static final Scheduler IO;

    @NonNull
    public static final Scheduler TRAMPOLINE;

    @NonNull
    public static final Scheduler NEW_THREAD;

    /**
     * Each holder's INSTANCE is built only when its class is first loaded, which happens when the
     * matching supplier's get runs, so a scheduler is not constructed unless its supplier is
     * called.
     */
    public static final class SingleHolder {
        public static final Scheduler INSTANCE = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler INSTANCE = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler INSTANCE = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler INSTANCE = new NewThreadScheduler();
    }

    public static final class SingleSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return SingleHolder.INSTANCE;
        }
    }

    public static final class ComputationSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return ComputationHolder.INSTANCE;
        }
    }

    public static final class IoSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return IoHolder.INSTANCE;
        }
    }

    public static final class NewThreadSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return NewThreadHolder.INSTANCE;
        }
    }

    static {
        // The init hooks receive suppliers instead of instances so an installed handler can
        // substitute its own scheduler; each result is stored once in a final field and reused.
        SINGLE = RxJavaPlugins.initSingleScheduler(new SingleSupplier());

        COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());

        IO = RxJavaPlugins.initIoScheduler(new IoSupplier());

        // Trampoline comes from its own singleton and is not passed through any init hook.
        TRAMPOLINE = TrampolineScheduler.instance();

        NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());
    }

    /**
     * Constructing always throws; the class offers only static members.
     */
    public Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    @NonNull
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    /**
     * 将指定的executor封字scheduler
     */
    @NonNull
    public static Scheduler from(@NonNull Executor executor) {
        return from(executor, false, false);
    }

    /**
     * 用于IO相关操作
     */
    @NonNull
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    @NonNull
    public static Scheduler newThread() {
        return RxJavaPlugins.onNewThreadScheduler(NEW_THREAD);
    }

    /**
     * 用于终止所有的schedulers
     */
    public static void shutdown() {
        // Goes through the accessors, so a plugin-substituted scheduler is the one stopped rather
        // than the stored default.
        computation().shutdown();
        io().shutdown();
        newThread().shutdown();
        single().shutdown();
        trampoline().shutdown();
    }

    @NonNull
    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    /**
     * 用于启动所有的schedulers
     */
    public static void start() {
        // Mirrors shutdown in the same order and again goes through the accessors, so the
        // schedulers it stopped are the ones restarted.
        computation().start();
        io().start();
        newThread().start();
        single().start();
        trampoline().start();
    }

    @NonNull
    public static Scheduler trampoline() {
        return TRAMPOLINE;
    }

    @NonNull
    public static Scheduler from(@NonNull Executor executor, boolean interruptibleWorker) {
        return from(executor, interruptibleWorker, false);
    }

    /**
     * 将特定的executor封装成Scheduler
     */
    @NonNull
    public static Scheduler from(@NonNull Executor executor, boolean interruptibleWorker, boolean fair) {
        // Each call creates a new ExecutorScheduler around the executor; interruptibleWorker and
        // fair pass through unchanged, and the shorter overloads default them to false.
        return new ExecutorScheduler(executor, interruptibleWorker, fair);
    }
}
