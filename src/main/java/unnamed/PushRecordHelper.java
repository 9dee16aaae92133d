/*
 * Coalesces push-record lookups so that concurrent requesters share one query. queryPushRecord
 * queues each distinct callback and starts a lookup only when none is running.
 * queryPushRecordFromDB reads the local record for the account or the guest, falling back to
 * PushRecordManager's record-update calls. dispatchQueryResult then reconciles that record with
 * the cloud, or fetches from the cloud when nothing is stored locally. finishQuery clears the busy
 * flag and notifies and removes the queued callbacks on the main thread. The two savePushRecord
 * overloads write agreement state for the current account or for the guest.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.common.push.db.PushRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.hvi.ability.component.log.Logger;

public class PushRecordHelper {

    public static final PushRecordHelper INSTANCE = new PushRecordHelper();

    private static final String TAG = "ReaderCommon_PushRecordHelper";

    /**
     * Set when a lookup starts and cleared only by the task that finishQuery posts to the main
     * thread.
     */
    public boolean isQuerying = false;

    /**
     * Copy-on-write iteration in notifyCallbacks walks a snapshot, so callbacks added during
     * notification are neither called nor removed in that pass.
     */
    public CopyOnWriteArrayList<ResultCallback11<PushRecord>> callbacks = new CopyOnWriteArrayList<>();

    public static PushRecordHelper getInstance() {
        return INSTANCE;
    }

    private void finishQuery(PushRecord tmsRecord) {
        // The flag is cleared on the main thread right before the callbacks run, so a query started
        // after this point begins a new lookup instead of waiting on the finished one.
        ThreadPoolUtil.postToMain(() -> {
            isQuerying = false;
            notifyCallbacks(tmsRecord);
        });
    }

    /**
     * Removal runs only after every snapshot callback has run. A callback that passes itself to
     * queryPushRecord from inside its own callback is therefore still listed, so that call returns
     * early and the callback is then removed.
     */
    private void notifyCallbacks(PushRecord finalPushRecord) {
        List<ResultCallback11<PushRecord>> callbackList = new ArrayList<>();
        for (ResultCallback11<PushRecord> callback : callbacks) {
            if (callback != null) {
                callback.callback(finalPushRecord);
                callbackList.add(callback);
            }
        }
        for (ResultCallback11<PushRecord> callback : callbackList) {
            callbacks.remove(callback);
        }
        callbackList.clear();
    }


    /**
     * 仅从本地查询推送记录，有账号优先本地有账号，无账号优先本地游客
     */
    public void queryPushRecordFromDB(ResultCallback11<PushRecord> resultCallback) {
        if (resultCallback == null) {
            Logger.warn3(TAG, "queryPushRecordFromDB, callback is null!");
            return;
        }
        // With an account, the record is looked up by hwUid, and a miss is handed to
        // updateGusetRecord2User with that uid. Without one, the "guest" key is used, and a miss
        // goes to updateUserRecord2Guest.
        if (LoginManager3.getInstance().checkAccountState()) {
            String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
            // query records from db with account
            PushRecordManager.getInstance().queryPushRecord(new PushRecordDbCallback(record -> {
                if (record != null) {
                    Logger.info3(TAG, "queryPushRecordFromDB has account record!");
                    resultCallback.callback(record);
                } else {
                    PushRecordManager.getInstance().updateGusetRecord2User(resultCallback, hwUid);
                }
            }), hwUid, "");
        } else {
            // query records from db without account
            PushRecordManager.getInstance().queryPushRecord(new PushRecordDbCallback(record -> {
                if (record != null) {
                    Logger.info3(TAG, "queryPushRecordFromDB has guest record!");
                    resultCallback.callback(record);
                } else {
                    PushRecordManager.getInstance().updateUserRecord2Guest(resultCallback);
                }
            }), "guest", "");
        }
    }

    public void queryPushRecord(ResultCallback11<PushRecord> resultCallback) {
        // Local-only query with no activity.
        queryPushRecord(null, resultCallback, false);
    }


    /**
     * 查询推送记录，可自选是否从云侧查询
     */
    public void queryPushRecord(Activity activity, ResultCallback11<PushRecord> resultCallback, boolean queryCloud) {
        Logger.info3(TAG, "queryPushRecord activity is null : " + (activity == null));
        if (resultCallback == null) {
            Logger.warn3(TAG, "queryPushRecord, callback is null!");
            return;
        }
        // A callback already waiting is not queued twice, and its second call starts nothing.
        if (callbacks.contains(resultCallback)) {
            Logger.warn3(TAG, "queryPushRecord callback in list!");
            return;
        }
        callbacks.add(resultCallback);
        // A queued callback joins the running lookup and receives its result; its own activity and
        // queryCloud arguments are ignored.
        if (isQuerying) {
            Logger.warn3(TAG, "queryPushRecord isQueryPushRecord!");
            return;
        }
        isQuerying = true;
        queryPushRecordFromDB(record -> dispatchQueryResult(queryCloud, activity, record));
    }

    private void dispatchQueryResult(boolean queryCloud, Activity activity, PushRecord pushRecord) {
        // A local record plus queryCloud goes to the cloud comparison, and a local record alone
        // finishes at once. No local record always triggers a cloud fetch, whatever queryCloud
        // says.
        if (pushRecord != null) {
            if (queryCloud) {
                queryFromCloud(activity, pushRecord);
            } else {
                finishQuery(pushRecord);
            }
        } else {
            PushAgreementHelper.getInstance().queryPushRecordFromCloud(activity, this::handleCloudRecord);
        }
    }

    private void handleCloudRecord(PushRecord record) {
        // A cloud record is saved locally before delivery. A null result still finishes the query,
        // so waiting callbacks receive null.
        if (record != null) {
            Logger.info3(TAG, "queryPushRecord from cloud and has record!");
            savePushRecord(record, true);
        }
        finishQuery(record);
    }

    private void queryFromCloud(Activity activity, PushRecord record) {
        PushAgreementHelper.getInstance().queryPushRecordFromCloud(activity, tmsRecord ->
                syncTmsRecord(record, tmsRecord));
    }

    private void syncTmsRecord(PushRecord record, PushRecord tmsRecord) {
        if (tmsRecord != null) {
            // When checkNeedUpdata says the cloud record should win, it is marked with
            // hasV021Report 2, saved and delivered; otherwise the local record is delivered.
            boolean syncTms = PushRecordUtils.checkNeedUpdata(tmsRecord, record);
            if (syncTms) {
                Logger.info3(TAG, "syncTmsPush need sync!");
                tmsRecord.setHasV021Report(2);
                PushRecordHelper.getInstance().savePushRecord(tmsRecord, true);
                finishQuery(tmsRecord);
            } else {
                Logger.info3(TAG, "syncTmsPush local record is same or is new not need sync!");
                finishQuery(record);
            }
        } else {
            Logger.info3(TAG, "syncTmsPush no tms record!");
            finishQuery(record);
        }
    }

    /**
     * 有账号优先保存到账号；无账号优先保存到游客
     */
    public void savePushRecord(PushRecord tempRecord, String countryCode) {
        if (tempRecord == null) {
            Logger.warn3(TAG, "savePushRecord tempRecord is null return!");
            return;
        }
        if (StringUtils4.isBlank(countryCode)) {
            Logger.warn3(TAG, "savePushRecord country is blank return!");
            return;
        }
        // Upper-cased with Locale.ROOT so the result does not depend on the device locale; new
        // records store its SHA-256 hash rather than the code itself.
        String country = countryCode.toUpperCase(Locale.ROOT);
        int isAgree = tempRecord.getIsAgree();
        String agrContent = tempRecord.getAgrContent();
        String subContent = tempRecord.getSubContent();
        boolean hasAccount = LoginManager3.getInstance().checkAccountState();
        String user = hasAccount ?
                LoginManager3.getInstance().getAccountInfo().getHwUid() : "guest";
        PushRecordManager.getInstance().queryPushRecord(new PushRecordDbCallback(record -> {
            // With no stored record, a new account or guest record is inserted. Otherwise the
            // existing record gets the new agree state, agrContent only when it is non-blank, and
            // subContent only when in Europe and non-blank.
            if (record == null) {
                PushRecord pushRecord = hasAccount ?
                        PushRecordUtils.getNewAccountRecord(isAgree, subContent) :
                        PushRecordUtils.getNewGuestRecord(isAgree);
                if (StringUtils4.isNotBlank(agrContent)) {
                    pushRecord.setAgrContent(agrContent);
                }
                pushRecord.setCountryCode(CryptoUtils.sha256Encrypt(country));
                PushRecordManager.getInstance().insertPushRecord(pushRecord);
            } else {
                PushRecordUtils.judgeRecordState(isAgree, subContent, false, record);
                record.setIsAgree(isAgree);
                if (StringUtils4.isNotBlank(agrContent)) {
                    record.setAgrContent(agrContent);
                }
                if (CountryManager.getInstance().isInEurope() && StringUtils4.isNotBlank(subContent)) {
                    record.setSubContent(subContent);
                }
                PushRecordManager.getInstance().insertPushRecord(record);
            }
        }), user, country, "");
    }

    /**
     * 按当前登录状态保存推送记录
     */
    public void savePushRecord(PushRecord tempRecord, boolean hasAccount) {
        if (tempRecord == null) {
            Logger.warn3(TAG, "savePushRecord tempRecord is null!");
            return;
        }
        int isAgree = tempRecord.getIsAgree();
        String agrContent = tempRecord.getAgrContent();
        String subContent = tempRecord.getSubContent();
        // The account-or-guest choice comes from the login state; the boolean parameter is only
        // logged as fromCloud and passed through.
        if (LoginManager3.getInstance().checkAccountState()) {
            Logger.debug3(TAG, "savePushRecord with account, fromCloud: " + hasAccount);
            PushRecordManager.getInstance().updateAccountPushRecord(isAgree, subContent, agrContent,
                    tempRecord.getHasV021Report(), hasAccount);
        } else {
            Logger.debug3(TAG, "savePushRecord with guest, fromCloud: " + hasAccount);
            PushRecordManager.getInstance().updateGuestPushRecord(isAgree, agrContent,
                    tempRecord.getHasV021Report(), hasAccount);
        }
    }
}
