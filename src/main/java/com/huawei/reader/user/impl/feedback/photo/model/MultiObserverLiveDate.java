/*
 * Keeps one shared value for as long as at least one registered lifecycle is still alive. Each
 * owner's lifecycle is tracked in a map keyed by the lifecycle's hash code, starting as false and
 * set to true on ON_CREATE. When a lifecycle reaches ON_DESTROY its entry is removed, and if no
 * remaining entry is true, the value is cleared to null.
 */
package com.huawei.reader.user.impl.feedback.photo.model;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.AppLog2;

/**
 * 多 Observer 的 LiveData
 */
public class MultiObserverLiveDate<T> {
    /**
     * Maps a lifecycle hash code to true once that lifecycle has seen ON_CREATE, false before
     * that.
     */
    public final LongSparseArray<Boolean> lifecycleStates = new LongSparseArray<>();

    public T data;

    public void addDataLiveObserver(@NonNull LifecycleOwner owner) {
        int lifecycleId = owner.getLifecycle().hashCode();
        // A lifecycle that is already tracked gets no second observer, so repeated registration
        // from the same owner is ignored.
        if (lifecycleStates.indexOfKey(lifecycleId) >= 0) {
            AppLog2.i("User_MultiObserverLiveDate", "addDataLiveObserver registerState item has exist");
        } else {
            owner.getLifecycle().addObserver(new InnerLifecycleEventObserver(lifecycleId));
        }
    }

    /**
     * Returns true if any tracked lifecycle is marked true, stopping at the first one; an empty
     * map returns false.
     */
    public boolean checkAvailable() {
        final int size = lifecycleStates.size();
        if (size <= 0) {
            return false;
        }

        int available = 0;
        for (int i = 0; i < size; i++) {
            available |= (lifecycleStates.valueAt(i) ? 1 : 0);
            if (available != 0) {
                break;
            }
        }
        return available != 0;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public class InnerLifecycleEventObserver implements LifecycleEventObserver {
        public final int key;

        public InnerLifecycleEventObserver(int key) {
            this.key = key;
            // The entry is added here, before addObserver runs, so a duplicate registration is
            // detected even if ON_CREATE has not yet arrived.
            lifecycleStates.put(this.key, false);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycleStates.remove(key);
                // Clears the shared value only when no other created lifecycle is still tracked.
                if (!checkAvailable()) {
                    setData(null);
                    AppLog2.i("User_MultiObserverLiveDate", "onStateChanged registerState invalid later");
                }
            } else if (event == Lifecycle.Event.ON_CREATE) {
                lifecycleStates.put(key, true);
            }
        }
    }
}
