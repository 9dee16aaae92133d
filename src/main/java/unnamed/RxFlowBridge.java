package unnamed;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.internal.util.ErrorMode;

import org.reactivestreams.Subscriber;

/**
 * Joins the package's flow, single and maybe types to RxJava's, so that the flat-map and
 * concat-map coordinators of this package run on RxJava's operators: {@link #attach} builds the
 * operator between a downstream observer and the upstream side, which the coordinator then feeds.
 */
public final class RxFlowBridge {

    private RxFlowBridge() {
    }

    /**
     * Subscribes the stage that operates on the upstream items to the downstream observer.
     *
     * @return the stage's own subscriber of the upstream items, which the caller feeds
     */
    public static <T, R> Subscriber<? super T> attach(java.util.function.Function<Flowable<T>, Flowable<R>> stage,
            StreamObserver<? super R> downstream) {
        Entry<T> entry = new Entry<>();
        stage.apply(entry).subscribe(new DownstreamSubscriber<R>(downstream));
        return entry.subscriber;
    }

    /**
     * @return whether errors wait: null for IMMEDIATE (an error ends at once), false for BOUNDARY
     * (at the end of the current inner source), true for END (once all is done)
     */
    public static Boolean tillTheEnd(ErrorMode errorMode) {
        return errorMode == ErrorMode.IMMEDIATE ? null : Boolean.valueOf(errorMode == ErrorMode.END);
    }

    /**
     * A flow whose one subscriber (the stage's) is kept, for the coordinator to feed.
     */
    static final class Entry<T> extends Flowable<T> {
        Subscriber<? super T> subscriber;

        @Override
        protected void subscribeActual(Subscriber<? super T> s) {
            subscriber = s;
        }
    }

    public static <R> Flowable<R> toFlowable(EventSourceLite<? extends R> source) {
        return new Flowable<R>() {
            @Override
            protected void subscribeActual(Subscriber<? super R> s) {
                source.subscribe(new UpstreamObserver<R>(s));
            }
        };
    }

    public static <R> Single<R> toSingle(EventSource3<? extends R> source) {
        return new Single<R>() {
            @Override
            protected void subscribeActual(SingleObserver<? super R> observer) {
                source.subscribe(new SingleResultObserver<R>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        observer.onSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(R result) {
                        observer.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }
                });
            }
        };
    }

    public static <R> Maybe<R> toMaybe(EmitterSource<? extends R> source) {
        return new Maybe<R>() {
            @Override
            protected void subscribeActual(MaybeObserver<? super R> observer) {
                source.subscribe(new ResultObserver<R>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(R result) {
                        observer.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    /**
     * Hands RxJava's signals on to an observer of this package.
     */
    static final class DownstreamSubscriber<T> implements FlowableSubscriber<T> {
        final StreamObserver<? super T> downstream;

        DownstreamSubscriber(StreamObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            downstream.onSubscribe(s instanceof Subscription ? (Subscription) s : new Subscription() {
                @Override
                public void cancel() {
                    s.cancel();
                }

                @Override
                public void request(long n) {
                    s.request(n);
                }
            });
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }

    /**
     * Hands a source's signals on to an RxJava subscriber (the package's Subscription is a
     * Reactive Streams one).
     */
    public static class UpstreamObserver<T> implements StreamObserver<T> {
        final Subscriber<? super T> subscriber;

        public UpstreamObserver(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onSubscribe(Subscription s) {
            subscriber.onSubscribe(s);
        }

        @Override
        public void onNext(T t) {
            subscriber.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            subscriber.onError(e);
        }

        @Override
        public void onComplete() {
            subscriber.onComplete();
        }
    }
}
