package com.huawei.ad;

import android.util.Log;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's handle on the ad SDK: its start, the user-info switch, the delay flag that holds back
 * bookshelf work while the splash ad shows, and the apps that ads offer (welfare apps, apps already
 * reported). No download engine or ad media player runs behind the ads here, so an advertised app
 * is never downloading and no ad media plays.
 */
public final class IHiAdManager {
    private static final String TAG = "IHiAdManager";

    private static volatile boolean delay;

    private static final IHiAdManager INSTANCE = new IHiAdManager();

    private final Set<String> welfareAppIds = Collections.synchronizedSet(new HashSet<String>());

    private final Set<String> reportedApps = Collections.synchronizedSet(new HashSet<String>());

    private volatile boolean initialized;

    private IHiAdManager() {
    }

    public static IHiAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * true while the splash ad is on screen; bookshelf start work waits until it is false again.
     */
    public static void setDelay(boolean isDelay) {
        delay = isDelay;
    }

    public static boolean isDelay() {
        return delay;
    }

    /**
     * Whether the ad SDK may use user information for personalised ads.
     */
    public static void enableUserInfo(boolean enable) {
        HiAd.getInstance(AppContext.getContext()).enableUserInfo(enable);
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Log.i(TAG, "init");
    }

    /**
     * With no download engine, every advertised app is in its first state: ready to download.
     */
    public AppStatus getAppStatus(INativeAd nativeAd) {
        return AppStatus.DOWNLOAD;
    }

    public void pauseDownload(INativeAd nativeAd) {
        Log.i(TAG, "pauseDownload, no download running");
    }

    public void cancelDownload(INativeAd nativeAd) {
        Log.i(TAG, "cancelDownload, no download running");
    }

    /**
     * Keeps the unique ids of the ads shown on the welfare page.
     */
    public void saveWelfareAppInfoId(List<INativeAd> nativeAds) {
        if (nativeAds == null) {
            return;
        }
        for (INativeAd nativeAd : nativeAds) {
            if (nativeAd != null && nativeAd.getUniqueId() != null) {
                welfareAppIds.add(nativeAd.getUniqueId());
            }
        }
    }

    /**
     * Records the package names whose install state a web page has already reported.
     */
    public void addAppReportState(List<String> packageNames) {
        if (packageNames != null) {
            reportedApps.addAll(packageNames);
        }
    }

    public boolean isPlaying() {
        return false;
    }

    public void stop() {
        Log.i(TAG, "stop, no ad media playing");
    }

    public void release() {
        welfareAppIds.clear();
        reportedApps.clear();
    }
}
