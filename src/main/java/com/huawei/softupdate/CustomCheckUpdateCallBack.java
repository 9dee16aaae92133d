/*
 * Handles results from an update SDK's check callback: it notifies the main tab fragment, turns
 * off eye-protection mode for one status, and logs the rest. onUpdateInfo first calls sendMessage,
 * which goes from the current activity through the bookshelf's cover fragment manager to its top
 * fragment, then reads the intent extras. The flag set by setAutoUpdate must be set before a
 * result arrives to suppress that notification.
 */
package com.huawei.softupdate;

import android.app.Activity;
import android.content.Intent;

import com.huawei.HWLog;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;

public class CustomCheckUpdateCallBack implements CheckUpdateCallBack {

    /**
     * Defaults to false, so results reach the main tab unless setAutoUpdate(true) was called
     * first.
     */
    private boolean mIsAutoUpdate = false;

    @Override
    public void onUpdateInfo(Intent intent) {
        // Called before the null check, so the main tab is notified even when the intent is null.
        sendMessage();
        if (intent != null) {
            // A missing extra falls back to -99, so an absent status or failcause is logged as
            // -99.
            int status = intent.getIntExtra("status", -99);
            int rtnCode = intent.getIntExtra("failcause", -99);
            boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
            // Only status 7 changes state: if the device supports scenes and eye protection is on,
            // the scene is switched off and the stored setting cleared.
            if (7 == status) {
                if (DeviceInfor.isSupportScene() && ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    Util.switchScene(false);
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyes(false);
                }
            }
            HWLog.v("jzy", "onUpdateInfo status: " + status + ",failcause: "
                    + rtnCode + ",isExit: " + isExit);
        }
    }



    private void sendMessage() {
        if (mIsAutoUpdate) {
            return;
        }
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        // Any other activity, a missing manager, or a different top fragment leaves the
        // notification unsent.
        if (activity instanceof ActivityBookShelf) {
            CoverFragmentManager manager = ((ActivityBookShelf) activity).getCoverFragmentManager();
            if (manager != null) {
                BaseFragment baseFragment = manager.getTopFragment();
                if (baseFragment != null && baseFragment instanceof MainTabFragment) {
                    ((MainTabFragment) baseFragment).sendMessage();
                }
            }
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        if (intent != null) {
            int downloadStatus = intent.getIntExtra("downloadStatus", -99);
            int installState = intent.getIntExtra("installState", -99);
            int installType = intent.getIntExtra("installType", -99);
            HWLog.v("jzy", "onMarketInstallInfo installState: " + installState + ",installType: " + installType + ",downloadCode: " + downloadStatus);
        }
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        HWLog.v("jzy", "onMarketStoreError responseCode: " + responseCode);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        HWLog.v("jzy", "onUpdateStoreError responseCode: " + responseCode);
    }

    public void setAutoUpdate(boolean isAutoUpdate) {
        mIsAutoUpdate = isAutoUpdate;
    }
}
