/*
 * Reports the user's push agreement record to the server, with each outcome arriving through
 * asynchronous callbacks. The public entry first checks service country, kid mode and deployment,
 * then loads the unsynced record for the signed-in account or for "guest" and routes it. A record
 * whose update status is not 1 first pushes its direct-marketing switch, and whether that succeeds
 * or not, it then goes on to the TMS step. That step stores the record in China, and elsewhere
 * reports it through consent signing, a guest sync or an account sync. Sync results come back
 * through PushSyncListener, which marks and stores the record on success.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.reader.http.bean.ConsentInformation;
import com.huawei.reader.http.event.UpdateUserMsgSwitchEvent;
import com.huawei.reader.http.response.UpdateUserMsgSwitchResp;
import com.huawei.hvi.ability.component.log.Logger;

public class PushAgreementReporter {
    private static final String TAG = "ReaderCommon_ReportPushAgreementManager";

    /**
     * Eagerly created shared instance, also returned by getInstance; the class holds no other
     * state, so each call works only on the record and callback passed along.
     */
    public static final PushAgreementReporter instance = new PushAgreementReporter();

    private void checkGuestConsent(Activity activity, PushRecord pushRecord, ReportResultCallback callback) {
        Logger.i(TAG, "reportPushRecordForGuest!");
        // The decision arrives asynchronously; reportAfterConsentCheck runs inside that callback
        // with the same record and callback.
        ConsentManager.getInstance()
                .canSignConsent(activity, canSign -> reportAfterConsentCheck(pushRecord, callback, canSign));
    }

    /**
     * On the sign path the record gets status 1 and is stored only on success; success also
     * reaches the callback.
     */
    private void reportAfterConsentCheck(PushRecord pushRecord, ReportResultCallback callback, boolean canSign) {
        if (canSign) {
            boolean isAgree = PushRecordUtils.convertRecord2Boolean(pushRecord.getIsAgree());
            ConsentManager.getInstance().signConsent(isAgree, success -> {
                if (success) {
                    pushRecord.setStatus(1);
                    PushRecordManager.getInstance().insertPushRecord(pushRecord);
                }
                if (callback != null) {
                    callback.onReportResult(pushRecord, success);
                }
            });
        } else {
            // When consent cannot be signed, the guest record goes to the server sync instead, and
            // its result reaches the callback through PushSyncListener.
            reportForGuestToServer(pushRecord, callback);
        }
    }

    private void dispatchReport(Activity activity, ReportResultCallback callback, PushRecord pushRecord) {
        if (pushRecord != null) {
            Logger.i(TAG, "reportPushAgreement UnSyncRecord: " + pushRecord.getIsAgree());
            // With update status 1 the switch push is skipped and the record goes straight to the
            // TMS step; any other value runs the switch push first.
            if (pushRecord.getUpdateStatus() != 1) {
                updateUserMsgSwitch2(activity, pushRecord, callback);
            } else {
                reportToTmsServer(activity, pushRecord, callback);
            }
        } else {
            Logger.w(TAG, "reportPushAgreement has no record need report");
            if (callback != null) {
                callback.onReportResult(null, false);
            }
        }
    }

    private void reportForAccount(PushRecord pushRecord, ReportResultCallback callback) {
        boolean isAgree = PushRecordUtils.convertRecord2Boolean(pushRecord.getIsAgree());
        String subConsent = pushRecord.getSubContent();
        ConsentInformation consent = new ConsentInformation();
        consent.setAgree(isAgree);
        // A sub-consent is sent only in Europe; a blank stored value is replaced by the fixed
        // default, and any other value is passed as it is.
        if (CountryManager.getInstance().isInEurope()) {
            consent.setSubConsent(StringUtils.isBlank(subConsent) ? "1111" : subConsent);
        }
        Logger.i(TAG, "reportPushRecordForAccount!");
        // The account sync reports back through PushSyncListener, which stores the record only on
        // success.
        new AgreementSyncHelper(consent, new PushSyncListener(pushRecord, callback)).syncAgreement();
    }

    private void reportForGuestToServer(PushRecord pushRecord, ReportResultCallback callback) {
        UserAgreement userAgreement = new UserAgreement();
        String content = pushRecord.getAgrContent();
        // A blank agreement content falls back to a fixed default string; the agree flag is copied
        // from the record as it is, unlike the boolean used on the account and consent paths.
        userAgreement.setAgrContent(StringUtils.isBlank(content) ? "action_source=20103" : content);
        userAgreement.setAgrFlag(pushRecord.getIsAgree());
        Logger.i(TAG, "reportPushRecordForGuestToServer!");
        new SyncPushAgreementHelper(userAgreement, new PushSyncListener(pushRecord, callback)).syncAgreement();
    }

    /**
     * Each gate below ends the report with callback result (null, false), as a missing unsynced
     * record does later; every place that calls the callback checks it for null first.
     */
    public void reportPushAgreement(Activity activity, ReportResultCallback callback) {
        if (!CountryManager.getInstance().isInServiceCountry()) {
            Logger.w(TAG, "reportPushAgreement not isInServiceCountry!");
            if (callback != null) {
                callback.onReportResult(null, false);
            }
            return;
        }
        if (PersonalizedHelper.getInstance().isKidMode()) {
            Logger.w(TAG, "reportPushAgreement kid mode not report!");
            if (callback != null) {
                callback.onReportResult(null, false);
            }
            return;
        }
        if (!PushAgreementManager.getInstance().isHasDeploy()) {
            Logger.w(TAG, "reportPushAgreement has not deployPushConfig!");
            if (callback != null) {
                callback.onReportResult(null, false);
            }
            return;
        }

        // The record lookup is keyed by the account uid when the account check passes, otherwise
        // by the literal "guest"; reportToTmsServer repeats this choice to pick its path.
        String userId = "guest";
        if (LoginManager3.getInstance().checkAccountState()) {
            userId = LoginManager3.getInstance().getAccountInfo().getHwUid();
        }
        // The query result is handed to dispatchReport from the database callback, so everything
        // after this runs asynchronously; dispatchReport also handles a null record.
        PushRecordManager.getInstance().queryUnSyncPushRecord(new PushRecordDbCallback(pushRecord -> dispatchReport(activity, callback, pushRecord)), userId, "");
    }

    private void reportToTmsServer(Activity activity, PushRecord pushRecord, ReportResultCallback callback) {
        Logger.i(TAG, "reportPushRecordToTmsServer");
        // In China the record is only stored locally, with its status unchanged, and the callback
        // is told false.
        if (CountryManager.getInstance().isChina()) {
            PushRecordManager.getInstance().insertPushRecord(pushRecord);
            if (callback != null) {
                callback.onReportResult(pushRecord, false);
            }
            return;
        }
        // Only a record with status 0 is reported; for any other status this method returns
        // without reaching the callback.
        if (pushRecord.getStatus() == 0) {
            String userId = "guest";
            if (LoginManager3.getInstance().checkAccountState()) {
                userId = LoginManager3.getInstance().getAccountInfo().getHwUid();
            }
            // Guest here means the account check failed and userId kept its "guest" value.
            boolean isGuest = StringUtils.isEqual("guest", userId);
            if (isGuest) {
                checkGuestConsent(activity, pushRecord, callback);
            } else {
                reportForAccount(pushRecord, callback);
            }
        }
    }

    private void updateUserMsgSwitch2(Activity activity, PushRecord pushRecord, ReportResultCallback callback) {
        Logger.i(TAG, "updateUserMsgSwitch");
        UpdateUserMsgSwitchEvent event = new UpdateUserMsgSwitchEvent();
        event.setDirectMarketingSwitch(pushRecord.getIsAgree());
        // Both outcomes continue to the TMS step, so a failed switch push does not stop the
        // report; only success marks update status 1.
        new UserMsgSwitchRequest(new InnerEventListener<UpdateUserMsgSwitchEvent, UpdateUserMsgSwitchResp>() {
            @Override
            public void onError(UpdateUserMsgSwitchEvent updateUserMsgSwitchEvent, String errorCode, String errorMsg) {
                Logger.e(TAG, "updateUserMsgSwitch onError errorCode: " + errorCode + " ,errorMsg: " + errorMsg);
                reportAfterUpdate(PushAgreementReporter.this, activity, pushRecord, callback);
            }

            @Override
            public void onComplete(UpdateUserMsgSwitchEvent updateUserMsgSwitchEvent, UpdateUserMsgSwitchResp result) {
                Logger.i(TAG, "updateUserMsgSwitch onComplete!");
                pushRecord.setUpdateStatus(1);
                reportAfterUpdate(PushAgreementReporter.this, activity, pushRecord, callback);
            }
        }).updateUserMsgSwitch(event);
    }

    /**
     * Static bridge the anonymous listener uses to call the private reportToTmsServer on the given
     * instance.
     */
    public static void reportAfterUpdate(PushAgreementReporter pushAgreementReportManager, Activity activity, PushRecord pushRecord, ReportResultCallback callback) {
        pushAgreementReportManager.reportToTmsServer(activity, pushRecord, callback);
    }

    public static PushAgreementReporter getInstance() {
        return instance;
    }

    /**
     * Merges the callbacks of both sync helpers into one result: each success variant goes to
     * notifySuccess and each fail variant goes to notifyFailure.
     */
    public static class PushSyncListener implements AgreementSyncHelper.SyncListener, SyncPushAgreementHelper.SyncPushCallback {

        public ReportResultCallback callback;
        public PushRecord pushRecord;

        public PushSyncListener(PushRecord pushRecord, ReportResultCallback callback) {
            this.callback = callback;
            this.pushRecord = pushRecord;
        }

        @Override
        public void onSyncPushSuccess() {
            notifySuccess();
        }

        @Override
        public void onSyncPushFail() {
            notifyFailure();
        }

        @Override
        public void onSyncPushTmsSuccess() {
            notifySuccess();
        }

        @Override
        public void onSyncPushTmsFail() {
            notifyFailure();
        }

        /**
         * Success sets status 1 and stores the record before telling the callback true, so the
         * stored copy already carries the synced status.
         */
        private void notifySuccess() {
            if (pushRecord != null) {
                pushRecord.setStatus(1);
            }
            PushRecordManager.getInstance().insertPushRecord(pushRecord);
            if (callback != null) {
                callback.onReportResult(pushRecord, true);
            }
        }

        /**
         * Failure leaves the record unchanged and unstored, and only reports false.
         */
        private void notifyFailure() {
            if (callback != null) {
                callback.onReportResult(pushRecord, false);
            }
        }
    }

    public interface ReportResultCallback {
        void onReportResult(PushRecord pushRecord, boolean reportResult);
    }
}
