/*
 * Decides whether push notifications are turned on, then applies and reports the user's stored
 * push consent. deployPushConfig checks in a fixed order: service country, app version type, kid
 * mode, a legacy China preference, and then an asynchronous database lookup. Each path ends in
 * turnOffPush, applyPushRecord or no change. hasDeployed records whether a deployment finished and
 * is cleared again by reset. queryPushStatus answers from the same sources without changing any
 * push state.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.common.push.db.PushRecord;

/**
 * 用于缓存 推送服务协议相关内容
 */
public class PushAgreementManager {
    public static final PushAgreementManager INSTANCE = new PushAgreementManager();

    public boolean hasDeployed = false;

    public static PushAgreementManager getInstance() {
        return INSTANCE;
    }

    /**
     * 开始下发推送
     *
     * @param activity 上下文
     */
    public void deployPushConfig(Activity activity) {
        // Outside a service country push is cleared and switched off, but hasDeployed stays false.
        if (!CountryManager.getInstance().isInServiceCountry()) {
            AppLog2.warn3("ReaderCommon_PushAgreementManager", "deployPushConfig not isInServiceCountry!");
            PushManager.getInstance().clearPushBefore();
            PushManager.getInstance().turnOffPush();
            return;
        }
        // Versions that are neither phone/pad nor e-ink count as deployed without the push state
        // being touched.
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            AppLog2.warn3("ReaderCommon_PushAgreementManager", "deployPushConfig is al or sdk!");
            hasDeployed = true;
            return;
        }

        //执行清除
        PushManager.getInstance().clearPushBefore();

        if (PersonalizedHelper.getInstance().isKidMode()) {
            PushManager.getInstance().turnOffPush();
            hasDeployed = true;
            AppLog2.info3("ReaderCommon_PushAgreementManager", "deployPushConfig kid need off!");
            return;
        }

        // When a legacy China preference is migrated, it is applied right away and the database
        // query below is skipped, along with the startSyncTms call that follows it.
        if (migrateChinaRecord()) {
            AppLog2.info3("ReaderCommon_PushAgreementManager", "deployPushConfig copy old china record!");
            return;
        }

        AppLog2.debug3("ReaderCommon_PushAgreementManager", "deployPushConfig!");
        PushRecordHelper.getInstance().queryPushRecord(activity, record -> deployWithRecord(activity, record), true);
    }

    public boolean isHasDeploy() {
        return hasDeployed;
    }

    public void queryPushStatus(QueryCallback callback) {
        if (callback == null) {
            AppLog2.warn3("ReaderCommon_PushAgreementManager", "queryPushStatus callback is null!");
            return;
        }

        if (PersonalizedHelper.getInstance().isKidMode()) {
            callback.onQueryResult(null, false);
            AppLog2.info3("ReaderCommon_PushAgreementManager", "queryPushStatus kid need off!");
            return;
        }

        if (AppSignatureChecker.isPhonePadVersion() || AppSignatureChecker.isEinkVersion()) { //phonePad和eink从数据库中获取
            // With no stored record the status is false; otherwise it comes from the record's
            // agreement value.
            PushRecordHelper.getInstance().queryPushRecord(pushRecord -> callback.onQueryResult(pushRecord,
                    pushRecord != null ? PushRecordUtils.convertRecord2Boolean(pushRecord.getIsAgree()) : false));
        } else { //其他版本从sp中获取
            // Other versions read a preference that defaults to true when it was never written.
            callback.onQueryResult(null, SpUtils.getBoolean("user_sp", "key_notify_data_push", true));
        }

    }

    /**
     * 重置
     */
    public void reset() {
        AppLog2.info3("ReaderCommon_PushAgreementManager", "reset!");
        PollSyncTmsPushManager.getInstance().stopSyncTms();
        PushManager.getInstance().clearPushBefore();
        PushManager.getInstance().turnOffPush();
        hasDeployed = false;
    }

    private void deployWithRecord(Activity activity, PushRecord record) {
        if (record != null) {
            applyPushRecord(record, activity);
        } else { //本地查不到 需要处理成默认不同意
            AppLog2.info3("ReaderCommon_PushAgreementManager", "deployPushConfig no record turn off!");
            PushManager.getInstance().turnOffPush();
            hasDeployed = true;
        }

        // TMS syncing starts whether or not a record was found.
        PollSyncTmsPushManager.getInstance().startSyncTms();
    }

    private void applyPushRecord(PushRecord record, Activity activity) {
        boolean agree = PushRecordUtils.convertRecord2Boolean(record.getIsAgree());
        String agrContent = record.getSubContent();
        PushManager.getInstance().changePushState(agree);
        PushManager.getInstance().reportPushToken(agree, agrContent);
        AppLog2.info3("ReaderCommon_PushAgreementManager", "initConfig hasreport: " + record.getHasV021Report());
        if (record.getHasV021Report() != 0) {
            // A report flag of 1 maps to action source "1", and any other non-zero flag maps to
            // "7".
            String actionSource = record.getHasV021Report() == 1 ? "1" : "7";

            PushManager.getInstance().reportV021Event(actionSource, agrContent, agree);

            // The flag is reset to 0 and saved, so this event is reported only once per record.
            record.setHasV021Report(0);
            PushRecordManager.getInstance().insertPushRecord(record);
        }
        hasDeployed = true;

        // Runs on the main thread; the activity is null when called from migrateChinaRecord.
        ThreadPoolUtil.postToMain(() -> PushAgreementReporter.getInstance().reportPushAgreement(activity, null));
    }

    private boolean migrateChinaRecord() {

        if (!CountryManager.getInstance().isChina()) {
            return false;
        }

        // Migration happens only in China and only while the legacy key exists.
        if (!SpUtils.contains("green_push_sp", "sp_key_green_push_history_for_china")) {
            return false;
        }

        boolean isAgree = SpUtils.getBoolean("green_push_sp", "sp_key_green_push_history_for_china");
        AppLog2.debug3("ReaderCommon_PushAgreementManager", "copyChinaSPRecordToDB has old record: " + isAgree);
        PushRecord history = new PushRecord();
        history.setIsAgree(PushRecordUtils.convertBoolean2Rcord(isAgree));
        history.setAgrContent(isAgree ? "action_source=20104" : "action_source=20105");
        PushRecordHelper.getInstance().savePushRecord(history, false);

        // The legacy key is removed after the record is saved, so later deployments use the
        // database path instead.
        SpUtils.remove("green_push_sp", "sp_key_green_push_history_for_china");

        applyPushRecord(history, null);
        return true;
    }

    public interface QueryCallback {
        void onQueryResult(PushRecord pushRecord, boolean pushStatus);
    }
}
