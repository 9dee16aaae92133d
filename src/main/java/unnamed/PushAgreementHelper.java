/*
 * Resolves the user's push-notification consent into a PushRecord and delivers it asynchronously
 * through a callback, or delivers null on the empty and error paths. queryPushRecordFromCloud
 * chooses the route. In China it returns null at once. A logged-in user gets a cloud query for
 * consent type 100018. A guest first goes through ConsentManager.canSignConsent, then either
 * ConsentManager.queryConsent or a GetPushAgreementHelper server fetch. Every found record passes
 * through createPushRecord with fixed status values. savePushRecordWithSP is separate and only
 * writes a boolean preference.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.reader.http.bean.ConsentQueryInformation;
import com.huawei.reader.http.bean.ConsentRecord;
import com.huawei.reader.http.bean.ConsentRecordWithStatus;
import com.huawei.reader.http.event.RecommendOperationEvent;
import com.huawei.reader.http.response.GetAgreementResp;
import com.huawei.reader.http.response.RecommendQueryResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 云端协议助手
 */
public class PushAgreementHelper {
    
    private static final String TAG = "ReaderCommon_PushAgreementHelper";
    
    private static final String GREEN_PUSH_SP_NAME = "green_push_sp";
    
    private static final String SP_KEY_SCREEN_PUSH_IS_OPEN = "sp_key_screen_push_isopen";
    
    /**
     * Used both as the type in the login query and to pick the matching record out of the
     * response.
     */
    public static final int PUSH_CONSENT_TYPE = 100018;
    
    /**
     * Eager shared instance; the class keeps no mutable fields, so calls share no state through
     * it.
     */
    public static final PushAgreementHelper INSTANCE = new PushAgreementHelper();
    
    /**
     * 获取推送协议助手实例
     * @return 实例
     */
    public static PushAgreementHelper getInstance() {
        return INSTANCE;
    }
    
    /**
     * 在云端查询推送sign协议记录
     * @param activity 页面
     * @param callback 回调
     */
    public void queryPushRecordFromCloud(Activity activity, ResultCallback11<PushRecord> callback) {
        // With no callback nothing could receive the result, so the query is skipped entirely.
        if (callback == null) {
            AppLog2.warn3(TAG, "queryPushRecordFromCloud callback is null!");
            return;
        }
        
        // China users get a null record without any network or consent call.
        if (CountryManager.getInstance().isChina()) {
            AppLog2.info3(TAG, "queryPushRecordFromCloud in china!");
            callback.callback(null);
            return;
        }
        
        // 登录
        if (LoginManager3.getInstance().checkAccountState()) {
            AppLog2.info3(TAG, "queryPushRecordFromCloud is login!");
            queryRecommendWhenLogin(activity, callback);
        } else {
            AppLog2.info3(TAG, "queryPushRecordFromCloud is guest!");
            checkSignConsent(activity, callback);
        }
    }
    
    /**
     * 保存推送开关
     * @param isOpen 推送开关
     */
    public void savePushRecordWithSP(boolean isOpen) {
        AppLog2.debug3(TAG, "savePushRecordWithSP agree: " + isOpen);
        // Stored under green_push_sp; nothing in this class reads it back.
        SpUtils.put(GREEN_PUSH_SP_NAME, SP_KEY_SCREEN_PUSH_IS_OPEN, isOpen);
    }
    
    /**
     * 登录后查询云端协议信息
     * @param activity 页面
     * @param callback 回调
     */
    private void queryRecommendWhenLogin(Activity activity, ResultCallback11<PushRecord> callback) {
        RecommendOperationEvent operationEvent = new RecommendOperationEvent();
        // Builds a one-element query list: the push consent type plus the current country code.
        ConsentQueryInformation information = new ConsentQueryInformation(PUSH_CONSENT_TYPE,
                CountryManager.getInstance().getCountryCode());
        List<ConsentQueryInformation> list = new ArrayList<>();
        list.add(information);
        operationEvent.setOperationInfoList(list);
        
        // 登录
        if (LoginManager3.getInstance().checkAccountState()) {
            operationEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
            InnerEventListener<RecommendOperationEvent, RecommendQueryResp> listener =
                    new InnerEventListener<RecommendOperationEvent, RecommendQueryResp>() {
                        
                        @Override
                        public void onComplete(RecommendOperationEvent event, RecommendQueryResp result) {
                            AppLog2.info3(TAG, "queryRecommendWhenLogin is complete");
                            List<ConsentRecordWithStatus> recordList = CollectionUtils.getNonNullList(
                                    result.getConsentRecordList());
                            if (CollectionUtils.isNotEmpty(recordList)) {
                                // The first record of the push type with a non-null latest sign
                                // record wins, and the return skips the null fallback below.
                                for (ConsentRecordWithStatus consentRecordWithStatus : recordList) {
                                    if (consentRecordWithStatus.getConsentType() == PUSH_CONSENT_TYPE) {
                                        ConsentRecord record = consentRecordWithStatus.getLatestSignRecord();
                                        if (record != null) {
                                            boolean isAgree = record.isAgree();
                                            String subContent = record.getSubConsent();
                                            long time = record.getSignTime();
                                            AppLog2.info3(TAG, "queryRecommendWhenLogin has push record, agree: "
                                                    + isAgree + " ,SubContent: " + subContent + " ,time: " + time);
                                            // In Europe a non-blank sub-consent is cut with bounds
                                            // 0 and 4; the guest paths use the four-character
                                            // values "1000" or "0000" for this field.
                                            if (CountryManager.getInstance().isInEurope() && StringUtils.isNotBlank(
                                                    subContent)) {
                                                subContent = StringUtils.cutString(subContent, 0, 4);
                                            }
                                            if (callback != null) {
                                                callback.callback(
                                                        createPushRecord(isAgree, subContent, formatTime(time)));
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when the list is empty, has no push-type record, or every
                            // push-type record lacks a latest sign record.
                            if (callback != null) {
                                callback.callback(null);
                            }
                            AppLog2.warn3(TAG, "queryRecommendWhenLogin empty or other type!");
                        }
                        
                        @Override
                        public void onError(RecommendOperationEvent event, String errorCode, String errorMsg) {
                            AppLog2.error5(TAG, "queryRecommendWhenLogin ErrorMsg is:" + errorMsg + "; ErrorCode is:"
                                    + errorCode);
                            // Errors still answer the callback with null, so the caller is not
                            // left waiting.
                            if (callback != null) {
                                callback.callback(null);
                            }
                        }
                    };
            new RecommendQueryTask(listener).queryRecommend(operationEvent);
        } else {
            checkSignConsent(activity, callback);
        }
    }
    
    /**
     * 检查是否能够用sign协议
     * @param activity 页面
     * @param callback 回调
     */
    private void checkSignConsent(Activity activity, ResultCallback11<PushRecord> callback) {
        // The canSign answer from ConsentManager decides which guest query runs.
        ConsentManager.getInstance().canSignConsent(activity, canSign -> queryConsentForGuest(callback, canSign));
    }
    
    /**
     * 查询游客的推送协议记录
     * @param callback 回调
     */
    private void queryConsentForGuest(ResultCallback11<PushRecord> callback, boolean potentialEUCountries) {
        // The parameter carries canSign: true queries ConsentManager, false falls back to the
        // server agreement fetch.
        if (potentialEUCountries) {
            ConsentManager.getInstance().queryConsent((isAgree, isNeedUp, time) -> handleGuestConsentResult(callback,
                    isAgree, isNeedUp, time));
        } else {
            AppLog2.warn3(TAG, "queryConsentForGuest not support");
            queryConsentForGuestFromServer(callback);
        }
    }
    
    /**
     * 处理sign服务返回的信息
     * @param callback 回调
     * @param isAgree 是否开启推送
     * @param isNeedUp 是否返回记录
     * @param time 时间
     */
    private void handleGuestConsentResult(ResultCallback11<PushRecord> callback, boolean isAgree, boolean isNeedUp,
            long time) {
        AppLog2.info3(TAG, "queryConsentForGuest agree: " + isAgree + " needUp: " + isNeedUp);
        // isNeedUp false yields null. When true, a time of 0 becomes a null create time instead of
        // a formatted epoch.
        if (isNeedUp) {
            if (callback != null) {
                callback.callback(
                        createPushRecord(isAgree, CountryManager.getInstance().isInEurope() ? "1000" : "0000",
                                time != 0 ? formatTime(time) : null));
            }
        } else {
            if (callback != null) {
                callback.callback(null);
            }
        }
    }
    
    /**
     * 在服务器获取推送协议记录
     * @param callback 回调
     */
    private void queryConsentForGuestFromServer(ResultCallback11<PushRecord> callback) {
        GetPushAgreementHelper agreementHelper = new GetPushAgreementHelper(
                new GetPushAgreementHelper.PushAgreementCallback() {
            @Override
            public void onGetPushAgreementSuccess(GetAgreementResp resp) {
                if (resp != null) {
                    UserAgreement userAgreement = resp.getUserAgreement();
                    if (userAgreement != null) {
                        // Only an agrFlag of 1 counts as agreed. The update time is passed through
                        // as returned and is not sent through formatTime.
                        boolean isOpenFull = userAgreement.getAgrFlag() == 1;
                        if (callback != null) {
                            callback.callback(createPushRecord(isOpenFull, CountryManager.getInstance().isInEurope() ?
                                    "1000" :"0000", userAgreement.getUpdateTime()));
                        }
                        AppLog2.info3(TAG, "queryConsentForGuestFromServer agree: " + isOpenFull);
                        return;
                    }
                }
                AppLog2.info3(TAG, "queryConsentForGuestFromServer not record!");
                if (callback != null) {
                    callback.callback(null);
                }
            }
            
            @Override
            public void onGetPushAgreementFail() {
                AppLog2.error5(TAG, "queryConsentForGuestFromServer fail");
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
        agreementHelper.getGreenPushAgreement();
    }
    
    /**
     * 构建推送开关协议
     * @param isAgree 是否开启推送
     * @param subContent 推送协议版本
     * @param signTime 时间
     * @return PushRecord
     */
    private PushRecord createPushRecord(boolean isAgree, String subContent, String signTime) {
        PushRecord pushRecord = new PushRecord();
        pushRecord.setAgrContent(buildAgreementContent(isAgree));
        // The boolean is converted through PushRecordUtils rather than stored directly.
        pushRecord.setIsAgree(PushRecordUtils.convertBoolean2Rcord(isAgree));
        pushRecord.setSubContent(subContent);
        // Every built record gets status 1 and updateStatus 0, whichever path produced it.
        pushRecord.setStatus(1);
        pushRecord.setUpdateStatus(0);
        pushRecord.setCreateTime(signTime);
        return pushRecord;
    }
    
    /**
     * 创建推送协议内容
     * @param isAgree 是否开启推送
     * @return 协议内容
     */
    private String buildAgreementContent(boolean isAgree) {
        if (isAgree) {
            // The two contents differ only in the action_source code, 20101 for agreed and 20102
            // otherwise.
            return "action_source=20101";
        }
        return "action_source=20102";
    }
    
    private String formatTime(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and
        // callbacks may arrive on other threads. With UTC, a time of 0 formats as 19700101000000.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }
}
