/*
 * Fans each activity lifecycle event out to every registered IActivityLifeListener through one
 * shared instance created when the class loads. It implements the same interface as its listeners,
 * so a host calls the matching method on getInstance and each listener receives the event in
 * registration order. Registration ignores null and listeners already present, and removal ignores
 * null and listeners not present.
 */
package com.huawei.reader.hrwidget.life;

import android.app.Activity;
import android.content.Intent;

import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class BaseActivityLifeDispatcher implements IActivityLifeListener {
    public static BaseActivityLifeDispatcher instance = new BaseActivityLifeDispatcher();

    /**
     * The order of this list is the delivery order.
     */
    public List<IActivityLifeListener> mLifeListeners = new ArrayList<>();

    public static BaseActivityLifeDispatcher getInstance() {
        return instance;
    }

    public void addActivityLifeListener(IActivityLifeListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added again.
        if (listener != null && !mLifeListeners.contains(listener)) {
            mLifeListeners.add(listener);
        }
    }

    public void removeActivityLifeListener(IActivityLifeListener listener) {
        if (listener != null && mLifeListeners.contains(listener)) {
            mLifeListeners.remove(listener);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The emptiness check only skips the loop; every dispatch method below has this same shape
        // and differs only in which listener method it calls.
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onCreate(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onDestroy(activity);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onMultiWindowModeChanged(activity, isInMultiWindowMode);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onPause(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onRestart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onResume(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onStart(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IActivityLifeListener listener : mLifeListeners) {
                listener.onStop(activity);
            }
        }
    }
}
