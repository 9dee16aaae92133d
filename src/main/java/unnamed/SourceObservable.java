/*
 * Adapts an OnSubscribeSource into an Observable4 by forwarding each subscribeActual call, with
 * its observer, straight to the stored source.
 */
package unnamed;

public final class SourceObservable<T> extends Observable4<T> {
    public final OnSubscribeSource<T> source;

    public SourceObservable(OnSubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
