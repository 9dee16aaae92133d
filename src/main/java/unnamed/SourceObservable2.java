package unnamed;

public final class SourceObservable2<T> extends Observable4<T> {
    public final ObservableSource2 source;

    public SourceObservable2(ObservableSource2 source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> t) {
        // Each subscriber is wrapped in its own SourceObserver before the source sees it.
        source.subscribe(new SourceAdapters.SourceObserver<>(t));
    }
}
