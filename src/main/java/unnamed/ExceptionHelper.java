package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serializes the items of one thread with the end signals of others towards one observer: an item
 * goes out only while nothing else is being emitted, and the end (error or completion) goes out
 * once, from whoever finishes last, with the errors collected in an ExceptionCollector.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    public static <T> void onNext(ReactiveObserver<? super T> observer, T value, AtomicInteger wip,
            ExceptionCollector errors) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(value);
            if (wip.decrementAndGet() != 0) {
                errors.tryTerminateConsumer(observer);
            }
        }
    }

    public static void onError(ReactiveObserver<?> observer, Throwable ex, AtomicInteger wip,
            ExceptionCollector errors) {
        if (errors.tryAddThrowableOrReport(ex) && wip.getAndIncrement() == 0) {
            errors.tryTerminateConsumer(observer);
        }
    }

    public static void onComplete(ReactiveObserver<?> observer, AtomicInteger wip, ExceptionCollector errors) {
        if (wip.getAndIncrement() == 0) {
            errors.tryTerminateConsumer(observer);
        }
    }
}
