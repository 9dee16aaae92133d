package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 释放时取消 {@link bz7} 的 Disposable
 */
public final class DisposableCancelableValue extends ValueDisposable<bz7> {

    public static final long serialVersionUID = -707001650852963139L;

    public DisposableCancelableValue(bz7 value) {
        super(value);
    }

    /**
     * Runs when this holder is disposed and cancels the wrapped value.
     */
    @Override
    public void onDisposed(@NonNull bz7 value) {
        value.cancel();
    }
}
