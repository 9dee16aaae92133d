/*
 * Listens for system package install and removal broadcasts through one shared receiver instance.
 * On install it reports the package name via ExtInfo.onCallServer, sends it on as a local
 * "com.torbedor.iReader.download.Install" broadcast and records it in InstallRegistry. On removal
 * it only tells InstallRegistry. registerReceiver also registers the download receiver, and
 * unregisterReceiver removes both; failures are logged rather than thrown.
 */
package com.torbedor.iReader.fileDownload.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.tools.LOG;

import unnamed.ExtInfo;
import unnamed.InstallRegistry;
import unnamed.LocalBroadcastHelper;

/**
 * Apk 安装监听
 */
public class ApkReceiver extends BroadcastReceiver {
    /**
     * Rebuilt on every registerReceiver call. The "package" data scheme is needed because package
     * broadcasts carry a package: URI, and a filter without a matching scheme would not receive
     * them.
     */
    public static IntentFilter filter;
    public static ApkReceiver instance = new ApkReceiver();

    public static void registerReceiver(Context context) {
        try {
            filter = new IntentFilter();
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // The same static instance is used here and in unregisterReceiver, which lets the
            // unregister call match this registration.
            context.registerReceiver(instance, filter);
            DownloadReceiver.getIntance().registerDownloadReceiver(context);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void unregisterReceiver(Context context) {
        try {
            context.unregisterReceiver(instance);
        } catch (Exception e) {
            LOG.e(e);
        }
        // This is a separate try so that a failure to unregister the package receiver (for
        // example, when it was never registered) does not stop the download receiver from being
        // unregistered. Errors from this second step are dropped silently.
        try {
            DownloadReceiver.getIntance().unregisterDownloadReceiver(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // substring(8) strips the 8-character "package:" prefix, so
                    // "package:com.example.app" becomes "com.example.app". A null data string
                    // throws here, and the catch below logs it.
                    String packageName = intent.getDataString().substring(8);
                    ExtInfo.onCallServer(packageName);
                    LOG.I("LOG","ApkReceiver packageName:"+packageName);
                    Intent installSuccessBroadCast = new Intent();
                    installSuccessBroadCast.setAction("com.torbedor.iReader.download.Install");
                    installSuccessBroadCast.putExtra("packageName",packageName);
                    LocalBroadcastHelper.sendBroadcast(installSuccessBroadCast);
                    InstallRegistry.installed(packageName);
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    String packageName = intent.getDataString().substring(8);
                    // Same prefix stripping as in the install branch.
                    InstallRegistry.uninstall(packageName);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
