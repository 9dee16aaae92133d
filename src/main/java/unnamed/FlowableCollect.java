/*
 * Reduces a source stream to one value with a java.util.stream.Collector. subscribeActual obtains
 * the container, accumulator and finisher before subscribing, and a failure there goes straight to
 * the subscriber as an error. Otherwise a CollectSubscriber requests every item, folds each onNext
 * into the container, and on completion applies the finisher and emits the single result through
 * complete. Its done flag makes the first terminal event the only one acted on, and the container
 * is dropped once the stream ends.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collector;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Collects the values of the source Publisher into a container provided
 * by a {@link Collector} instance.
 *
 * @param <T> the input value type
 * @param <A> the accumulated intermediate type
 * @param <R> the result value type
 */
public final class FlowableCollect<T, A, R> extends Observable7<R> {

    public final Observable7<T> source;

    public final Collector<? super T, A, R> collector;

    public FlowableCollect(Observable7<T> source, Collector<? super T, A, R> collector) {
        this.source = source;
        this.collector = collector;
    }

    @Override
    public void subscribeActual(@NonNull StreamObserver<? super R> s) {
        A container;
        BiConsumer<A, ? super T> accumulator;
        Function<A, R> finisher;

        try {
            container = collector.supplier().get();
            accumulator = collector.accumulator();
            finisher = collector.finisher();
        } catch (Throwable ex) {
            // Fatal errors are rethrown; any other error is delivered downstream, and the source
            // is never subscribed.
            Exceptions.throwIfFatal(ex);
            SubscriptionStates.error(ex, s);
            return;
        }

        source.subscribe(new CollectSubscriber<>(s, container, accumulator, finisher));
    }

    public static final class CollectSubscriber<T, A, R> extends DeferredScalarSubscriber<R> implements SubscribeObserver<T> {

        public static final long serialVersionUID = -229544830565448758L;

        /**
         * This is set by the first terminal event; after it, onNext and onComplete are ignored and
         * onError goes to RxJavaPlugins.
         */
        public boolean done;

        public Subscription upstream;

        public A container;

        public final BiConsumer<A, T> accumulator;

        public final Function<A,R> finisher;

        public CollectSubscriber(StreamObserver<? super R> actual, A container, BiConsumer<A, T> accumulator, Function<A,R> finisher) {
            super(actual);
            this.container = container;
            this.accumulator = accumulator;
            this.finisher = finisher;
        }


        @Override
        public void cancel() {
            // Cancelling the downstream side alone would leave the source emitting, so upstream is
            // cancelled as well.
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                accumulator.accept(container, t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Upstream is cancelled before signalling, so no further items arrive; onError
                // then sets done, which also makes later onNext calls no-ops.
                upstream.cancel();
                onError(ex);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            // The sentinel marks termination, and nulling the container releases the partial
            // accumulation.
            upstream = SubscriptionStates.CANCELLED;
            container = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {

            if (done) {
                return;
            }

            done = true;
            upstream = SubscriptionStates.CANCELLED;

            A a = container;
            container = null;

            R r;

            try {
                // A null finisher result becomes a NullPointerException that is delivered as
                // onError.
                r = Objects.requireNonNull(finisher.apply(a), "The finisher returned a null value");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // done is already true, so downstream is signalled directly; calling this.onError
                // would route the error to RxJavaPlugins instead.
                downstream.onError(ex);
                return;
            }

            complete(r);
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;

                // Downstream receives this subscriber before any request, so it can cancel before
                // items flow.
                downstream.onSubscribe(this);

                // Collecting needs every item whatever the downstream demand, which is at most the
                // single final value.
                s.request(Long.MAX_VALUE);
            }
        }
    }
}
