package unnamed;

import io.reactivex.rxjava3.processors.FlowableProcessor;

/**
 * A flow that is also fed as a subscriber: the items it is given go to its subscribers (RxJava's
 * processor behind it; see FlowableFactory).
 */
public final class FlowProcessor<T> extends Observable7<T> implements StreamObserver<T> {
    private final FlowableProcessor<T> processor;

    FlowProcessor(FlowableProcessor<T> processor) {
        this.processor = processor;
    }

    /**
     * @return this processor fed safely from several threads at once
     */
    public FlowProcessor<T> toSerialized() {
        return new FlowProcessor<>(processor.toSerialized());
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> subscriber) {
        processor.subscribe(new RxFlowBridge.DownstreamSubscriber<T>(subscriber));
    }

    @Override
    public void onSubscribe(Subscription s) {
        processor.onSubscribe(s);
    }

    @Override
    public void onNext(T t) {
        processor.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        processor.onError(e);
    }

    @Override
    public void onComplete() {
        processor.onComplete();
    }
}
