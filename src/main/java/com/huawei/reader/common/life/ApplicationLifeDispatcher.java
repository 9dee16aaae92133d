/*
 * Fans each application lifecycle callback out to every registered listener through one shared
 * instance, in the order the listeners were added. Adding ignores null and a listener already
 * present, and removing ignores one that is not registered.
 */
package com.huawei.reader.common.life;

import android.app.Application;

import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用 : 给application生命周期管理提供一个分发中心
 */
public final class ApplicationLifeDispatcher implements IApplicationLifeListener {
    public static final ApplicationLifeDispatcher INSTANCE = new ApplicationLifeDispatcher();
    /**
     * Listeners stay in registration order, and the contains check keeps each one in the list at
     * most once.
     */
    public List<IApplicationLifeListener> mLifeListeners = new ArrayList<>();

    public static ApplicationLifeDispatcher getInstance() {
        return INSTANCE;
    }

    public void addApplicationLifeListener(IApplicationLifeListener listener) {
        // contains uses equals, so two listeners that compare equal count as one.
        if (listener != null && !mLifeListeners.contains(listener)) {
            mLifeListeners.add(listener);
        }
    }

    @Override
    public void onAppCreated(Application application) {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IApplicationLifeListener listener : mLifeListeners) {
                listener.onAppCreated(application);
            }
        }
    }

    @Override
    public void onLowMemory() {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IApplicationLifeListener listener : mLifeListeners) {
                listener.onLowMemory();
            }
        }
    }

    @Override
    public void onQuitApp() {
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IApplicationLifeListener listener : mLifeListeners) {
                listener.onQuitApp();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level is passed to each listener unchanged.
        if (!CollectionUtils.isEmpty(mLifeListeners)) {
            for (IApplicationLifeListener listener : mLifeListeners) {
                listener.onTrimMemory(level);
            }
        }
    }

    public void removeApplicationLifeListener(IApplicationLifeListener listener) {
        if (listener != null && mLifeListeners.contains(listener)) {
            mLifeListeners.remove(listener);
        }
    }
}
