// Stand-in for the PPS ads SDK interface e (the native ad as a download button sees it).
package com.huawei.openalliance.ad.inter.data;

public interface e {
    AppInfo getAppInfo();
}
