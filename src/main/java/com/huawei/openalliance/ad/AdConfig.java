/*
 * Read-only contract for ad SDK settings: feature switches, counts, intervals, timeouts, privacy
 * permissions, identifiers and server details, each exposed as a getter or a boolean query. No
 * setters are declared, so an implementation decides where values come from and when they change.
 * A few lookups take arguments: a name with a value, a package name, a time, a key with a default,
 * or a Context for the version code.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface AdConfig {
    boolean isRewardEnabled();
    boolean isClickable();
    boolean isMuted();
    int getOrientation();

    boolean isAutoPlay();

    int getPlayTimes();

    int getMaxAdCount();
    int getSlotCount();
    int getRefreshInterval();
    int getSplashTimeout();

    boolean isReportEnabled();

    String getServerUrl();

    boolean isTestMode();

    String getAppId();
    String getChannel();

    int[] getSizes();

    int getWidth();

    int getHeight();

    int getDensity();

    int getVideoMode();

    boolean isSdkEnabled();

    long getLastUpdateTime();

    int getMinVersion();
    int getAlpha();
    int getPriority();
    int getSplashDelay();
    int getSplashType();

    boolean isAdPersonalized();

    boolean isLocationAllowed();

    boolean isDeviceIdAllowed();

    boolean isAppListAllowed();

    /**
     * Unlike the plain switches, the answer here depends on the name and value the caller passes
     * in.
     */
    boolean isEnabledFor(String name, int value);
    boolean isRemindEnabled();
    boolean isOfflineMode();

    boolean isWifiOnly();

    boolean isAutoDownloadEnabled();
    boolean isPrivacyAccepted();

    int getMaxCacheSize();

    String getRegion();

    String getCountry();
    List<String> getBlockedList();
    int getAdRate();

    /**
     * The only member that needs a Context, so callers must have one at hand to read the version
     * code.
     */
    int getVersionCode(Context context);

    boolean isPackageAllowed(String packageName);
    Map<String, String> getHeaders();
    int getCloseCount();

    int getRetryInterval();

    int getNetworkTimeout();
    int getTimeoutCount();

    boolean isTimeAllowed(long time);

    int getPollInterval();
    int getFrequency();

    int getMaxRetry();

    int getBatchSize();
    long getTotalTime();

    List<String> getAllowedList();

    String getUserAgent();

    long getStartTime();

    int getQuota();

    long getExpireTime();

    int getRequestTimeout();

    int getBufferSize();
    Map<String, String> getExtraParams();

    int getDownloadLimit();
    boolean hasKey(String key);
    /**
     * Keyed string lookup beside the typed getters; the caller supplies its own default string
     * along with the key.
     */
    String getParam(String key, String defaultValue);

    int getCountLimit();

    int getLogLevel();

    String getTagName();

    int getTemplateId();

    boolean isDebugMode();

    int getTestDeviceConfigRefreshInterval();

    int getQaidInterval();

    int getCollectContextInterval();
}
