// Stand-in for the PPS ads SDK type AppInfo: the app an ad promotes.
package com.huawei.openalliance.ad.inter.data;

public interface AppInfo {
    String getActivityName();

    String getAppName();

    String getDeveloperName();

    String getDownloadUrl();

    long getFileSize();

    String getIconUrl();

    String getIntentUri();

    String getPackageName();

    String getSafeDownloadUrl();

    String getSha256();

    String getUniqueId();

    String getVersionCode();

    String getVersionName();
}
