/*
 * Declares one wide settings contract on top of AdConfig. It covers keyed feature lookups, typed
 * getters and setters for request, display, device, consent and timing values, and storage of
 * structured values such as FlowControl, OaidRecord, AppConfigRsp and TagCfgModel lists. The
 * interface fixes only the shapes of these values, and storage and defaults are left to
 * implementations. Nothing here ties a setter to a getter of similar name, so a write through one
 * member does not by contract show up in another.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.beans.metadata.App;
import com.huawei.openalliance.ad.beans.metadata.FlowControl;
import com.huawei.openalliance.ad.beans.metadata.Location;
import com.huawei.openalliance.ad.beans.metadata.OaidRecord;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.beans.tags.TagCfgModel;
import com.huawei.openalliance.ad.constant.AdLoadMode;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AppSettings extends AdConfig {
    /**
     * These are three keyed reads over the same key type, returning a flag, a level and a count,
     * and the contract does not say whether they share an underlying entry.
     */
    boolean isFeatureEnabled(String key);

    int getFeatureLevel(String key);

    int getFeatureCount(String key);

    String getStringSetting();

    /**
     * This is the only string read here that also receives an Android Context, while
     * getStringSetting takes no arguments at all.
     */
    String resolveStringSetting(Context context, String key);

    void setLocation(Location location);

    void setLongValue(String key, long value);

    void setFlowControl(String key, FlowControl flowControl);

    void setOaidRecord(String key, OaidRecord oaidRecord);

    /**
     * The first-launch flag is supplied by the caller with the response, and isFirstLaunch and
     * setFirstLaunch are separate members of this interface.
     */
    void saveAppConfig(String key, AppConfigRsp appConfigRsp, boolean isFirstLaunch);

    void setBooleanSetting(String key, boolean value);

    /**
     * These are bulk writes: the consent variant pairs a key list with a String-to-Boolean map,
     * while saveStringMap and saveStringSet each take a single collection.
     */
    public void saveConsentMap(List<String> keys, Map<String, Boolean> consentMap);

    public void saveStringMap(Map<String, String> stringMap);

    public void saveStringSet(Set<String> stringSet);

    void setBooleanFlag(boolean flag);

    /**
     * The parameter is a boxed Long, so null is a legal argument as far as the type goes.
     */
    boolean hasValue(Long value);

    AdLoadMode getAdLoadMode();

    int getMaxCacheSize2();

    long getCacheExpireTime();

    long getLastUpdateTime2();

    boolean isAdEnabled();

    int getAdCount();

    long getLastRequestTime();

    long getRequestInterval();

    int getRetryCount();

    int getTimeoutSeconds();

    String getCountryCode();

    boolean isConsentGranted();

    boolean isPersonalizedAd();

    String getRegion2();

    long getPlacementTime();

    String getUserAgent2();

    String getAppVersion();

    boolean isTrackingEnabled();

    boolean isLocationAllowed2();

    int getVideoQuality();

    long getExposureTime();

    int getSplashDuration();

    int getSkipDuration();

    int getMaxRetry2();

    String getOaidValue();

    String getAndroidIdValue();

    String getSerialNumber();

    int getNetworkType();

    int getScreenWidth();

    long getBootTime();

    int getBatteryLevel();

    void setRetryLimit(int count);

    void setTimeoutMillis(long timeoutMillis);

    void setBlockedList(List<String> keywords);

    void setBlockedSet(Set<String> tags);

    void setAdsEnabled(boolean enabled);

    int getDisplayCount();

    int getClickCount();

    /**
     * These two return boxed Long, so an implementation may return null, and a caller unboxing
     * that into a long would get a NullPointerException.
     */
    Long getLatestTimestamp();

    Long getFirstTimestamp();

    int getImpressionCount();

    int getInstallCount();

    long getDownloadBytes();

    String getDeviceModel();

    long getUsageTime();

    List<App> getInstalledApps();

    String getCarrierName();

    boolean isDebugMode2();

    boolean isTestMode2();

    String getBrandName();

    String getLocale();

    Location getLocation();

    int getPriority2();

    int getLayoutType();

    int getOrientation2();

    int getMaxItems();

    int getMinItems();

    long getCreateTime();

    long getUpdateTime();

    int getFormatType();

    String getTemplateId2();

    int getRefreshInterval2();

    int getPositionIndex();

    int getPageSize();

    boolean isRewardEnabled2();

    boolean isMuted2();

    boolean isAutoPlay2();

    String getCreativeId();

    boolean isSkipAllowed();

    boolean isPreloadEnabled();

    int getWidth2();

    int getHeight2();

    int getDensity2();

    int getFontSize();

    Set<String> getTagSet();

    int getSequence();

    String getSessionId();

    boolean isCached();

    long getCacheSize();

    long getMaxAge();

    long getMinAge();

    long getTtl();

    long getBudget();

    boolean isOptOut();

    Set<String> getKeywordSet();

    int getErrorCode();

    String getErrorMessage();

    float getScale();

    void setPageIndex(int index);

    void setCacheTime(long time);

    void setRegionCode(String regionCode);

    void setPreloadEnabled(boolean preingestData);

    boolean isReady();

    String getUserId();

    String getAccountId();

    boolean isFirstLaunch();

    long getFirstLaunchTime();

    Set<String> getPermissionSet();

    boolean isAgreed();

    long getLastSyncTime();

    int getSyncCount();

    int getErrorCountValue();

    String getRegistrationId();

    long getLastReportTime();

    List<TagCfgModel> getTagConfigs();

    long getSplashTimeout2();

    long getBannerTimeout();

    int getVersionCode();

    String getSettingValue(String key);

    void setFirstLaunch(boolean firstLaunch);

    void setSyncCount(int syncCount);

    void setLastReportTime(long reportTime);

    int getErrorCount();

    String getDefaultValue(String key);

    void setConsentGranted(boolean isGranted);

    void setErrorCount(int errorCount);

    void setTimeoutValue(long timeout);

    void setUserId(String userId);

    void setLocationAllowed(boolean isAllowed);

    /**
     * This read is indexed rather than keyed, and no valid index range is declared, so
     * out-of-range behaviour depends on the implementation.
     */
    long getTimestampAt(int index);

    void setTimestamp(long timestamp);

    void setCountryCode(String countryCode);

    void setRequestCount(int requestCount);

    void setRequestTime(long requestTime);

    void setAppId(String appId);

    void setPlacementCount(int placementCount);

    void setTemplateTime(long templateTime);

    void setDeviceId(String deviceId);

    void setDisplayWidth(int width);

    void setDisplayTime(long displayTime);

    boolean hasKey2(String key);

    void setFontScale(int fontScale);

    void setRetryDelay(long retryDelay);

    boolean isPending(String key);

    void setLayoutType(int layoutType);

    void setExpireTime(long expireTime);

    /**
     * The boxed Boolean return can tell an unset key (null) apart from an explicit false, and
     * unboxing a null result throws a NullPointerException.
     */
    Boolean getBooleanValue(String key);

    void setOrientation(int orientation);

    void setWaitTime(long waitTime);

    long getLongValue(String key);

    void setFormatType(int formatType);

    void setBudget(long budget);

    void setTotalBytes(long totalBytes);

    void setTemplateId(String id);

    void setStartTime(long startTime);

    void setCreativeId(String creativeId);

    void setEndTime(long endTime);

    void setTag(String tag);

    void removeKey(String key);

    /**
     * This read has the same key parameter shape as setOaidRecord, and getFlowControl below
     * mirrors setFlowControl in the same way.
     */
    OaidRecord getOaidRecord(String key);

    void removeValue(String key);

    void setToken(String token);

    void setLocale(String locale);

    FlowControl getFlowControl(String key);

    public void removeFlowControl(String positionId);

    /**
     * The signature is identical to IntSettingStore.getIntValue, so one class could satisfy both
     * interfaces with a single method.
     */
    public int getIntValue(String key);

    /**
     * setRegion and clearRegion both take a region string, so clearing is given a value rather
     * than acting on a fixed entry.
     */
    void setRegion(String region);

    public void clearRegion(String region);
}
