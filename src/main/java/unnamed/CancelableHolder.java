/*
 * Wraps a single value that can be taken at most once: getObject and cancel both clear it, after
 * which isCanceled reports true.
 */
package unnamed;

import androidx.annotation.Nullable;

public class CancelableHolder<T> implements Cancelable2 {
    public T object;

    /**
     * A null argument leaves the holder canceled from the start.
     */
    public CancelableHolder(@Nullable T t) {
        this.object = t;
    }

    @Override
    public void cancel() {
        this.object = null;
    }

    public T getObject() {
        T t = this.object;
        if (t == null) {
            return null;
        }
        this.object = null;
        return t;
    }

    @Override
    public boolean isCanceled() {
        return this.object == null;
    }
}
