/*
 * Queries, signs and checks the ability to sign one fixed consent type through a shared consent
 * client, and reports each outcome to a caller-supplied callback. Query and sign both identify the
 * visitor by an ID that getAaidValue creates once, stores encrypted in preferences and decrypts on
 * later calls. A successful query is turned into SignShowBean records by handleQueryResponse and
 * buildConsentRecords, and the first record that has a sign record decides the agree flag and time
 * passed back. The client, the last query request and the last sign request are kept in instance
 * fields of the process-wide instance.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.support.api.consent.Consent;
import com.huawei.hms.support.api.consent.ConsentClient;
import com.huawei.hms.support.api.consent.entity.ConsentLatestSignRecord;
import com.huawei.hms.support.api.consent.entity.ConsentQueryInformation;
import com.huawei.hms.support.api.consent.entity.ConsentRecordWithCacheStrategy;
import com.huawei.hms.support.api.consent.entity.ConsentSignInformation;
import com.huawei.hms.support.api.consent.entity.req.VisitorQueryReq;
import com.huawei.hms.support.api.consent.entity.req.VisitorSignReq;
import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;
import com.huawei.reader.common.push.bean.SignShowBean;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.huawei.hvi.ability.util.AppContext;

/**
 * Callbacks run from the consent client's success and failure listeners, so results arrive
 * asynchronously after the public methods return.
 */
public class ConsentManager {
    public static final int DEFAULT_CODE = 0;
    /**
     * Created lazily by the first getConsentClient call and reused afterwards, so the context it
     * was built with is whichever caller came first.
     */
    public ConsentClient consentClient;
    public VisitorSignReq signReq;
    public VisitorQueryReq queryReq;

    /**
     * The holder class is initialised on the first getInstance call, which builds the shared
     * instance once under the JVM's class-initialisation lock.
     */
    public static class InstanceHolder {
        public static ConsentManager instance = new ConsentManager();
    }

    public static ConsentManager getInstance() {
        return InstanceHolder.instance;
    }

    public ConsentManager() {}

    private ConsentClient getConsentClient() {
        if (consentClient == null) {
            consentClient = Consent.getConsentClient(AppContext.getContext());
        }
        return consentClient;
    }

    /**
     * A non-null activity is used only when no client exists yet; otherwise the cached client is
     * returned and the activity is ignored, with the application context as the fallback.
     */
    private ConsentClient getConsentClient(Activity activity) {
        if (consentClient == null && activity != null) {
            consentClient = Consent.getConsentClient(activity);
        }
        return getConsentClient();
    }
    /**
     * 获取第一条最近签署记录，没有则返回null
     */
    private SignShowBean.ConsentRecordListBean.LatestSignRecordBean findLatestSignRecord(SignShowBean consentRecordListBean) {
        // Walks the records in list order and stops at the first one carrying a sign record, so a
        // later record never overrides an earlier one.
        for (SignShowBean.ConsentRecordListBean recordListBean : consentRecordListBean.getConsentRecordList()) {
            SignShowBean.ConsentRecordListBean.LatestSignRecordBean signRecord = recordListBean.getLatestSignRecord();
            if (signRecord != null) {
                return signRecord;
            }
        }
        return null;
    }
    /**
     * 查询结果转换对象
     * @param result
     */
    private void handleQueryResponse(VisitorQueryResp result, QueryCallback callback) {
        // The error code is copied onto the bean, but the callback only sees the values that
        // buildConsentRecords derives from the records.
        List<ConsentRecordWithCacheStrategy> consentRecordWithCacheStrategis = result.getConsentRecordList();
        SignShowBean consentRecordListBean = new SignShowBean();
        consentRecordListBean.setErrorCode(result.getErrorCode());
        ArrayList<SignShowBean.ConsentRecordListBean> consentRecordLists = new ArrayList();
        if (consentRecordWithCacheStrategis != null && consentRecordWithCacheStrategis.size() != 0) {
            buildConsentRecords(callback, consentRecordWithCacheStrategis, consentRecordListBean, consentRecordLists);
        } else {
            AppLog.w("ReaderCommon_ConsentKitManager", "queryConsentSuccess no record!");
            // An empty or null record list is reported the same way as a failed query: not agreed,
            // no sign record, time 0.
            if (callback != null) {
                callback.onQueryResult(false,false,DEFAULT_CODE);
            }
        }
    }

    private void onQuerySuccess(QueryCallback callback,VisitorQueryResp result) {
        // Only error code 0 counts as success; a null response or any other code goes straight to
        // the failure result.
        boolean queryResp = result != null && result.getErrorCode() == 0;
        if(queryResp) {
            handleQueryResponse(result,callback);
        } else if(callback != null) {
            callback.onQueryResult(false,false,DEFAULT_CODE);
        }
        AppLog.i("ReaderCommon_ConsentKitManager","queryConsent onSuccess result: " + queryResp + " ErrorCode: " + (result != null ? result.getErrorCode() : "null"));
    }

    private void buildConsentRecords(QueryCallback callback, List<ConsentRecordWithCacheStrategy> consentRecordWithCacheStrategis, SignShowBean consentRecordListBean, ArrayList<SignShowBean.ConsentRecordListBean> consentRecordLists) {
        boolean queryResp = false;
        // Set when any record has a sign record, while the agree flag and time below come only
        // from the first such record.
        boolean hasLastSignRecord = false;
        for (ConsentRecordWithCacheStrategy recordListBean : consentRecordWithCacheStrategis) {
            SignShowBean.ConsentRecordListBean consentRecord = new SignShowBean.ConsentRecordListBean();
            ConsentLatestSignRecord signRecord = recordListBean.getLatestSignRecord();
            if (signRecord != null) {
                SignShowBean.ConsentRecordListBean.LatestSignRecordBean latestSignRecordBean = new SignShowBean.ConsentRecordListBean.LatestSignRecordBean();
                latestSignRecordBean.setIsAgree(signRecord.isAgree());
                latestSignRecordBean.setSignTime(signRecord.getSignTime());
                consentRecord.setLatestSignRecord(latestSignRecordBean);
                hasLastSignRecord = true;
            }
            consentRecord.setConsentType(recordListBean.getConsentType());
            consentRecord.setNeedSign(recordListBean.getNeedSign());
            consentRecordLists.add(consentRecord);
        }
        consentRecordListBean.setConsentRecordList(consentRecordLists);
        if (callback != null) {
            // Example: records [A without sign record, B agreed at time T, C declined] give result
            // true, hasLatestSignRecord true, time T, because B is found before C.
            SignShowBean.ConsentRecordListBean.LatestSignRecordBean signRecordBean = findLatestSignRecord(consentRecordListBean);
            queryResp = signRecordBean != null && signRecordBean.isIsAgree();
            callback.onQueryResult(queryResp, hasLastSignRecord, signRecordBean == null ? DEFAULT_CODE : signRecordBean.getSignTime());
        }
    }

    private int getDeviceType() {
        // Tablets report the PAD index 4 and every other device the PHONE index 0; the other enum
        // values are not chosen here.
        return ScreenUtils.isTablet() ? DeviceType.PAD.getIndex() : DeviceType.PHONE.getIndex();
    }

    /**
     * 判断是否支持修更新使用条款
     * @param activity
     */
    public void canSignConsent(Activity activity, final SupportUpdateCallback callback) {
        AppLog.d("ReaderCommon_ConsentKitManager","canSignConsent!");
        // A null result or a result whose canSign is false is reported as false, and so is any
        // failure.
        getConsentClient(activity).canSign().addOnSuccessListener(result -> {
            if (callback != null) {
                callback.onSupportUpdateTms(result != null && result.canSign());
            }
        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onSupportUpdateTms(false);
            }
            if (e instanceof ApiException) {
                AppLog.e("ReaderCommon_ConsentKitManager","canSignConsent onFailure StatusCode: " + ((ApiException) e).getStatusCode());
            } else {
                AppLog.e("ReaderCommon_ConsentKitManager","canSignConsent onFailure: ",e);
            }
        });
    }

    public String getAaidValue() {
        String result;
        // A stored value is reused so the visitor keeps the same ID across launches; it is
        // decrypted with the same key used to encrypt it below.
        String aaid = SpUtils.getString("launch_sp", "termsSignforaaid");
        if (StringUtils.isNotBlank(aaid)) {
            result = SecureKeyUtils.gcmCompactDecrypt(aaid, SecureKeyUtils.getAesKey());
        } else {
            // First-run path: a random UUID string, capped at 36 characters, becomes the ID and is
            // saved encrypted so later calls take the branch above.
            UUID uuid = UUID.randomUUID();
            result = uuid.toString();
            int maximumAaidLength = 36;
            if (uuid.toString().length() > maximumAaidLength) {
                result = uuid.toString().substring(0, maximumAaidLength);
            }
            SpUtils.put("launch_sp", "termsSignforaaid", AesGcm.encrypt(result, SecureKeyUtils.getAesKey()));
        }
        return result;
    }

    /**
     * 查询使用条款签署状态
     */
    public void queryConsent(QueryCallback callback) {
        AppLog.d("ReaderCommon_ConsentKitManager","queryConsent");
        final String mAaid = getAaidValue();
        // Callers stop here when the ID is blank, for instance when decryption of the stored value
        // returns nothing.
        if (!StringUtils.isNotBlank(mAaid)) {
            AppLog.w("ReaderCommon_ConsentKitManager","queryConsent mAaid is null!");
            if (callback != null) {
                callback.onQueryResult(false,false,DEFAULT_CODE);
            }
            return;
        }
        // Replaces the request kept from any earlier query, so the field always holds the most
        // recent one.
        queryReq = new VisitorQueryReq();
        queryReq.setAaid(mAaid);
        queryReq.setClientVersion("Example Reader " + PackageUtils.getVersionName());
        List<ConsentQueryInformation> consentQueryList = new ArrayList<>();
        ConsentQueryInformation consentQueryInformation = new ConsentQueryInformation();
        consentQueryInformation.setConsentType(100018);
        // The region comes from the common request config, falling back to the country code
        // returned by GrsApp when that is empty.
        if(StringUtils.isEmpty(HrRequestSdk.getCommonRequestConfig().getCountryCode())) {
            consentQueryInformation
                .setRegion(GrsApp.getInstance().getIssueCountryCode(AppContext.getContext()));
        }else {
            consentQueryInformation.setRegion(HrRequestSdk.getCommonRequestConfig().getCountryCode());
        }
        consentQueryList.add(consentQueryInformation);
        queryReq.setConsentQueryInformation(consentQueryList);
        queryReq.setDeviceType(getDeviceType());
        // The country code passed to the client comes from CountryManager, separately from the
        // region set inside the request.
        getConsentClient().visitorQuery(CountryManager.getInstance().getCountryCode(), queryReq)
            .addOnSuccessListener(result -> {
                onQuerySuccess(callback,result);
            }).addOnFailureListener(e -> {
                // A failure is reported with the same default values as an empty or unsuccessful
                // answer, so callers cannot tell these cases apart through the callback.
                if (callback != null) {
                    callback.onQueryResult(false, false, DEFAULT_CODE);
                }
                if (e instanceof ApiException) {
                    AppLog.e("ReaderCommon_ConsentKitManager","queryConsent onFailure StatusCode: " + ((ApiException) e).getStatusCode());
                } else {
                    AppLog.e("ReaderCommon_ConsentKitManager","queryConsent onFailure: ",e);
                }
        });
    }

    /**
     * 签署使用条款状态
     */
    public void signConsent(final boolean isAgreeProtocol, SignCallback callback) {
        AppLog.d("ReaderCommon_ConsentKitManager","signConsent");
        String mAaid = getAaidValue();
        if (!StringUtils.isNotBlank(mAaid)) {
            AppLog.w("ReaderCommon_ConsentKitManager","signConsent mAaid is null!");
            if (callback != null) {
                callback.onSignResult(false);
            }
            return;
        }
        signReq = new VisitorSignReq();
        signReq.setAaid(mAaid);
        signReq.setClientVersion("Example Reader " + PackageUtils.getVersionName());
        List<ConsentSignInformation> consentSignList = new ArrayList<>();
        ConsentSignInformation consentSignInformation = new ConsentSignInformation();
        consentSignInformation.setConsentType(100018);
        // The sub-consent string is one of two fixed values, chosen by the PushManager flag.
        boolean isRescind = PushManager.getInstance().isVisitorTmsAspiegel();
        consentSignInformation.setSubConsent(isRescind ? "1000" : "0000");
        consentSignInformation.setLanguage(LocaleUtils.getI18N());
        // Unlike queryConsent, the region here has no fallback and is taken from the common
        // request config as is.
        consentSignInformation.setRegion(HrRequestSdk.getCommonRequestConfig().getCountryCode());
        consentSignInformation.setAgree(isAgreeProtocol);
        consentSignInformation.setInheritSub(false);
        // The client sign time comes from TimeSyncUtils as UTC rather than from the device clock
        // directly.
        consentSignInformation.setClientSignTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
        consentSignList.add(consentSignInformation);
        signReq.setDeviceType(getDeviceType());
        signReq.setConsentInformationList(consentSignList);
        getConsentClient().visitorSign(CountryManager.getInstance().getCountryCode(), signReq)
            .addOnSuccessListener(visitorSignResp -> {
                boolean result = visitorSignResp != null && visitorSignResp.getErrorCode() == 0;
                if (callback != null) {
                    callback.onSignResult(result);
                }
                AppLog.d("ReaderCommon_ConsentKitManager","signConsent onSuccess result: " + result
                        + " ,ErrorCode: " + (visitorSignResp != null ? visitorSignResp.getErrorCode() : "null"));
            }).addOnFailureListener(e -> {
                if (callback != null) {
                    callback.onSignResult(false);
                }
                if (e instanceof ApiException) {
                    AppLog.e("ReaderCommon_ConsentKitManager","signConsent onFailure StatusCode: " + ((ApiException) e).getStatusCode());
                } else {
                    AppLog.e("ReaderCommon_ConsentKitManager","signConsent onFailure: ",e);
                }
        });
    }

    public interface SignCallback {
        /**
         * 签署使用条款回调
         */
        void onSignResult(boolean result);
    }

    /**
     * result is true only when the first record with a sign record agrees; time is that record's
     * sign time, or DEFAULT_CODE when none exists or the query failed.
     */
    public interface QueryCallback {
        /**
         * 查询签署使用条款状态回调
         */
        void onQueryResult(boolean result, boolean isHasLatestSignRecord, long time);
    }

    public interface SupportUpdateCallback {
        /**
         * 查询是否支持修更新使用条款回调
         */
        void onSupportUpdateTms(boolean result);
    }

    /**
     * The index, not the name, is what getDeviceType sends as the request's device type.
     */
    public enum DeviceType {
        PHONE("phone", 0),
        WATCH("Watch", 1),
        TV("TV", 2),
        PC("PC", 3),
        PAD("pad", 4),
        SPEAKER("Speaker", 5);

        public int index;
        public String name;

        DeviceType(String name, int index) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }
}
