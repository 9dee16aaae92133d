/*
 * Wraps the main module's IMainBinder, held in the inherited mBinder field, so that each call is
 * null-safe. Void calls such as dialogs, events, toasts and preference writes are dropped when no
 * binder is present. Queries fall back instead: preference reads return the caller's default, and
 * fixed booleans return false except isSdkInit. Several getters fall back to the static helpers
 * PATH, APP and Util. When adding a method, choose its fallback with care, since callers cannot
 * tell a fallback from a real binder answer.
 */
package com.torbedor.iReader.module.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.module.idriver.main.IMainBinder;
import unnamed.DownloadInfo5;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.Map;

public class MainProxy extends Proxy<IMainBinder> implements IMainBinder {
    @Override
    public void showDialog(String title, String content, IDefaultFooterListener listener, Object object) {
        if (mBinder != null) {
            // Dropped when unbound, so the dialog never appears and the listener never fires.
            mBinder.showDialog(title, content, listener, object);
        }
    }

    @Override
    public void event(String name) {
        if (mBinder != null) {
            mBinder.event(name);
        }
    }

    @Override
    public void bEvent(boolean isPM, Map map, boolean isUp) {
        if (mBinder != null) {
            mBinder.bEvent(isPM, map, isUp);
        }
    }

    @Override
    public void bEvent1(String eventId, Object jsonContent) {
        if (mBinder != null) {
            mBinder.bEvent1(eventId, jsonContent);
        }
    }

    @Override
    public void bEventExt(boolean isUpLoadOnlyWifi, EventMapData pmData) {
        if (mBinder != null) {
            mBinder.bEventExt(isUpLoadOnlyWifi, pmData);
        }
    }

    @Override
    public String getSpString(String spName, String key, String defaultValue) {
        // Unbound reads echo the caller's default; for example, getSpString("cfg", "k", "x")
        // returns "x". Because setSpString is also dropped, a later read still gets the default.
        return mBinder != null ? mBinder.getSpString(spName, key, defaultValue) : defaultValue;
    }

    @Override
    public void setSpString(String spName, String key, String value) {
        if (mBinder != null) {
            mBinder.setSpString(spName, key, value);
        }
    }

    @Override
    public boolean getSpBoolean(String spName, String key, boolean defaultValue) {
        return mBinder != null ? mBinder.getSpBoolean(spName, key, defaultValue) : defaultValue;
    }

    @Override
    public void setSpBoolean(String spName, String key, boolean value) {
        if (mBinder != null) {
            mBinder.setSpBoolean(spName, key, value);
        }
    }

    @Override
    public int getSpInt(String spName, String key, int defaultValue) {
        return mBinder != null ? mBinder.getSpInt(spName, key, defaultValue) : defaultValue;
    }

    @Override
    public void setSpInt(String spName, String key, int value) {
        if (mBinder != null) {
            mBinder.setSpInt(spName, key, value);
        }
    }

    @Override
    public String getReadingPendantDir() {
        // Falls back to PATH.getReadingPendantDir(), so a directory path is returned even without
        // a binder.
        return mBinder != null ? mBinder.getReadingPendantDir() : PATH.getReadingPendantDir();
    }

    @Override
    public boolean enableNight() {
        // The && gives false when unbound, so night mode reads as off.
        return mBinder != null && mBinder.enableNight();
    }

    @Override
    public boolean isApkInstalled(String packageName) {
        // Returns false when unbound, even if the package is in fact installed.
        return mBinder != null && mBinder.isApkInstalled(packageName);
    }

    @Override
    public boolean isWelcomeStop() {
        return mBinder != null && mBinder.isWelcomeStop();
    }

    @Override
    public void showToast(String text) {
        if (mBinder != null) {
            mBinder.showToast(text);
        }
    }

    @Override
    public boolean startActivityOrFragment(Activity activity, String url, Bundle extras) {
        // Returns false when unbound: nothing is launched and the caller sees failure.
        return mBinder != null && mBinder.startActivityOrFragment(activity, url, extras);
    }

    @Override
    public void downloadApk(String packageName, String version, String md5, String icon, String downloadUrl, String filePath, boolean reDownload, boolean needReport) {
        if (mBinder != null) {
            mBinder.downloadApk(packageName, version, md5, icon, downloadUrl, filePath, reDownload, needReport);
        }
    }

    @Override
    public String getCacheDir() {
        // Returns an empty string rather than null when unbound, so callers that check only for
        // null will go on with an empty path.
        return mBinder != null ? mBinder.getCacheDir() : "";
    }

    @Override
    public Handler getCurrentHandler() {
        // Falls back to APP.getCurrHandler() rather than null.
        return mBinder != null ? mBinder.getCurrentHandler() : APP.getCurrHandler();
    }

    @Override
    public int getDownloadStatus(String downloadUrl) {
        // Returns 0 when unbound, which looks the same as a binder answer of 0.
        return mBinder != null ? mBinder.getDownloadStatus(downloadUrl) : 0;
    }

    @Override
    public DownloadInfo5 getDownloadInfo(String downloadUrl) {
        // Returns null when unbound; callers must null-check the DownloadInfo5.
        return mBinder != null ? mBinder.getDownloadInfo(downloadUrl) : null;
    }

    @Override
    public void changeDownloadStatus(String downloadUrl) {
        if (mBinder != null) {
            mBinder.changeDownloadStatus(downloadUrl);
        }
    }

    @Override
    public boolean isInMultiWindowMode() {
        return mBinder != null && mBinder.isInMultiWindowMode();
    }

    @Override
    public long getServerTimeOrPhoneTime() {
        // Falls back to Util.getServerTimeOrPhoneTime(), so a time value is returned even without
        // a binder.
        return mBinder != null ? mBinder.getServerTimeOrPhoneTime() : Util.getServerTimeOrPhoneTime();
    }

    @Override
    public void setSpLong(String spName, String key, long value) {
        if (mBinder != null) {
            mBinder.setSpLong(spName, key, value);
        }
    }

    @Override
    public long getSpLong(String spName, String key, long defaultValue) {
        // Echoes the default, the same as the other preference getters.
        return mBinder != null ? mBinder.getSpLong(spName, key, defaultValue) : defaultValue;
    }

    @Override
    public boolean isSdkInit() {
        // The only fixed boolean fallback that is true: with no binder, the SDK is reported as
        // initialised.
        return mBinder == null || mBinder.isSdkInit();
    }

    @Override
    public String getModuleId() {
        // Key "main" for this module proxy.
        return "main";
    }
}
