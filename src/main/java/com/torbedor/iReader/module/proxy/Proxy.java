package com.torbedor.iReader.module.proxy;

import android.os.Bundle;

import com.torbedor.iReader.module.IModuleListener;
import com.torbedor.iReader.module.ModuleManager;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.IBinder;

/**
 * Base of the module proxies (ProxyFactory): it binds the module named by getModuleId() on
 * creation and forwards calls to its binder; without a bound module every call does nothing.
 */
public abstract class Proxy<T extends IBinder> {
    public T mBinder;

    public Proxy() {
        ModuleManager.instance().bindModule(getModuleId(), new IModuleListener<T>() {
            @Override
            public void onBinded(T binder) {
                mBinder = binder;
            }
        });
    }

    /** Name of the module (ModuleManager) behind this proxy. */
    public abstract String getModuleId();

    public Bundle transact(Bundle bundle, Callback callback) {
        return mBinder == null ? null : mBinder.transact(bundle, callback);
    }
}
