/*
 * Multicasts each pushed value to the observers subscribed at that moment, and delivers a single
 * terminal event to them and to later subscribers. Subscribers live in a copy-on-write array
 * swapped by compare-and-set, so no lock is held while observers are added, removed or notified.
 * The TERMINATED and EMPTY sentinels are compared by identity: once the array is TERMINATED, adds
 * fail, values have no one to go to and error tells whether the end was a failure or a completion.
 * Each subscriber's InnerDisposable flag makes disposal take effect only once and silences
 * delivery after it.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 发布者实现类类
 *
 * @param <T> T
 */
public final class PublishSubject<T> extends Observable3<T> {
    /**
     * Holds either EMPTY, TERMINATED or a fresh array; arrays are never changed after publication,
     * only replaced.
     */
    public final AtomicReference<InnerDisposable<T>[]> observers;
    public static final InnerDisposable[] TERMINATED = new InnerDisposable[0];
    public static final InnerDisposable[] EMPTY = new InnerDisposable[0];
    public Throwable error;

    @CheckReturnValue
    @NonNull
    public static <T> PublishSubject<T> create() {
        return new PublishSubject<>();
    }

    public PublishSubject() {
        this.observers = new AtomicReference<>(EMPTY);
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> t) {
        // onSubscribe runs before the observer is added so it can dispose right away; that case is
        // caught by the isDisposed check just after.
        InnerDisposable<T> ps = new InnerDisposable<>(t, this);
        t.onSubscribe(ps);
        if (addObserver(ps)) {
            if (ps.isDisposed()) {
                removeObserver(ps);
            }
        } else {
            // The add failed because the subject has already terminated, so the stored terminal
            // event is replayed to the newcomer.
            Throwable athrowable = this.error;
            if (athrowable != null) {
                t.onError(athrowable);
            } else {
                t.onComplete();
            }
        }
    }

    public boolean addObserver(InnerDisposable<T> inns) {
        InnerDisposable<T>[] baInners;
        InnerDisposable<T>[] cInnerss;
        do {
            baInners = this.observers.get();
            if (baInners == TERMINATED) {
                return false;
            }
            int coutLen = baInners.length;
            cInnerss = new InnerDisposable[coutLen + 1];
            System.arraycopy(baInners, 0, cInnerss, 0, coutLen);
            cInnerss[coutLen] = inns;
        } while (!this.observers.compareAndSet(baInners, cInnerss));
        return true;
    }

    public void removeObserver(InnerDisposable<T> ps) {
        InnerDisposable<T>[] baInners;
        InnerDisposable<T>[] cInnerss;
        do {
            baInners = this.observers.get();
            if (baInners == TERMINATED || baInners == EMPTY) {
                return;
            }
            int count = baInners.length;
            int index = -1;
            for (int i = 0; i < count; i++) {
                if (baInners[i] == ps) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            // Removing the last observer installs the shared EMPTY sentinel; otherwise the entry
            // is cut out, e.g. removing b from [a,b,c] copies [a] and then [c] to give [a,c].
            if (count == 1) {
                cInnerss = EMPTY;
            } else {
                cInnerss = new InnerDisposable[count - 1];
                System.arraycopy(baInners, 0, cInnerss, 0, index);
                System.arraycopy(baInners, index + 1, cInnerss, index, count - index - 1);
            }
        } while (!this.observers.compareAndSet(baInners, cInnerss));
    }

    @CheckReturnValue
    @Override
    @Nullable
    public Throwable getThrowable() {
        if (this.observers.get() == TERMINATED) {
            return this.error;
        }
        return null;
    }

    @CheckReturnValue
    @Override
    public boolean hasComplete() {
        if (this.observers.get() == TERMINATED) {
            return error == null;
        }
        return false;
    }

    @SuppressWarnings("unused")
    @CheckReturnValue
    @Override
    public boolean hasObservers() {
        // TERMINATED is also zero-length, so this is false after termination.
        return this.observers.get().length != 0;
    }

    @Override
    public void onComplete() {
        InnerDisposable<T>[] inners = this.observers.get();
        if (inners == TERMINATED) {
            return;
        }
        // getAndSet hands the pre-termination array to exactly one caller, so concurrent
        // onComplete calls notify each observer once.
        inners = this.observers.getAndSet(TERMINATED);
        for (InnerDisposable<T> inner : inners) {
            inner.onComplete();
        }
    }

    @CheckReturnValue
    @Override
    public boolean hasThrowable() {
        if (this.observers.get() == TERMINATED) {
            return this.error != null;
        }
        return false;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHelper.nullCheck(e, "onError called with a null Throwable.");
        if (this.observers.get() == TERMINATED) {
            // A second terminal error has no observers left, so it goes to the global RxJava error
            // handler instead of being dropped.
            RxJavaPlugins.onError(e);
            return;
        }
        InnerDisposable<T>[] inners;
        // error is written before TERMINATED is published, so any thread that sees TERMINATED also
        // sees the error.
        this.error = e;
        inners = this.observers.getAndSet(TERMINATED);
        for (InnerDisposable<T> inner : inners) {
            inner.onError(e);
        }
    }

    @Override
    public void onNext(T v) {
        ExceptionHelper.nullCheck(v, "onNext called with a null value.");
        InnerDisposable<T>[] terminated = this.observers.get();
        // Iterates a snapshot; observers added during this call miss this value, and after
        // termination the snapshot is empty.
        for (InnerDisposable<T> bs : terminated) {
            bs.onNext(v);
        }
    }

    @Override
    public void onSubscribe(Disposable b) {
        if (this.observers.get() == TERMINATED) {
            b.dispose();
        }
    }

    /**
     * InnerDisposable
     *
     * @param <T> T
     */
    @SuppressWarnings({"VisibleForTests", "unused"})
    public static final class InnerDisposable<T> extends AtomicBoolean implements Disposable {
        public static final long serialVersionUID = 3562861878281475070L;
        public final PublishSubject<T> parent;
        public final ReactiveObserver<? super T> downstream;

        public InnerDisposable(ReactiveObserver<? super T> actual, PublishSubject<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        public void onNext(T v) {
            if (!get()) {
                this.downstream.onNext(v);
            }
        }

        public void onError(Throwable t) {
            if (get()) {
                // Errors arriving after disposal go to the global handler rather than to the
                // downstream observer.
                RxJavaPlugins.onError(t);
            } else {
                this.downstream.onError(t);
            }
        }

        public void onComplete() {
            if (!get()) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // The compare-and-set makes removal happen at most once, even if dispose is called
            // concurrently.
            if (compareAndSet(false, true)) {
                this.parent.removeObserver(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }

}
