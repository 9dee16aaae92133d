/*
 * Listens for system locale-change broadcasts and passes each one to the single listener given at
 * construction. register() attaches the receiver to the application context with a filter for the
 * locale-changed action, and unregister() detaches it, so the two calls are paired with register
 * first.
 */
package com.huawei.reader.content.impl.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;

/**
 * 语言切换时的通知接受者
 */
public class LocaleChangeReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "Content_LocaleChangeReceiver";

    private LocaleChangeListener localeChangeListener;

    public LocaleChangeReceiver(LocaleChangeListener localeChangeListener) {
        this.localeChangeListener = localeChangeListener;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // With no listener there is nobody to notify, so the broadcast is dropped.
        if (localeChangeListener == null) {
            return;
        }
        // Only the locale-changed action reaches the listener, even though any intent delivered
        // here is checked.
        if (StringUtils.isEqual("android.intent.action.LOCALE_CHANGED", intent.getAction())) {
            Logger.i(TAG, "onReceiveMsg");
            localeChangeListener.onLocaleChanged();
        }

    }

    public void register() {
        IntentFilter lanFilter = new IntentFilter();
        lanFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // The receiver is registered on the application context, so it stays registered until
        // unregister() is called.
        AppContext.getContext().registerReceiver(this, lanFilter);
    }

    public void unregister() {
        AppContext.getContext().unregisterReceiver(this);
    }

    public interface LocaleChangeListener {
        void onLocaleChanged();
    }
}
