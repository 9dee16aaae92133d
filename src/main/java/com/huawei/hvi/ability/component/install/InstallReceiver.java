/*
 * Waits for one package to be installed, then notifies a callback. register stores the awaited
 * package name and the InstallCallback, then registers this receiver for ACTION_PACKAGE_ADDED with
 * the package scheme. When a broadcast's package matches the stored name, onReceive unregisters
 * and then calls onInstallSuccess. All state lives in the single shared instance returned by
 * getInstance, so only one package can be awaited at a time.
 */
package com.huawei.hvi.ability.component.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppLog;
import unnamed.InstallCallback;

/**
 * Registers a package install broadcast receiver.
 *
 */
public final class InstallReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "APLG_InstallReceiver";

    public static final String PACKAGE_SCHEME = "package";

    public boolean registered;

    public String packageName;

    public InstallCallback listener;

    public InstallReceiver() {
    }

    /**
     * Gets the InstallReceiver instance.
     *
     * @return instance.
     */
    public static InstallReceiver getInstance() {
        return InstallReceiver.InstanceHolder.get();
    }

    /**
     * Checks whether the receiver is registered.
     *
     * @return The true indicates that a receiver is registered, and the false indicates another case.
     */
    public boolean isRegistered() {
        return registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        AppLog.debug3(LOG_TAG, "onReceive action: " + action);
        if (action != null && action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String dataString = intent.getDataString();
            AppLog.debug3(LOG_TAG, "onReceive dataString: " + dataString);
            // The data string has the form package:<name>, so skipping PACKAGE_SCHEME.length() + 1
            // = 8 characters drops the scheme and colon; for example, package:com.example.app
            // gives com.example.app.
            if (!TextUtils.isEmpty(dataString)) {
                // strip the "package:" prefix
                String packageName = dataString.substring(PACKAGE_SCHEME.length() + 1);
                // Broadcasts for any other package are ignored, and the receiver stays registered.
                if (!TextUtils.isEmpty(packageName) && packageName.equals(this.packageName)) {
                    // Unregistering before the callback lets the listener call register again at
                    // once, since register does nothing while registered is true.
                    unregister();
                    if (listener != null) {
                        AppLog.debug3(LOG_TAG, "onReceive, do onInstallSuccess");
                        listener.onInstallSuccess();
                    }
                }
            }
        }
    }

    /**
     * Register broadcast receiver.
     *
     * @param packageName the package name whose installation is awaited.
     * @param listener    Callback listener
     */
    public void register(String packageName, InstallCallback listener) {
        Context context = AppContext.getContext();
        // Without an application context nothing is registered, and registered stays false.
        if (context == null) {
            AppLog.error5(LOG_TAG, "AppContext is null");
            return;
        }
        // While registered, later calls are ignored and do not replace the stored package name or
        // listener.
        if (!registered) {
            this.packageName = packageName;
            this.listener = listener;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme(PACKAGE_SCHEME);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    /**
     * Unregister broadcast receiver.
     */
    public void unregister() {
        Context context = AppContext.getContext();
        if (context == null) {
            AppLog.error5(LOG_TAG, "AppContext is null");
            return;
        }

        // The flag avoids calling unregisterReceiver on a receiver that is not registered, which
        // throws IllegalArgumentException.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public static class InstanceHolder {
        /**
         * The holder class delays creating INSTANCE until InstanceHolder is first loaded, which
         * happens on the first get call.
         */
        public static final InstallReceiver INSTANCE = new InstallReceiver();

        public static InstallReceiver get() {
            return INSTANCE;
        }
    }
}
