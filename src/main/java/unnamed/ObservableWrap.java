/*
 * Hands each subscriber straight to the wrapped upstream source, adding no behaviour of its own.
 */
package unnamed;

public final class ObservableWrap<T> extends SourceOperator2<T, T> {
    public ObservableWrap(EmitterSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        upstream.subscribe(observer);
    }
}
