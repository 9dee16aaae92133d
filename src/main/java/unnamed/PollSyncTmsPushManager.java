/*
 * Runs a repeating background job that fetches the push consent record from the cloud, compares it
 * with the locally stored record and, when an update is needed, saves it and applies the push
 * settings. A static handler on one HandlerThread carries the loop. startSyncTms schedules run one
 * day later, and each run reposts itself until stopSyncTms sets the stopped flag, which is guarded
 * by the instance lock. The cloud and database queries answer through callbacks, so the sync
 * continues in those callbacks rather than inside run.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.reader.common.push.db.PushRecord;

/**
 * 轮询同步TMS推送记录
 *
 */
public class PollSyncTmsPushManager implements Runnable {

    private static final String TAG = "ReaderCommon_PollSyncTmsPushManager";

    // 轮询线程的Handler
    public static Handler handler;

    // 轮询时间：一天
    private static final long POLL_TIME = 86400000L;

    // 是否已停止轮询
    private boolean stopped;

    // 实例
    public static final PollSyncTmsPushManager INSTANCE = new PollSyncTmsPushManager();

    /**
     * The handler is static, so only the first construction starts a looper thread. The thread
     * must be started before getLooper is called.
     */
    public PollSyncTmsPushManager() {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("ReaderCommon_PollSyncTmsPushManager");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    private void syncTmsPush() {
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.w(TAG, "syncTmsPush isBasicServiceMode!");
            return;
        }
        AppLog2.i(TAG, "syncTmsPush");
        // The result arrives in a callback, so the rest of the sync continues in handleCloudRecord
        // and not in this method.
        PushAgreementHelper.getInstance().queryPushRecordFromCloud(null, tmsRecord -> handleCloudRecord(tmsRecord));
    }

    /**
     * 收到云侧返回的推送信息时触发此方法
     *
     * @param tmsRecord 云侧返回的推送信息
     */
    private void handleCloudRecord(PushRecord tmsRecord) {
        // A null cloud record ends the sync with nothing saved or applied.
        if (tmsRecord != null) {
            PushRecordHelper.getInstance().queryPushRecordFromDB(localRecord ->
                syncRecordIfNeeded(tmsRecord, localRecord));
        } else {
            AppLog2.i(TAG, "syncTmsPush no tms record!");
        }
    }

    /**
     * 需要更新时保存信息并应用设置
     *
     * @param tmsRecord 云侧返回的推送信息
     * @param localRecord 本地记录的推送信息
     */
    private void syncRecordIfNeeded(PushRecord tmsRecord, PushRecord localRecord) {
        if (PushRecordUtils.checkNeedUpdata(tmsRecord, localRecord)) {
            AppLog2.i(TAG, "syncTmsPush need sync!");
            // The cloud record replaces the local one before its settings are applied.
            PushRecordHelper.getInstance().savePushRecord(tmsRecord, true);
            applyPushRecord(tmsRecord);
        } else {
            AppLog2.i(TAG, "syncTmsPush not need updata!");
        }
    }

    /**
     * 应用设置
     *
     * @param tmsRecord 要设置的信息
     */
    private void applyPushRecord(PushRecord tmsRecord) {
        // The agree field sets the push switch and is also passed as the enabled flag in both
        // reports, alongside the sub-content used as the push token.
        boolean enabled = PushRecordUtils.convertRecord2Boolean(tmsRecord.getIsAgree());
        String pushToken = tmsRecord.getSubContent();

        PushManager.getInstance().changePushState(enabled);
        PushManager.getInstance().reportPushToken(enabled, pushToken);
        PushManager.getInstance().reportV021Event("7", pushToken, enabled);
    }

    public static PollSyncTmsPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 轮询事件
     */
    @Override
    public void run() {
        //同步TMS
        syncTmsPush();

        // 触发检查个性化开关
        PersonalizedHelper.getInstance().checkPersonalizeAdsStstus("");
        synchronized (this) {
            if (handler != null && !stopped) {
                // Each run posts itself again, so the loop keeps going until stopSyncTms is
                // called.
                handler.postDelayed(this, POLL_TIME);
            }
        }
    }

    /**
     * 开始轮询
     */
    public void startSyncTms() {
        AppLog2.i(TAG, "startSyncTms");
        synchronized (this) {
            stopped = false;
            if (handler != null) {
                // Clearing the queue first keeps repeated starts from stacking several loops. The
                // first run comes only after POLL_TIME, which is 24 × 60 × 60 × 1000 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, POLL_TIME);
            }
        }
    }

    /**
     * 停止轮询
     */
    public void stopSyncTms() {
        AppLog2.i(TAG, "stopSyncTms");
        synchronized (this) {
            // run checks stopped under this same lock, so a run that is already executing will not
            // repost itself after this call.
            stopped = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
