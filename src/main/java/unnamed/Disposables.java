package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain disposables that hold nothing: a fresh one that dispose marks, or one already disposed.
 */
public final class Disposables {

    private Disposables() {
    }

    /** A new disposable, not yet disposed; dispose marks it once and for all. */
    public static Disposable empty() {
        return new FlagDisposable(false);
    }

    /** The same as empty(): a new disposable of its own for each call. */
    public static Disposable newDisposable() {
        return empty();
    }

    /** A disposable that reports itself disposed from the start. */
    public static Disposable disposed() {
        return new FlagDisposable(true);
    }

    /** A new disposable that runs the given action once, on its first dispose. */
    public static Disposable fromRunnable(Runnable run) {
        java.util.Objects.requireNonNull(run, "run is null");
        return new FlagDisposable(false) {
            private static final long serialVersionUID = 1L;

            @Override
            public void dispose() {
                if (compareAndSet(false, true)) {
                    run.run();
                }
            }
        };
    }

    private static class FlagDisposable extends AtomicBoolean implements Disposable {
        private static final long serialVersionUID = 1L;

        FlagDisposable(boolean disposed) {
            super(disposed);
        }

        @Override
        public void dispose() {
            set(true);
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
