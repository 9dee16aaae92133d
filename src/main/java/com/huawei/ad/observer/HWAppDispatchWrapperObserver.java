/*
 * Serializable callback contract using wrapper types: app opens, reported by AppInfoWrapper or by
 * package name, plus status changes as int codes and download progress.
 */
package com.huawei.ad.observer;

import com.huawei.ad.bean.AppInfoWrapper;
import com.torbedor.iReader.reject.VersionCode;

import java.io.Serializable;

@VersionCode(777)
public interface HWAppDispatchWrapperObserver extends Serializable {

    void onAppOpen(AppInfoWrapper appInfo);

    void onAppOpen(String packageName);

    void onStatusChanged(int type, AppInfoWrapper appInfo);

    void onDownloadProgress(AppInfoWrapper appInfo, int progress);
}
