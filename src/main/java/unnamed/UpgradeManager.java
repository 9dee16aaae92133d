/*
 * Runs app update checks through the update SDK as a process-wide singleton, keeps the outcome for
 * later callers and reports analytics about each check. checkUpdate first requires signed terms or
 * basic service mode, then queues the listener, stores the check type and start time, drops any
 * earlier SDK callback and starts either an OTA check or an app update check. A fresh
 * UpdateCallback turns the SDK's status extras into a stored has-update flag, a stored deferral
 * time and listener notifications, then handleUpdateInfo reports V013 and OM105 events.
 * upgradeType and upgradeInfo are fields shared between checkUpdate and the callback, so
 * overlapping checks see each other's values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.reader.common.analysis.maintenance.om105.OM105Event;
import com.huawei.reader.common.analysis.operation.v013.V013Event;
import com.huawei.reader.hrcommon.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpgradeManager {
    public static volatile UpgradeManager instance = new UpgradeManager();
    /**
     * Copy-on-write, so listeners can be added while a notification iterates; the list is emptied
     * after each onUpdate broadcast.
     */
    public CopyOnWriteArrayList<UpgradeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Start of the latest check, set in checkUpdate and again in handleUpdateInfo for button
     * status 101; it is sent as the check time of OM105 events.
     */
    public long lastCheckTime;
    /**
     * Replaced only when a status 7 result carries an ApkUpgradeInfo extra, so it keeps the last
     * such value across checks.
     */
    public ApkUpgradeInfo upgradeInfo;
    public UpgradeType upgradeType;

    public interface UpgradeListener {
        void onForceUpdate();

        void onUpdate(boolean hasUpdate);
    }

    /**
     * Without upgrade info, only the model, action, check time, start time and error code go into
     * the event. The URL is logged as its SHA-256 hash.
     */
    private void reportOM105Event(unnamed.UpgradeType action, ApkUpgradeInfo info,
        String startTs, String errorCode) {
        OM105Event event;
        if (info == null) {
            event = new OM105Event(AnalysisUtil.getHAModel(), action,
                lastCheckTime + "", startTs, errorCode);
        } else {
            event = new OM105Event(AnalysisUtil.getHAModel(), action,
                lastCheckTime + "", startTs + "", info.getSize_() + "",
                info.getVersionCode_() + "", info.getDownurl_(), errorCode);
        }
        AnalysisApi2.onReportOM105UpgradeAction(event);
        AppLog.i("ReaderCommon_UpgradeManager",
            "reportOM105Event model:" + event.getModel() + ",operation:" + event.getOperation() + ",startTs:" + event.getStartTs() + ",endTs:" + event.getEndTs() + ",dataLen:" + event.getDataLen() + ",toVersion:" + event.getToVersion() + ",url:" + CryptoUtils.sha256Encrypt(
                event.getUrl()) + ",errorCode:" + event.getErrorCode());
    }

    /**
     * Size, target version and download URL are added to the V013 event only when info exists.
     */
    private void reportV013Event(OperationType operationType, ApkUpgradeInfo info) {
        V013Event v013Event;
        if (info != null) {
            v013Event = new V013Event(operationType,
                info.getSize_() + "", info.getVersionCode_() + "", info.getDownurl_());
        } else {
            v013Event = new V013Event(operationType);
        }
        AnalysisReporter.onReportV013Upgrade(v013Event);
        AppLog.i("ReaderCommon_UpgradeManager",
            "reportV013Event operation:" + v013Event.getOperation() + ",dataLen:" + v013Event.getDataLen() + ",toVersion:" + v013Event.getToVersion() + ",url:" + CryptoUtils.sha256Encrypt(
                v013Event.getUrl()));
    }

    public static UpgradeManager getInstance() {
        return instance;
    }

    /**
     * Each listener gets onUpdate once and the list is then cleared, so a listener must be passed
     * to a later checkUpdate to hear about that check.
     */
    private void notifyUpdate(boolean hasUpdate) {
        Iterator<UpgradeListener> it = listeners.iterator();
        while (it.hasNext()) {
            UpgradeListener listener = it.next();
            if (listener != null) {
                listener.onUpdate(hasUpdate);
            }
        }
        listeners.clear();
    }

    // true once more than one day (in ms) has passed since the user chose "later"
    private boolean isLaterDelayPassed() {
        // A missing stored date reads as 0, so a user who never deferred passes. Both times come
        // from ServerTimeManager, which keeps the comparison on one clock.
        return ServerTimeManager.getInstance().getCurrentTime() - SpUtils.getLong(null, "ReaderCommon_upgradeManager_last_later_date",
            0L) > 86400000L;
    }

    /**
     * Only a flag value of exactly 1 counts as compulsory; null info never does.
     */
    private boolean isCompulsoryUpdate(ApkUpgradeInfo apkUpgradeInfo) {
        return apkUpgradeInfo != null && apkUpgradeInfo.getIsCompulsoryUpdate_() == 1;
    }

    /**
     * Unlike notifyUpdate, this keeps the listener list and releases the SDK callback instead.
     */
    private void notifyForceUpdate() {
        Iterator<UpgradeListener> it = listeners.iterator();
        while (it.hasNext()) {
            UpgradeListener listener = it.next();
            if (listener != null) {
                listener.onForceUpdate();
            }
        }
        releaseListener();
    }

    private void releaseListener() {
        AppLog.i("ReaderCommon_UpgradeManager", "releaseListener upgrade end");
        UpdateSdkAPI.releaseCallBack();
    }

    public void checkUpdate(Context context, UpgradeType upgradeType,
        boolean isForceUpdate, UpgradeListener upgradeListener) {
        // Whether the SDK shows its own dialog is derived from the check type.
        checkUpdate(context, upgradeType, isForceUpdate, isShowDialog(upgradeType), upgradeListener);
    }

    public boolean hasUpdate() {
        // Reads the flag stored by the last completed check, not a live result.
        return SpUtils.getBoolean("ReaderCommon_upgradeManager_has_update");
    }

    public boolean isShowDialog(UpgradeType upgradeType) {
        // PROMOTION and ACTIVE always show the dialog, BACKGROUND only once a day has passed since
        // the last deferral, and PROMPT and NO_PROMPT never do. Example: a BACKGROUND check twelve
        // hours after a deferral returns false.
        if (upgradeType == UpgradeType.PROMOTION || upgradeType == UpgradeType.ACTIVE) {
            return true;
        }
        return upgradeType == UpgradeType.BACKGROUND && isLaterDelayPassed();
    }

    public void checkUpdate(Context context, UpgradeType upgradeType, boolean isForceUpdate,
        boolean isShowDialog, UpgradeListener upgradeListener) {
        // Without signed terms and outside basic service mode, the check stops before the listener
        // is queued, so that listener is never called.
        if (!SharedPrefs.getBoolean("isSignedTerms") && !ServiceModeHelper.getInstance()
            .isBasicServiceMode()) {
            AppLog.e("ReaderCommon_UpgradeManager",
                "checkUpdate method error cause: no agreement signed");
            return;
        }
        AppLog.i("ReaderCommon_UpgradeManager",
            "checkUpdate() called with: upgradeType = [" + upgradeType + "], isForceUpdate = [" + isForceUpdate + "], showDialog = [" + isShowDialog + "], upgradeListener = [" + upgradeListener + "]");
        listeners.add(upgradeListener);
        this.upgradeType = upgradeType;
        lastCheckTime = System.currentTimeMillis();
        // BACKGROUND, NO_PROMPT and PROMOTION use the OTA check with the application context;
        // ACTIVE and PROMPT use the app update check with a themed context. Both paths release the
        // previous SDK callback first and pass a new UpdateCallback, so hasNewVersion starts false
        // for each check.
        if (upgradeType == UpgradeType.BACKGROUND || upgradeType == UpgradeType.NO_PROMPT
            || upgradeType == UpgradeType.PROMOTION) {
            releaseListener();
            UpdateSdkAPI.checkClientOTAUpdate(context.getApplicationContext(),
                new UpdateCallback(), isShowDialog, 0,
                isForceUpdate);
            return;
        }
        releaseListener();
        UpdateSdkAPI.checkAppUpdate(StorageUtils3.getApplicationThemeContext(),
            new UpdateCallback(), isShowDialog, isForceUpdate);
    }

    /**
     * An inner class, so it can write upgradeInfo and read upgradeType of the manager.
     */
    public class UpdateCallback implements CheckUpdateCallBack {
        public boolean hasNewVersion;

        public UpdateCallback() {
            hasNewVersion = false;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            AppLog.i("ReaderCommon_UpgradeManager",
                "onUpdateInfo() called with: intent is not null = [" + (intent != null) + "]");
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                // Missing extras read as -99, which handleUpdateInfo treats as no status and no
                // cause.
                int status = safeIntent.getIntExtra("status", -99);
                int failCause = safeIntent.getIntExtra("failcause", -99);
                String failReason = safeIntent.getStringExtra("failreason");
                String requestSign = safeIntent.getStringExtra("requestsign");
                AppLog.i("ReaderCommon_UpgradeManager",
                    "onUpdateInfo() called with: status = [" + status + "], rtnCode = [" + failCause + "], reason = [" + failReason + "], sign = [" + requestSign + "]");
                int buttonStatus = safeIntent.getIntExtra("buttonstatus", -99);
                AppLog.i("ReaderCommon_UpgradeManager",
                    "buttonStatus = " + buttonStatus);
                // Status 7 stores the has-update flag. A PROMPT check also shows a toast and
                // releases the SDK callback, and a compulsory update reaches listeners through
                // onForceUpdate before onUpdate.
                if (status == 7) {
                    hasNewVersion = true;
                    SpUtils.put("ReaderCommon_upgradeManager_has_update", true);
                    Serializable updateInfoExtra = safeIntent.getSerializableExtra("updatesdk_update_info");
                    if (updateInfoExtra instanceof ApkUpgradeInfo) {
                        upgradeInfo = (ApkUpgradeInfo) updateInfoExtra;
                        if (upgradeType
                            == UpgradeType.PROMPT) {
                            ToastUtils.toastLongMsg(ResourceUtils.getString(
                                R.string.common_column_prompt_upgrade));
                            releaseListener();
                        }
                        if (isCompulsoryUpdate(upgradeInfo)) {
                            notifyForceUpdate();
                        }
                    }
                    // Listeners get true after any forced update is delivered, even if the extra
                    // is absent or of another type.
                    notifyUpdate(true);
                } else if (status == 3) {
                    // Status 3 stores false and tells listeners false, yet it marks this callback
                    // as having seen a new version.
                    hasNewVersion = true;
                    SpUtils.put("ReaderCommon_upgradeManager_has_update", false);
                    notifyUpdate(false);
                } else if (status != 4) {
                    // Any status other than 7, 3 or 4 reports no update only if this callback has
                    // not already seen status 7 or 3. Button status 101 records a deferral time,
                    // which restarts the one-day wait used by isShowDialog.
                    if (!hasNewVersion) {
                        SpUtils.put("ReaderCommon_upgradeManager_has_update", false);
                        notifyUpdate(false);
                    }
                    if (buttonStatus == 101) {
                        SpUtils.put("ReaderCommon_upgradeManager_last_later_date", ServerTimeManager.getInstance().getCurrentTime());
                    }
                } else {
                    // Status 4 records a deferral time and releases the SDK callback without
                    // notifying listeners.
                    SpUtils.put("ReaderCommon_upgradeManager_last_later_date",
                        ServerTimeManager.getInstance().getCurrentTime());
                    releaseListener();
                }
                // Receives the shared upgradeInfo, which still holds info from an earlier check
                // when this result carries none.
                handleUpdateInfo(upgradeInfo, status, buttonStatus, failCause,
                    failReason);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                int installState = safeIntent.getIntExtra("installState", -99);
                int installType = safeIntent.getIntExtra("installType", -99);
                int downloadStatus = safeIntent.getIntExtra("downloadStatus", -99);
                AppLog.e("ReaderCommon_UpgradeManager", "onMarketInstallInfo installState: " + installState + ",installType: " + installType + ",downloadCode: " + downloadStatus);
            }
            // Install progress is only logged; the SDK callback is released whether or not an
            // intent arrived.
            releaseListener();
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            // Store errors release the SDK callback without notifying listeners.
            releaseListener();
            AppLog.e("ReaderCommon_UpgradeManager", "onMarketStoreError responseCode: " + responseCode);
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            releaseListener();
            AppLog.e("ReaderCommon_UpgradeManager", "onUpdateStoreError responseCode: " + responseCode);
        }
    }

    public enum UpgradeType {
        BACKGROUND,
        ACTIVE,
        PROMPT,
        NO_PROMPT,
        PROMOTION
    }

    private void handleUpdateInfo(ApkUpgradeInfo apkUpgradeInfo, int status, int buttonStatus, int failCause,
        String failReason) {
        long currentTimeMillis = System.currentTimeMillis();
        if (buttonStatus == 101) {
            lastCheckTime = System.currentTimeMillis();
            reportV013Event(OperationType.OT2, apkUpgradeInfo);
            reportOM105Event(unnamed.UpgradeType.DOWNLOAD, apkUpgradeInfo, TimeUtils5.getLocalSystemCurrentTimeStr(), "0");
            return;
        } else if (status == 7) {
            reportV013Event(OperationType.OT1, apkUpgradeInfo);
            reportOM105Event(upgradeType == UpgradeType.BACKGROUND ? unnamed.UpgradeType.AUTO_CHECK
                : unnamed.UpgradeType.MANUAL_CHECK, apkUpgradeInfo, currentTimeMillis + "", "0");
        } else if (status != -99 || failCause != -99) {
            reportV013Event(OperationType.OT1, null);
            reportOM105Event(upgradeType == UpgradeType.BACKGROUND ? unnamed.UpgradeType.AUTO_CHECK
                : unnamed.UpgradeType.MANUAL_CHECK, null, currentTimeMillis + "", failCause + ":" + failReason);
        }
        // A compulsory update adds a second V013 OT2 report unless the check type is NO_PROMPT.
        if (isCompulsoryUpdate(apkUpgradeInfo) && upgradeType != UpgradeType.NO_PROMPT) {
            reportV013Event(OperationType.OT2, apkUpgradeInfo);
        }
    }
}
