package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands one constant value to an observer, then completes, unless the observer disposed first.
 */
public final class ScalarSupport {

    private ScalarSupport() {
    }

    public static final class ScalarRunnable<T> extends AtomicInteger
            implements Disposable, Runnable {
        private static final long serialVersionUID = 1L;

        static final int START = 0;

        static final int ON_NEXT = 1;

        static final int ON_COMPLETE = 2;

        public final ReactiveObserver<? super T> observer;

        public final T value;

        public ScalarRunnable(ReactiveObserver<? super T> observer, T value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public void run() {
            if (get() == START && compareAndSet(START, ON_NEXT)) {
                observer.onNext(value);
                if (get() == ON_NEXT) {
                    lazySet(ON_COMPLETE);
                    observer.onComplete();
                }
            }
        }

        @Override
        public void dispose() {
            set(ON_COMPLETE);
        }

        @Override
        public boolean isDisposed() {
            return get() == ON_COMPLETE;
        }
    }
}
