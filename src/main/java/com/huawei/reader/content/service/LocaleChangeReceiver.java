/*
 * Forwards the system locale-changed broadcast to one listener: register() subscribes this
 * receiver on the application context for that action, onReceiveMsg calls the listener, and
 * unregister() removes the subscription from the same context.
 */
package com.huawei.reader.content.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.AppContextHolder;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;

public class LocaleChangeReceiver extends SafeBroadcastReceiver {
    public LocaleChangedListener listener;

    public LocaleChangeReceiver(LocaleChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Both checks must pass: with no listener nothing happens, and any action other than the
        // locale change is ignored.
        if (listener != null && StringUtils.isEqual("android.intent.action.LOCALE_CHANGED", intent.getAction())) {
            Logger.i("Content_LocaleChangeReceiver", "onReceiveMsg");
            listener.onLocaleChanged();
        }
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        AppContextHolder.getContext().registerReceiver(this, filter);
    }

    public void unregister() {
        AppContextHolder.getContext().unregisterReceiver(this);
    }

    public interface LocaleChangedListener {
        void onLocaleChanged();
    }

}
