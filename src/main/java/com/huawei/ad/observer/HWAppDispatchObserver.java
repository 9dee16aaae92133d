/*
 * Callback contract for an ad app being opened and for its status changing.
 */
package com.huawei.ad.observer;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;

public interface HWAppDispatchObserver {

    void onAppOpen(AppInfo appInfo);

    void onStatusChanged(AppStatus appStatus, AppInfo appInfo);
}
