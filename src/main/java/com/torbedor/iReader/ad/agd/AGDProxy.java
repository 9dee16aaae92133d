/*
 * Provides static entry points that forward ad queries, download control, callback registration
 * and click or show reporting to AGDManager. Most calls go through its getInstance() singleton;
 * openLink, clickEvent and showEvent use static methods instead. Every method is a single
 * forwarding call except download2, which checks the network first. @Keep stops code shrinking
 * from removing or renaming these methods.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;

import java.util.List;
import java.util.Map;

import unnamed.NetworkUtils2;

@Keep
@VersionCode(793)
public class AGDProxy {

    public static void registerCallback(String downloadUrl, NetListener<DownloadStatus> netListener) {
        AGDManager.getInstance().registerDownloadCallback(downloadUrl, netListener);
    }

    public static void unregisterCallback(String downloadUrl) {
        // Passes null in place of a listener, so callers of this method cannot name one particular
        // listener to drop.
        AGDManager.getInstance().unregisterDownloadCallback(downloadUrl, null);
    }

    public static void unregisterCallbacks() {
        AGDManager.getInstance().unregisterDownloadCallbacks();
    }

    /**
     * Cancels without a listener; cancel below passes one to the two-argument overload of
     * cancelDownloadTask.
     */
    public static void cancle(String downloadUrl) {
        AGDManager.getInstance().cancelDownloadTask(downloadUrl);
    }

    public static void queryDownloadTask(String downloadUrl, NetListener<DownloadStatus> netListener) {
        AGDManager.getInstance().queryDownloadTask(downloadUrl, netListener);
    }

    public static void connect(Runnable runnable) {
        AGDManager.getInstance().connect(runnable);
    }

    @VersionCode(804)
    public static void cancel(String downloadUrl, NetListener<DownloadStatus> netListener) {
        AGDManager.getInstance().cancelDownloadTask(downloadUrl, netListener);
    }

    public static void disconnect() {
        AGDManager.getInstance().disconnect();
    }

    /**
     * Takes a raw NetListener, so the compiler does not check the result type the listener
     * expects.
     */
    public static void download(String downloadUrl, String downloadParam, NetListener netListener) {
        AGDManager.getInstance().download(downloadUrl, downloadParam, netListener);
    }

    @VersionCode(804)
    public static void download2(String downloadUrl, String packageName, String appId, String downloadParam, NetListener<String> netListener) {
        // When the network is reported unusable, only a "network unavailable" toast is shown. The
        // manager is not called, so the listener gets nothing from this call.
        if (NetworkUtils2.isNetInvalid()) {
            PluginRely.showToast("网络不可用");
        } else {
            AGDManager.getInstance().download2(downloadUrl, packageName, appId, downloadParam, netListener);
        }
    }

    /**
     * The three loadAdInfos overloads differ only in how the query is described: by a request
     * bean, by a parameter map, or by a slot id with an ad count. Each hands its listener a List
     * of AdInfos.
     */
    @VersionCode(795)
    public static void loadAdInfos(NetListener<List<AdInfos>> netListener, QueryRequestBean queryRequestBean, Map<String, String> map) {
        AGDManager.getInstance().requestQuery(netListener, queryRequestBean, map);
    }

    @VersionCode(795)
    public static void loadAdInfos(NetListener<List<AdInfos>> netListener, Map<String, Object> params, Map<String, String> map) {
        AGDManager.getInstance().requestQuery(netListener, params, map);
    }

    public static void loadAdInfos(NetListener<List<AdInfos>> netListener, String slotId, int adCount) {
        AGDManager.getInstance().requestQuery(netListener, slotId, adCount);
    }

    /**
     * Goes through requestQuery2, and its listener is typed for a String rather than for parsed
     * AdInfos.
     */
    public static void loadAds(NetListener<String> netListener, QueryRequestBean queryRequestBean, Map<String, String> map) {
        AGDManager.getInstance().requestQuery2(netListener, queryRequestBean, map);
    }

    public static void loadAds(NetListener<String> netListener, String slotId, int adCount) {
        AGDManager.getInstance().requestQuery2(netListener, slotId, adCount);
    }

    /**
     * Uses a static call with no manager instance and passes both links on as given.
     */
    public static void openLink(String deepLink, String wapUrl) {
        AGDManager.openDeepLinkOrWapUrl(deepLink, wapUrl);
    }

    public static void pause(String downloadUrl, NetListener netListener) {
        AGDManager.getInstance().pauseDownloadTask(downloadUrl, netListener);
    }

    public static void resume(String downloadUrl, NetListener netListener) {
        AGDManager.getInstance().resumeDownloadTask(downloadUrl, netListener);
    }

    public static void clickEvent(String url, String param) {
        AGDManager.clickUrl(url, param);
    }

    public static void showEvent(String url, long time) {
        AGDManager.showUrl(url, time);
    }
}
