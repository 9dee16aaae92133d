/*
 * Receives callbacks from the update SDK's check-update interface. Each onUpdateInfo call first
 * asks the bookshelf's main tab to refresh, unless autoUpdate is set. It then reads the status and
 * failcause extras. When status is 7, scenes are supported and eye protection is on, it turns eye
 * protection off. The error callbacks and onMarketInstallInfo only log what they receive. Call
 * setAutoUpdate before the SDK calls back, because notifyMainTabRefresh reads the flag on every
 * update result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.HWLog;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;

/**
 * APP升级回调类
 */
public class AppUpdateCallback implements CheckUpdateCallBack {

    /**
     * When true, notifyMainTabRefresh returns at once, so results from automatic checks never
     * touch the main tab.
     */
    public boolean autoUpdate;

    @Override
    public void onUpdateInfo(Intent intent) {
        // Runs before the null check, so a null intent still triggers the tab refresh.
        notifyMainTabRefresh();
        if (intent != null) {
            // Both values stay 0 if reading the extras throws; a missing extra reads as -99.
            int status = 0;
            int failcause = 0;
            try {
                status = intent.getIntExtra("status", -99);
                failcause = intent.getIntExtra("failcause", -99);
            } catch (Throwable e) {
                LOG.e(e);
            }
            // Only status 7 changes settings: both the scene switch and the stored config flag are
            // turned off, so they stay in step.
            if (7 == status && DeviceInfor.isSupportScene() && ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                // 关闭护眼模式
                Util.switchScene(false);
                ConfigMgr.getInstance().getReadConfig().changeProtectEyes(false);
            }

            // The compulsoryUpdateCancel extra is only logged here and defaults to false when
            // absent.
            HWLog.v("UpdateLog", "onUpdateInfo status: " + status + ",failcause: " + failcause + ",isExit: " + intent.getBooleanExtra("compulsoryUpdateCancel", false));
        }
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        HWLog.v("UpdateLog", "onMarketStoreError responseCode: " + responseCode);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        HWLog.v("UpdateLog", "onUpdateStoreError responseCode: " + responseCode);
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        if (intent != null) {
            try {
                // Missing extras show as -99 in the log line.
                int downloadCode = intent.getIntExtra("downloadStatus", -99);
                int installState = intent.getIntExtra("installState", -99);
                int installType = intent.getIntExtra("installType", -99);
                HWLog.v("UpdateLog", "onMarketInstallInfo installState: " + installState + ",installType: " + installType + ",downloadCode: " + downloadCode);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Walks from the current activity to its cover fragment manager and then to the top fragment.
     * It stops quietly at the first null, when the activity is not the bookshelf, or when the top
     * fragment is not a MainTabFragment.
     */
    private void notifyMainTabRefresh() {
        if (autoUpdate) {
            return;
        }
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof ActivityBookShelf) {
            CoverFragmentManager coverFragmentManager = ((ActivityBookShelf) activity).getCoverFragmentManager();
            if (coverFragmentManager != null) {
                BaseFragment baseFragment = coverFragmentManager.getTopFragment();
                if (baseFragment != null && baseFragment instanceof MainTabFragment) {
                    MainTabFragment mainTabFragment = (MainTabFragment) baseFragment;
                    mainTabFragment.sendMessage();
                }
            }
        }
    }
}
