package unnamed;

public final class BlockingSingleSubscriber<T> extends do7<T> {

    @Override
    public void onNext(T t) {
        // Acts only on the first item while none is stored; later items are ignored.
        if (this.a == null) {
            this.a = t;
            this.c.cancel();
            this.countDown();
        }

    }

    @Override
    public void onError(Throwable t) {
        if (this.a == null) {
            this.b = t;
        } else {
            jr7.onError(t);
        }

        this.countDown();
    }
}
