package unnamed;

public final class y17<T> extends j17 implements wx6<T>, ex6<T>, ow6 {
    public static final long serialVersionUID = 8924480688481408726L;
    public final wy6<? super T> onSuccess;

    public y17(hy6 compositeDisposable, wy6<? super T> onSuccess, wy6<? super Throwable> onError, qy6 onComplete) {
        super(compositeDisposable, onError, onComplete);
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSuccess(T t) {
        // The state is marked before the callback runs, so a second onSuccess skips it. removeSelf
        // runs either way.
        if (get() != lz6.DISPOSED) {
            lazySet(lz6.DISPOSED);
            try {
                onSuccess.accept(t);
            } catch (Throwable ex) {
                ny6.throwIfFatal(ex);
                jr7.onError(ex);
            }
        }
        removeSelf();
    }
}
