package com.torbedor.iReader.module.driver.ad;

import com.torbedor.iReader.module.idriver.IModule;
import com.torbedor.iReader.reject.VersionCode;

import java.util.ArrayList;

import unnamed.NativeAdBinder;

/**
 * Ad 模块
 */

@VersionCode(763)
public class AdModule implements IModule<NativeAdBinder> {
    @Override
    public void attach() {

    }

    @Override
    public String getEnterName(String enterName) {
        return null;
    }

    @Override
    public void dettach() {

    }

    /**
     * Builds a new NativeAdBinder on each call, so every bindModule call gets a separate binder.
     */
    @Override
    public NativeAdBinder getBinder() {
        return new NativeAdBinder();
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public ArrayList<String> dependency() {
        return null;
    }
}
