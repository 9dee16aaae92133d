/*
 * Singleton that starts app update checks through UpdateSdkAPI and keeps update state in
 * SPHelperTemp. sendCheckUpdate skips the check when necessary permissions are missing or the
 * stored update date equals today. Otherwise it calls updateDownLoadSDK, which tells the shared
 * callback whether the check is automatic and picks the manual or OTA SDK call. The red-dot flag
 * and last update date live under SHOW_UPDATE_POINT and UPDATE_TIME behind synchronized accessors.
 */
package com.huawei.softupdate;


import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.local.filelocal.DateUtil;

import java.util.List;

public class HWUpdateManager {

    private static HWUpdateManager sInstance = null;


    public static final String SHOW_UPDATE_POINT = "SHOW_UPDATE_POINT"; // 显示升级红点的标志

    /**
     * mType is overwritten by every sendCheckUpdate and updateDownLoadSDK call, so it reflects the
     * latest request: MANUAL_UPDATE or AUTO_UPDATE.
     */
    public boolean mRequestingUpdate;
    /**
     * 是手动检查升级还是自动检测的升级
     */
    public int mType;
    public static final int MANUAL_UPDATE = 0;
    public static final int AUTO_UPDATE = 1;

    public static int INIT_UPDATESDK_SUCCESS;

    private int isCompulsoryUpdate_;
    private boolean mUpdateDialogIsShowing;
    private CustomCheckUpdateCallBack mCustomCheckUpdateCallBack;
    private String mAppDetailId = "";
    private int mStatus;
    private final String THIRD_ID;
    private final String HISPACE_NAME;

    public static final String UPDATE_TIME = "UPDATE_TIME";

    private HWUpdateManager() {
        THIRD_ID = "YOUR_THIRD_ID";
        HISPACE_NAME = "com.huawei.appmarket";
        mCustomCheckUpdateCallBack = new CustomCheckUpdateCallBack();
    }

    /**
     * Lazily creates the instance. The second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static HWUpdateManager getInstance() {

        if (sInstance == null) {
            synchronized (HWUpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new HWUpdateManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mStatus = INIT_UPDATESDK_SUCCESS;
    }

    /**
     * @param type 是手动检查升级还是自动检查升级
     */
    public void updateDownLoadSDK(int type) {

        mType = type;
        // An empty package name aborts the check. Only a manual check shows a toast; an automatic
        // one returns silently.
        if (TextUtils.isEmpty(APP.getPackageName())) {
            if (mType == MANUAL_UPDATE) {
                APP.showToast(R.string.name_empty_invalid);
            }
            return;
        } else {
            if (mCustomCheckUpdateCallBack != null) {
                mCustomCheckUpdateCallBack.setAutoUpdate(type == AUTO_UPDATE);// 判断是否是自动检测更新
            }
            // Only MANUAL_UPDATE uses checkAppUpdate. Any other value, not just AUTO_UPDATE, goes
            // to checkClientOTAUpdate.
            if (type == MANUAL_UPDATE) {
                UpdateSdkAPI.checkAppUpdate(APP.getAppContext(), mCustomCheckUpdateCallBack, true, false);
            } else {
                UpdateSdkAPI.checkClientOTAUpdate(APP.getAppContext(), mCustomCheckUpdateCallBack, true, 1, false);
            }
        }
    }

    // 是否安装了某个应用
    private boolean isPackageInstalled(String pkg) {
        // Scans every installed application and stops at the first exact package-name match. An
        // empty list or no match gives false.
        List<ApplicationInfo> packages;
        PackageManager pm;
        boolean installed = false;
        pm = APP.getAppContext().getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(pkg)) {
                installed = true;
                break;
            } else
                installed = false;
        }
        return installed;
    }

    /**
     * 自动检查升级
     *
     * @param type
     */
    public void sendCheckUpdate(int type) {

        mType = type;

        // A missing necessary permission suppresses the check completely (as UpdateManager does).
        // mType is still updated first.
        String[] pendingSets = PermissionUtils.checkPermission(PermissionUtils.getNecessaryPermissions());

        // 缺少必要权限时不检查升级
        if (pendingSets != null && pendingSets.length > 0) {
            return;
        }

        String recordDate = getUpdateTime();

        String currentDate = DateUtil.formatDate(System.currentTimeMillis());

        // An empty stored date, meaning none was ever saved, triggers a check. A stored date equal
        // to today's formatted date skips it. A different date first posts message 12401 when the
        // red-dot flag is set, then checks.
        if (TextUtils.isEmpty(recordDate)) {
            updateDownLoadSDK(mType);
        } else if (!currentDate.equals(recordDate)) {
            if (getUpdateMsg()) {
                APP.sendEmptyMessage(12401);
            }
            updateDownLoadSDK(mType);
        }
    }


    // 保存是否有未升级的信息
    public synchronized void saveUpdateMsg(Boolean isOSUpgrade) {
        // Synchronized accessors serialize reads and writes of the stored update state through
        // this single instance.
        SPHelperTemp.getInstance().setBoolean(SHOW_UPDATE_POINT, isOSUpgrade);
    }


    // 是否显示红点
    public synchronized boolean getUpdateMsg() {
        return SPHelperTemp.getInstance().getBoolean(SHOW_UPDATE_POINT, false);
    }


    // 保存升级时间
    public synchronized void saveUpdateTime(String time) {
        SPHelperTemp.getInstance().setString(UPDATE_TIME, time);
    }


    // 获取上次的升级时间
    public synchronized String getUpdateTime() {
        // The empty-string default is what sendCheckUpdate treats as never checked.
        return SPHelperTemp.getInstance().getString(UPDATE_TIME, "");
    }
}
