/*
 * Runs app-update checks through the update SDK from a lazily created singleton and passes the
 * result to registered UpgradeListeners. checkUpdate stores the listener, the UpgradeType and a
 * start time in shared fields. It then starts either a client OTA check or an app check, handing
 * the SDK a new UpdateCheckCallback. The SDK answers through onUpdateInfo, which reads status and
 * button status from the intent, sends V013 and OM105 report events, persists whether an update
 * exists and notifies the listeners. When the user picks "later", the time is also persisted, so
 * BACKGROUND checks show the dialog again only after a day.
 */
package com.huawei.reader.common.update;

import android.content.Context;
import android.content.Intent;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.common.R;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om105.OM105Event;
import com.huawei.reader.common.analysis.maintenance.om105.OM105Operation;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v013.V013Event;
import com.huawei.reader.common.analysis.operation.v013.V013Operation;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.utils.base.TimeSyncUtils;
import com.huawei.reader.utils.system.EnvironmentEx;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UpgradeManager
 *
 */
public class UpgradeManager {
    public static final String TAG = "ReaderCommon_UpgradeManager";

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile UpgradeManager upgradeManager = null;

    /**
     * Key for the TimeSyncUtils time, in milliseconds, saved when status 4 arrives with button
     * status 100; isShowDialogForLaterTime compares the current time against it.
     */
    public static final String LAST_LATER_TIME_KEY = "HRWidget_upgradeManager_last_later_date";

    /**
     * Persisted result of the latest check: true on status 7; false on status 3, or on another
     * status when this callback has seen neither 7 nor 3; status 4 leaves it unchanged.
     */
    public static final String HAS_UPDATE_KEY = "HRWidget_upgradeManager_has_update";

    /**
     * 是否是强制更新类型
     */
    public static final int MUST_UPDATE = 1;

    /**
     * Fallback for intent extras that are absent; reportEvent skips the failure report when both
     * status and failCause still hold it.
     */
    public static final int DEFAULT_VALUE = -99;

    /**
     * VALIDITY_TIME = 1000 * 60 * 60 * 24
     */
    public static final long VALIDITY_TIME = 86400000L;

    /**
     * Listeners collect here across calls and are removed only by onUpdate, so a check that ends
     * in status 4 or an SDK error keeps its listener until a later check's result clears the list.
     */
    public CopyOnWriteArrayList<UpgradeListener> upgradeListenerList = new CopyOnWriteArrayList<UpgradeListener>();

    /**
     * Last update info received with status 7; it is kept across callbacks, so a later intent that
     * carries only a button status, such as 101, still reports that size, version code and
     * download URL.
     */
    public ApkUpgradeInfo info;

    /**
     * Overwritten by every checkUpdate call; the callback reads it to choose AUTO_CHECK or
     * MANUAL_CHECK and to decide on the PROMPT toast.
     */
    public UpgradeType upgradeType;

    /**
     * Start timestamp sent with every OM105 event; set when a check starts and reset when a
     * download starts.
     */
    public long startTime;

    /**
     * getInstance
     *
     * @return UpgradeManager
     */
    public static UpgradeManager getInstance() {
        // The unlocked check avoids synchronizing after the first creation; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (upgradeManager == null) {
            synchronized (UpgradeManager.class) {
                if (upgradeManager == null) {
                    upgradeManager = new UpgradeManager();
                }
            }
        }
        return upgradeManager;
    }

    /**
     * 检查更新
     *
     * @param context         Context
     * @param isForceUpdate   是否是强制更新
     * @param upgradeType     更新展示类型
     * @param upgradeListener 有无更新回调
     */
    public void checkUpdate(Context context, UpgradeType upgradeType, boolean isForceUpdate, UpgradeListener upgradeListener) {
        // The dialog flag is derived from the type: ACTIVE always shows it, BACKGROUND only when
        // more than a day has passed since the last "later" choice, and PROMPT and NO_PROMPT never
        // show it.
        checkUpdate(context, upgradeType, isForceUpdate, isShowDialog(upgradeType), upgradeListener);
    }

    /**
     * whether has update
     *
     * @return boolean
     */
    public boolean hasUpdate() {
        // Reads the flag persisted by the callback, so it reflects the last recorded check result
        // and is false before any result has been stored.
        return SPStoreUtil.getBoolean(null, HAS_UPDATE_KEY, false);
    }

    /**
     * 检查更新
     *
     * @param context         Context
     * @param isForceUpdate   是否是强制更新
     * @param showDialog      是否显示对话框
     * @param upgradeType     更新展示类型
     * @param upgradeListener 有无更新回调
     */
    public void checkUpdate(Context context, UpgradeType upgradeType, boolean isForceUpdate, boolean showDialog, UpgradeListener upgradeListener) {
        Logger.i(TAG, "checkUpdate() called with: upgradeType = [" + upgradeType + "], isForceUpdate = ["
            + isForceUpdate + "], showDialog = [" + showDialog + "], upgradeListener = [" + upgradeListener + "]");

        // A null listener is accepted here; onUpdate and onForceUpdate skip null entries.
        upgradeListenerList.add(upgradeListener);
        this.upgradeType = upgradeType;
        startTime = System.currentTimeMillis();

        // BACKGROUND and NO_PROMPT use the client OTA check with the application context, while
        // ACTIVE and PROMPT use the app check with the theme context. Both branches first call
        // releaseListener, then give the SDK a new UpdateCheckCallback.
        if (upgradeType == UpgradeType.BACKGROUND || upgradeType == UpgradeType.NO_PROMPT) {
            releaseListener();
            UpdateSdkAPI.checkClientOTAUpdate(context.getApplicationContext(), new UpdateCheckCallback(),
                showDialog, 0, isForceUpdate);
        } else {
            releaseListener();
            UpdateSdkAPI.checkAppUpdate(EnvironmentEx.getApplicationThemeContext(), new UpdateCheckCallback(),
                showDialog, isForceUpdate);
        }
    }

    /**
     * 是否需要展示更新框
     *
     * @param upgradeType 更新类型
     * @return 布尔值
     */
    private boolean isShowDialog(UpgradeType upgradeType) {
        if (upgradeType == UpgradeType.ACTIVE
            || (upgradeType == UpgradeType.BACKGROUND && isShowDialogForLaterTime())) {
            return true;
        }
        return false;
    }

    /**
     * 是否是在次日展示更新框
     *
     * @return 布尔值
     */
    private boolean isShowDialogForLaterTime() {
        // The stored time defaults to 0, so with no saved "later" choice the difference is the
        // whole current time and the result is true. Example: "later" saved at T; at T +
        // 86,400,000 the difference equals VALIDITY_TIME, is not greater, and gives false; one
        // millisecond later it gives true.
        long nowTime = TimeSyncUtils.getInstance().getCurrentTime();
        return nowTime
            - SPStoreUtil.getLong(null, LAST_LATER_TIME_KEY, 0L) > VALIDITY_TIME;
    }

    /**
     * 是否是强制更新
     *
     * @param info UpdateInfo
     * @return 布尔值
     */
    private boolean checkMustUpdate(ApkUpgradeInfo info) {
        // Only a compulsory flag equal to MUST_UPDATE counts; null info gives false.
        if (info != null && info.getIsCompulsoryUpdate_() == MUST_UPDATE) {
            return true;
        }
        return false;
    }

    /**
     * on update
     *
     * @param value value
     */
    private void onUpdate(boolean value) {
        // Each non-null listener is called once, then the list is emptied so listeners of finished
        // checks are not called again.
        for (UpgradeListener upgradeListener : upgradeListenerList) {
            if (upgradeListener != null) {
                upgradeListener.onUpdate(value);
            }
        }
        upgradeListenerList.clear();
    }

    /**
     * on force update
     */
    private void onForceUpdate() {
        for (UpgradeListener upgradeListener : upgradeListenerList) {
            if (upgradeListener != null) {
                upgradeListener.onForceUpdate();
            }
        }
        // The list is not cleared here, so the same listeners also receive the onUpdate(true) that
        // follows in onUpdateInfo.
        releaseListener();
    }

    /**
     * 释放资源
     */
    private void releaseListener() {
        Logger.i(TAG, "releaseListener upgrade end");
        UpdateSdkAPI.releaseCallBack();
    }

    /**
     * 上报事件
     *
     * @param info         ApkUpgradeInfo
     * @param status       status
     * @param buttonStatus buttonStatus
     * @param failCause    failCause
     * @param failReason   failReason
     */
    private void reportEvent(ApkUpgradeInfo info, int status, int buttonStatus, int failCause, String failReason) {
        long endTs = System.currentTimeMillis();
        // Branch order decides the event: button status 101 wins over any status, then status 7
        // reports a found update with its info, and otherwise a failure is sent only if status or
        // failCause differs from DEFAULT_VALUE. Example: status 3 with failCause left at -99 and a
        // null reason reaches the last branch and sends error code "-99:null".
        if (buttonStatus == 101) { // 开始下载
            reportV013Event(V013Operation.OT2, info);
            // startTime is reset before the OM105 DOWNLOAD event, so that event's start and end
            // timestamps are both taken at this moment rather than at check start.
            startTime = System.currentTimeMillis();
            reportOM105Event(OM105Operation.DOWNLOAD, info, String.valueOf(System.currentTimeMillis()), "0");
        } else if (status == 7) {
            reportV013Event(V013Operation.OT1, info);
            reportOM105Event(upgradeType == UpgradeType.BACKGROUND ? OM105Operation.AUTO_CHECK : OM105Operation.MANUAL_CHECK, info, String.valueOf(endTs), "0");
        } else if (status != DEFAULT_VALUE || failCause != DEFAULT_VALUE) {
            reportV013Event(V013Operation.OT1, null);
            reportOM105Event(upgradeType == UpgradeType.BACKGROUND ? OM105Operation.AUTO_CHECK : OM105Operation.MANUAL_CHECK, null, String.valueOf(endTs), failCause + ":" + failReason);
        }
    }

    /**
     * Without info the event carries no size, version code or URL; with info those come from the
     * ApkUpgradeInfo, and the given errorCode is sent in both cases.
     */
    private void reportOM105Event(OM105Operation operation, ApkUpgradeInfo info, String endTs, String errorCode) {
        OM105Event event;
        if (info == null) {
            event = new OM105Event(AnalysisUtil.getHAModel(), operation, String.valueOf(startTime), endTs, errorCode);
        } else {
            event = new OM105Event(AnalysisUtil.getHAModel(), operation, String.valueOf(startTime),
                String.valueOf(endTs), String.valueOf(info.getSize_()), String.valueOf(info.getVersionCode_()),
                info.getDownurl_(), errorCode);
        }

        MaintenanceAPI.onReportOM105UpgradeAction(event);

        // The log line carries the URL's SHA-256 hash instead of the URL itself; reportV013Event
        // logs the same way.
        String sha256Url = SHA.sha256Encrypt(event.getUrl());
        Logger.i(TAG, "reportOM105Event model:" + event.getModel() + ",operation:"
            + event.getOperation() + ",startTs:" + event.getStartTs() + ",endTs:" + event.getEndTs() + ",dataLen:"
            + event.getDataLen() + ",toVersion:" + event.getToVersion() + ",url:" + sha256Url + ",errorCode:"
            + event.getErrorCode());
    }

    /**
     * Carries size, version code and URL only when info is given; the failure branch of
     * reportEvent passes null.
     */
    private void reportV013Event(V013Operation operation, ApkUpgradeInfo info) {
        V013Event event;
        if (info != null) {
            event = new V013Event(operation, String.valueOf(info.getSize_()), String.valueOf(info.getVersionCode_()), info.getDownurl_());
        } else {
            event = new V013Event(operation);
        }
        MonitorBIAPI.onReportV013Upgrade(event);

        String sha256Url = SHA.sha256Encrypt(event.getUrl());
        Logger.i(TAG, "reportV013Event operation:" + event.getOperation() + ",dataLen:"
            + event.getDataLen() + ",toVersion:" + event.getToVersion() + ",url:" + sha256Url);
    }

    /**
     * UpgradeType
     */
    public enum UpgradeType {
        /**
         * BACKGROUND : 后台
         * ACTIVE : 主动
         * PROMPT : 可提示
         * NO_PROMPT : 不提示
         */
        BACKGROUND, ACTIVE, PROMPT, NO_PROMPT
    }

    /**
     * UpgradeListener
     */
    public interface UpgradeListener {
        /**
         * onUpdate
         *
         * @param value boolean
         */
        void onUpdate(boolean value);

        /**
         * onForceUpdate
         */
        void onForceUpdate();
    }

    /**
     * UpdateCheckCallback
     */
    public class UpdateCheckCallback implements CheckUpdateCallBack {
        /**
         * Set once this callback has handled status 7 or 3; each check creates its own callback,
         * so it only suppresses the generic onUpdate(false) for later intents of the same check.
         */
        public boolean statusReceived = false;

        /**
         * Private, so callbacks are created only by checkUpdate.
         */
        private UpdateCheckCallback() {
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            // Extras missing from the intent are logged as DEFAULT_VALUE; this path notifies no
            // listener and only releases the SDK callback.
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String downStatusCode = "downloadStatus";
                String installState = "installState";
                String installType = "installType";
                Logger.e(TAG,
                    "onMarketInstallInfo installState: " + safeIntent.getIntExtra(installState, DEFAULT_VALUE)
                        + ",installType: " + safeIntent.getIntExtra(installType, DEFAULT_VALUE) + ",downloadCode: "
                        + safeIntent.getIntExtra(downStatusCode, DEFAULT_VALUE));
            }
            releaseListener();
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            // Store errors release the SDK callback without notifying listeners or changing the
            // persisted flag.
            releaseListener();
            Logger.e(TAG, "onMarketStoreError responseCode: " + responseCode);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            Logger.i(TAG, "onUpdateInfo() called with: intent is not null = [" + (intent != null) + "]");
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                int status = safeIntent.getIntExtra("status", DEFAULT_VALUE);
                int rtnCode = safeIntent.getIntExtra("failcause", DEFAULT_VALUE);
                String reason = safeIntent.getStringExtra("failreason");
                Logger
                    .i(TAG, "onUpdateInfo() called with: status = [" + status + "], rtnCode = [" + rtnCode + "], reason = [" + reason + "], sign = [" + safeIntent.getStringExtra("requestsign") + "]");
                int buttonStatus = safeIntent.getIntExtra("buttonstatus", DEFAULT_VALUE);
                String updateInfoKey = "updatesdk_update_info";
                // The update info extra is read only for status 7; for any other status the field
                // info keeps its previous value, and that value is what reportEvent receives.
                Serializable serializable = status == 7 ? safeIntent.getSerializableExtra(updateInfoKey) : null;
                if (serializable instanceof ApkUpgradeInfo) {
                    info = (ApkUpgradeInfo) serializable;
                }
                // Reporting runs after this intent's update info is read above.
                reportEvent(info, status, buttonStatus, rtnCode, reason);
                if (status == 7) { // 有更新
                    statusReceived = true;
                    SPStoreUtil.put(HAS_UPDATE_KEY, true);
                    // The toast and forced-update notice run only when this intent carried update
                    // info: PROMPT gets a toast and the SDK callback is released, and compulsory
                    // info calls onForceUpdate before the onUpdate below. Without the info, only
                    // the flag is saved and onUpdate(true) runs.
                    if (serializable instanceof ApkUpgradeInfo) {
                        if (upgradeType == UpgradeType.PROMPT) {
                            ToastUtils.toastLongMsg(ResUtils.getString(R.string.common_column_prompt_upgrade));
                            releaseListener();
                        }
                        if (checkMustUpdate(info)) {
                            onForceUpdate();
                        }
                    }
                    // Listeners are notified and cleared after any forced update is delivered.
                    onUpdate(true);
                } else if (status == 3) { // 已是最新版本
                    statusReceived = true;
                    SPStoreUtil.put(HAS_UPDATE_KEY, false);

                    onUpdate(false);
                } else if (status == 4) {
                    // Button status 100 saves the current synced time, which
                    // isShowDialogForLaterTime uses to hold back the BACKGROUND dialog for a day;
                    // listeners are not notified for status 4 whatever the button.
                    if (buttonStatus == 100) { // 稍后更新，记录时间
                        SPStoreUtil.put(LAST_LATER_TIME_KEY,
                            TimeSyncUtils.getInstance().getCurrentTime());
                    }
                    releaseListener();
                } else {
                    // Any other status counts as no update, unless this callback already saw
                    // status 7 or 3, in which case the earlier result stands and nothing is
                    // notified.
                    if (!statusReceived) {
                        SPStoreUtil.put(HAS_UPDATE_KEY, false);

                        onUpdate(false);
                    }
                }
            }
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            releaseListener();
            Logger.e(TAG, "onUpdateStoreError responseCode: " + responseCode);
        }
    }
}
