/*
 * Lazily builds one instance per holder through create(); get() locks so concurrent callers share
 * it, and calls create() again while it returns null.
 */
package com.huawei.reader.common.utils;

public abstract class Singleton<T> {
    public final Object lock = new Object();

    public T mInstance;

    public abstract T create();

    public final T get() {
        T t;
        synchronized (this.lock) {
            if (this.mInstance == null) {
                this.mInstance = create();
            }
            t = this.mInstance;
        }
        return t;
    }
}
