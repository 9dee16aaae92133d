/*
 * Runs update checks through the update SDK, either for the app or for the OTA client. Whether the
 * update red dot should show and the last update time are kept in SPHelperTemp. sendCheckUpdate is
 * the guarded entry: it needs every necessary permission and a stored time that differs from the
 * current time text. It then calls updateDownLoadSDK, which picks the SDK call by type. Results
 * arrive in the shared AppUpdateCallback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;

import java.util.List;

public class UpdateManager {

    /**
     * Created lazily by getInstance; the checks use this instance's listener and type.
     */
    public static UpdateManager instance;

    // APP ID
    public final String mAppId = "YOUR_APP_ID";
    public static final String KEY_SHOW_UPDATE_POINT = "SHOW_UPDATE_POINT";
    public static final String KEY_UPDATE_TIME = "UPDATE_TIME";
    /**
     * Copied into mVersion by init.
     */
    public static int sInitVersion = 0;
    public int mRetryCount;
    //为日常更新和OTA更新做出区分
    public int mUpdateType;
    /**
     * Values for mUpdateType and the updateType parameters; any value other than TYPE_APP_UPDATE
     * takes the OTA path in updateDownLoadSDK.
     */
    public static final int TYPE_APP_UPDATE = 0;
    public static final int TYPE_OTA_UPDATE = 1;
    public boolean mAutoUpdate;
    public int mVersion;
    public boolean mHasNewVersion;
    public final String mPackageName = "com.huawei.appmarket";
    /**
     * One callback object serves every check; its auto flag is set again before each SDK call.
     */
    public AppUpdateCallback mUpdateListener = new AppUpdateCallback();
    public String mLastUpdateTimeText = "";

    public UpdateManager() {

    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                instance = new UpdateManager();
            }
        }
        return instance;
    }


    public void init(Context context) {
        mVersion = sInitVersion;
    }

    /**
     * Records the type, then stops if the package name is empty, showing a toast only for app
     * updates. OTA checks run with the auto flag on, app checks with it off.
     */
    public void updateDownLoadSDK(int updateType) {
        this.mUpdateType = updateType;
        if (TextUtils.isEmpty(APP.getPackageName())) {
            if (mUpdateType == TYPE_APP_UPDATE)
                APP.showToast(R.string.name_empty_invalid);
            return;
        }
        boolean auto = updateType == TYPE_OTA_UPDATE;
        if (mUpdateListener != null) {
            mUpdateListener.setAutoUpdate(auto);
        }
        if (updateType == TYPE_APP_UPDATE) {
            UpdateSdkAPI.checkAppUpdate(APP.getAppContext(), mUpdateListener, true, false);
        } else {
            UpdateSdkAPI.checkClientOTAUpdate(APP.getAppContext(), mUpdateListener, true, 1, false);
        }
    }

    public void sendCheckUpdate(int updateType) {
        this.mUpdateType = updateType;
        // checkPermission's result is taken as the permissions still missing; any entry stops the
        // check without notice.
        String necessaryPermissions[] = PermissionUtils.getNecessaryPermissions();
        String[] permissions = PermissionUtils.checkPermission(necessaryPermissions);
        // 如果缺少必要权限
        if (permissions != null && permissions.length > 0) {
            return;
        }

        // The check runs when no time is stored, or when the stored text differs from the current
        // one; equal text means no check. This method only reads the time and never stores it.
        String updateTime = getUpdateTime();
        String currTime = StorageAndTimeUtil.changeTimetwo(System.currentTimeMillis());
        if (TextUtils.isEmpty(updateTime)) {
            updateDownLoadSDK(mUpdateType);
        } else if (!currTime.equals(updateTime)) {
            // 日期变化后重新打开更新红点
            if (getUpdateMsg()) {
                // When the date has changed and the stored flag is set, message 12401 is sent
                // before the check.
                APP.sendEmptyMessage(12401);
            }
            updateDownLoadSDK(mUpdateType);
        }
    }

    /**
     * These four accessors are synchronized on this instance and read or write the two
     * SPHelperTemp keys.
     */
    public synchronized void saveUpdateMsg(Boolean bool) {
        SPHelperTemp.getInstance().setBoolean(UpdateManager.KEY_SHOW_UPDATE_POINT, bool);
    }

    public synchronized boolean getUpdateMsg() {
        return SPHelperTemp.getInstance().getBoolean(UpdateManager.KEY_SHOW_UPDATE_POINT, false);
    }

    public synchronized void saveUpdateTime(String time) {
        SPHelperTemp.getInstance().setString(UpdateManager.KEY_UPDATE_TIME, time);
    }

    public synchronized String getUpdateTime() {
        return SPHelperTemp.getInstance().getString(UpdateManager.KEY_UPDATE_TIME, "");
    }

    /**
     * 查找所有已安装应用列表，如果其中有包名为packageName的应用则返回true
     *
     * @param packageName 包名
     * @return 是否已安装
     */
    @Deprecated
    private boolean isPackageInstalled(String packageName) {
        // Lists every installed application with flags 0 and compares package names exactly,
        // returning true on the first match.
        List<ApplicationInfo> packageInfos = APP.getAppContext().getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo info : packageInfos) {
            if (info.packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }



}
