package com.torbedor.iReader.module;

import com.torbedor.iReader.module.idriver.IBinder;

/**
 * Gets the binder of a module once ModuleManager.bindModule has loaded and attached it.
 */
public interface IModuleListener<T extends IBinder> {
    void onBinded(T binder);
}
