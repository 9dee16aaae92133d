// Stand-in for the FAQ/feedback SDK class FaqSdk: its parameters (saveSdk/getSdk by key; saving one tells the update listeners) and listeners. The customer service behind it is not on this machine: init reports failure (result 1) to the listener on the main thread.
package com.huawei.phoneservice.faq.base.util;

import android.app.Application;
import com.huawei.phoneservice.faq.base.entity.Builder;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FaqSdk {
    /** onSdkInit result code: the service could not be reached. */
    public static final int INIT_FAILED = 1;

    private static final FaqSdk INSTANCE = new FaqSdk();

    private final Map<String, String> params = new ConcurrentHashMap<String, String>();

    private final List<BaseSdkUpdateRequest<?>> updateListeners = new CopyOnWriteArrayList<BaseSdkUpdateRequest<?>>();

    private volatile SdkListener listener;

    private FaqSdk() {
    }

    public static FaqSdk getSdk() {
        return INSTANCE;
    }

    public static FaqSdk getISdk() {
        return INSTANCE;
    }

    public void init(Application application, Builder builder, final SdkListener sdkListener) {
        if (builder != null) {
            params.putAll(builder.getMap());
        }
        this.listener = sdkListener;
        if (sdkListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkListener.onSdkInit(INIT_FAILED, INIT_FAILED, "customer service is not available");
            }
        });
    }

    public FaqSdk saveSdk(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
            for (BaseSdkUpdateRequest<?> l : updateListeners) {
                l.onUpdate(key);
            }
        }
        return this;
    }

    /** The saved value of the key ("" when unset). */
    public String getSdk(String key) {
        String value = key == null ? null : params.get(key);
        return value == null ? "" : value;
    }

    public boolean haveSdkErr(String key) {
        SdkListener l = listener;
        return l != null && l.haveSdkErr(key);
    }

    public void onSdkErr(String key, String msg) {
        SdkListener l = listener;
        if (l != null) {
            l.onSdkErr(key, msg);
        }
    }

    public void registerUpdateListener(BaseSdkUpdateRequest<?> l) {
        if (l != null) {
            updateListeners.add(l);
        }
    }

    public void unregisterUpdateListener(BaseSdkUpdateRequest<?> l) {
        updateListeners.remove(l);
    }
}
