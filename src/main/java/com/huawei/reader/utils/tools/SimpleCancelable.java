/*
 * Holds one object; cancelling or taking it clears the reference, and a null reference means
 * cancelled, so constructing with null starts cancelled.
 */
package com.huawei.reader.utils.tools;

import androidx.annotation.Nullable;
import unnamed.Cancelable;

public class SimpleCancelable<T> implements Cancelable {
    public T t;

    public SimpleCancelable(@Nullable T t) {
        this.t = t;
    }

    @Override
    public boolean isCanceled() {
        return t == null;
    }

    @Override
    public void cancel() {
        t = null;
    }

    /**
     * Hands the object out once: a second call, or one after cancel, returns null.
     */
    public T getObject() {
        T res = t;
        if (res == null) {
            return null;
        }
        t = null;
        return res;
    }
}
