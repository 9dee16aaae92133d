package unnamed;

public final class EmptyObservable4 extends Observable2<Object> {

    /**
     * Shared instance, since this source holds no state.
     */
    public static final EmptyObservable4 INSTANCE = new EmptyObservable4();

    @Override
    public void subscribeActual(ResultObserver<? super Object> observer) {
        // Only calls onSubscribe. It never signals success, error or completion.
        observer.onSubscribe(Disposables.empty());
    }
}
