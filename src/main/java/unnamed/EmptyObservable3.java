/*
 * A shared instance, EMPTY. Each subscriber gets onSubscribe with an empty disposable and then
 * nothing else.
 */
package unnamed;

/**
 *  一个永不发出任何事件的可观察实例，订阅时只回调 onSubscribe
 */
public final class EmptyObservable3 extends Observable6<Object> {

    public static final Observable6<Object> EMPTY = new EmptyObservable3();

    @Override
    public void subscribeActual(SingleResultObserver<? super Object> observer) {
        observer.onSubscribe(Disposables.empty());
    }
}
