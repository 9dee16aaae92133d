/*
 * Tracks whether the user has agreed to the user and privacy agreements, using local sign records
 * and a server query, and reports the result to registered TermsStatusCallBack listeners. A local
 * check goes checkLocalStatus, then runLocalSignCheck on a pool thread, then
 * checkLocalTermsSigned, and ends in completeLocalSign or onNeedLocalSign; both post the listener
 * notifications to the main thread. A server check goes checkServerTermsStatus, then
 * checkServerTermsStatusCached, which either reuses a one-day preference cache or sends
 * querySignAgreement; the query response is cached, copied into local records and judged by
 * evaluateSignStatus, which completes or opens the update dialog. The flags isLocalChecking,
 * isServerChecking and isReportingTerms fold overlapping calls into one, and the "isSignedTerms"
 * preference written on these paths backs isNeedSign. New agreement is stored by saveTermsSignInfo
 * and sent by reportSignToTms.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.http.bean.AgrInfo;
import com.huawei.reader.http.bean.ConsumerAgreementRevokeInformation;
import com.huawei.reader.http.bean.SignInfo;
import com.huawei.reader.http.event.TermsAgreementEvent;
import com.huawei.reader.http.event.TermsRevokeEvent;
import com.huawei.reader.http.event.TermsSignEvent;
import com.huawei.reader.http.response.TermsAgreementResp;
import com.huawei.reader.http.response.TermsRevokeResp;
import com.huawei.reader.http.response.TermsSignResp;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.impl.terms.TermsSignDialogActivity;
import com.huawei.reader.launch.impl.terms.TermsUpdateDialogActivity;
import com.huawei.reader.launch.impl.terms.TermsWelcomeActivity;
import com.huawei.reader.launch.impl.terms.db.LocalSignRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Singleton reached through InstanceHolder. Listener lists and busy flags live on the one
 * instance, so every caller shares one local check, one server check and one report at a time.
 */
public class TermsManager {
    private static final String TAG = "Launch_Terms_TermsManager";

    // 是否允许显示隐私升级弹窗
    private boolean updateDialogPending = true;

    // 隐私协议本地查询状态回调
    private final CopyOnWriteArrayList<TermsStatusCallBack> localStatusCallbacks;

    // 隐私协议服务器查询状态回调
    private final CopyOnWriteArrayList<TermsStatusCallBack> serverStatusCallbacks;

    // 上报隐私协议
    private final TermsSignedRequest termsSignService = new TermsSignedRequest(new RequestCallback<TermsSignEvent, TermsSignResp>() {
        // Reached when the sign report finishes. The response body is not read, so reaching this
        // method is what marks the records uploaded.
        @Override
        public void onComplete(TermsSignEvent event, TermsSignResp result) {
            AppLog2.i(TAG, "onCompleted signAgreement");
            // Clearing the flag lets the next reportSignToTms send again. Without it, every later
            // report would be dropped as "is reporting terms".
            isReportingTerms = false;
            // Flips the upload status of the current user's records in the current area. The user
            // id is the uid hashed by CryptoUtils.sha256Encrypt, the same key saveTermsSignInfo
            // stores records under.
            LocalSignRecordDBManager.getInstance().updateLocalSignRecordUploadStatus(CryptoUtils.sha256Encrypt(
                LoginManager3.getInstance().getAccountInfo().getHwUid()), CountryManager.getInstance().getCurrentArea().getValue());
        }

        @Override
        public void onError(TermsSignEvent event, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "onError signAgreement," + "ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
            // Only the flag is reset. The records keep an upload status of false, so
            // checkUploadStatusByUserId can trigger another report, and isAllLocalSignUploaded
            // keeps querySignAgreement from sending until a report succeeds.
            isReportingTerms = false;
        }
    });

    // 隐私协议查询
    private final TermsAgreementRequest2 termsAgreementService = new TermsAgreementRequest2(
        new RequestCallback<TermsAgreementEvent, TermsAgreementResp>() {
        @Override
        public void onComplete(TermsAgreementEvent event, TermsAgreementResp result) {
            AppLog2.i(TAG, "onCompleted querySignAgreement");
            // Only a zero error code goes on to caching and evaluation; any other code ends
            // handling here and writes no cache.
            if (result.getErrorCode() != 0) {
                return;
            }

            // getNonNullList turns a null list into an empty one, so the single isEmpty check
            // below covers both a missing and an empty sign list.
            List<SignInfo> signInfoList = CollectionUtils.getNonNullList(result.getSignInfo());
            if (CollectionUtils.isEmpty(signInfoList)) {
                // An empty answer counts as "needs signing". Nothing is cached, so the next server
                // check queries again.
                onNeedServerSign();
                AppLog2.w(TAG, "termsAgreementReq onComplete ,no current country signInfoList");
                return;
            }
            // These four entries are written together because checkServerTermsStatusCached reuses
            // the list only when all of them match. The user hash, the write time and the privacy
            // area must fit the current account and area, and the list must be non-empty.
            SpUtils.put("launch_sp", "termsSignListCache", JsonUtil2.toJson(signInfoList));
            SpUtils.put("launch_sp", "termsSignListCacheTime", TimeSyncUtils.getInstance().getCurrentTime());
            SpUtils.put("launch_sp", "termsSignListCacheUserId", CryptoUtils.sha256Encrypt(
                LoginManager3.getInstance().getAccountInfo().getHwUid()));
            // Both steps after this use the same list. The local version update goes to a pool
            // thread, while the evaluation runs on the thread that delivered this response.
            SpUtils.put("launch_sp", "termsSignListCachePrivacyArea", CountryManager.getInstance().getCurrentArea().getValue());

            // 更新用户本地签署协议版本
            updateLocalSignVersionAsync(signInfoList);

            // 评估用户协议签署状态
            evaluateSignStatus(signInfoList);
        }

        @Override
        public void onError(TermsAgreementEvent event, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "onError querySignAgreement,ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
            // A failed query is handled like a "needs signing" answer: the server busy flag clears
            // and any registered server listeners get onNeedSign.
            onNeedServerSign();
        }
    });

    // 撤销隐私协议
    private final TermsRevokeRequest2 termsRevokeService = new TermsRevokeRequest2(new RequestCallback<TermsRevokeEvent, TermsRevokeResp>() {
        @Override
        public void onComplete(TermsRevokeEvent event, TermsRevokeResp result) {
            AppLog2.i(TAG, "termsRevokeReq onComplete");
            // Reads the field once into a local, so the null check and the call use the same
            // reference even if revokeServerTerms replaces the field in between.
            final ListCallback<String> callback = revokeCallback;
            if (callback != null) {
                // Success carries an empty string, because the revoke response is not read.
                callback.onSuccess("");
            }
        }

        @Override
        public void onError(TermsRevokeEvent event, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "termsRevokeReq onError errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            final ListCallback<String> callback = revokeCallback;
            if (callback != null) {
                // The server error code is handed to the caller's onFailed unchanged.
                callback.onFailed(errorCode);
            }
        }
    });

    // 本地隐私协议是否正在查询
    private boolean isLocalChecking = false;

    // 服务端隐私协议是否正在查询
    private boolean isServerChecking = false;

    // 是否正在上报隐私协议
    private boolean isReportingTerms = false;

    // 撤销隐私协议回调
    private ListCallback<String> revokeCallback;

    // PPS广告开关
    private boolean splashPpsEnabled = true;

    /**
     * The lists are CopyOnWriteArrayList, so the notify loops iterate over a snapshot and can
     * remove listeners while they loop without a ConcurrentModificationException.
     */
    private TermsManager() {
        AppLog2.i(TAG, "TermsManager");
        localStatusCallbacks = new CopyOnWriteArrayList<>();
        serverStatusCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 获取单例
     *
     * @return TermsManager单例
     */
    public static TermsManager getInstance() {
        // The holder idiom builds the instance when InstanceHolder is first used, and the JVM's
        // class initialization runs that construction only once.
        return InstanceHolder.get();
    }

    /**
     * 查询本地隐私签署状态
     *
     * @param termsStatusCallBack 签署状态回调
     */
    public void checkLocalTermsStatus(@NonNull TermsStatusCallBack termsStatusCallBack) {
        // 查询本地隐私签署状态
        checkLocalStatus(termsStatusCallBack, true);
    }

    /**
     * 查询服务器隐私签署状态
     *
     * @param termsStatusCallBack 签署状态回调
     */
    public void checkServerTermsStatus(@Nullable TermsStatusCallBack termsStatusCallBack) {
        // 添加回调
        if (null != termsStatusCallBack && !serverStatusCallbacks.contains(termsStatusCallBack)) {
            // Null is skipped and a listener already in the list is not added twice. A listener
            // added while a check is running is still notified when that check ends.
            serverStatusCallbacks.add(termsStatusCallBack);
        }

        // A second call during a running server check only registers its listener and waits for
        // the same result.
        if (isServerChecking) {
            AppLog2.i(TAG, "checkServerTermsStatus, Checking Terms");
            return;
        }
        // 标记正在查询
        isServerChecking = true;
        // 如果当前是升级对话框直接返回
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        // When the update dialog is already the top activity, no new check is started.
        if (topActivity instanceof TermsUpdateDialogActivity) {
            AppLog2.w(TAG, "checkServerTermsStatus , top activity is TermsUpdateDialogActivity, don't need goto TermsUpdateDialogActivity");
            return;
        }

        AppLog2.i(TAG, "checkServerTermsStatus");
        // The cache check reads preferences and the local database, so it runs on a pool thread
        // instead of the caller's thread.
        ThreadPoolUtil.submit(this::checkServerTermsStatusCached);
    }

    /**
     * 检查隐私更新
     */
    public void checkTermsUpdate() {
        AppLog2.i(TAG, "checkTermsUpdate");
        // Registers no listener. When no other listener is registered, a "needs signing" result
        // makes onNeedServerSign return early without writing isSignedTerms, and an outdated
        // version leads only to the update dialog from evaluateSignStatus.
        checkServerTermsStatus(null);
    }

    /**
     * 查询隐私签署状态
     *
     * @param termsStatusCallBack 签署状态回调
     */
    public void checkTermsStatus(final TermsStatusCallBack termsStatusCallBack) {
        // Starts with the local check and passes false for isSaveSignStatus, so a local miss does
        // not write isSignedTerms itself. The onNeedSign wrapper below decides that, depending on
        // whether a server check follows.
        AppLog2.i(TAG, "checkTermsStatus");
        if (termsStatusCallBack == null) {
            AppLog2.e(TAG, "checkTermsStatus termsStatusCallBack is null ");
            return;
        }
        // In basic service mode the caller hears "needs signing" at once. Nothing is registered
        // and neither the local nor the server lookup runs.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.i(TAG, "checkTermsStatus isBasicServiceMode");
            termsStatusCallBack.onNeedSign();
            return;
        }
        // 查询本地隐私签署状态
        checkLocalStatus(new TermsStatusCallBack() {
            @Override
            public void onSigned() {
                // 本地协议已签
                AppLog2.i(TAG, "checkTermsStatus onSigned");

                // Local records are enough here; no server check follows a local hit.
                termsStatusCallBack.onSigned();
            }

            @Override
            public void onNeedSign() {
                // 本地协议未签
                AppLog2.i(TAG, "checkTermsStatus onNeedSign");
                // With a login, the wrapper first takes itself out of the local list, because
                // notifyLocalNeedSign does not remove listeners and the wrapper would otherwise
                // fire again on later local results. The server check then receives the caller's
                // own callback.
                if (LoginManager3.getInstance().checkAccountState()) {
                    AppLog2.i(TAG, "onNeedSign: user has login");
                    // 移除回调
                    localStatusCallbacks.remove(this);
                    // 根据国家获取Grs URL, 再根据URL确认走哪个接口
                    GrsUrlManager.getTmsUrlFromGrs(LoginManager3.getInstance().getAccountInfo().getCountry(), (url, code)
                        -> {
                        // With a usable lookup URL, the server check decides. The caller's
                        // onSigned or onNeedSign then comes from the server notification instead
                        // of from the local result.
                        if (StringUtils4.isNotBlank(url)) {
                            TermsManager.getInstance().checkServerTermsStatus(termsStatusCallBack);
                        } else {
                            AppLog2.w(TAG, "onNeedSign: grs url is blank.");

                            // 设置用户未同意协议，全局默认不可用
                            SharedPrefs.put("isSignedTerms", false);

                            // 没有grs URL按照本地查询结果弹出弹窗
                            termsStatusCallBack.onNeedSign();
                        }
                    });
                } else {
                    // 设置用户未同意协议，全局默认不可用
                    SharedPrefs.put("isSignedTerms", false);

                    // Without a login no server check is possible, so the local miss is final. The
                    // global flag is set to false before the caller is told.
                    termsStatusCallBack.onNeedSign();
                }
            }

            @Override
            public void onError() {
                // 错误处理
                AppLog2.e(TAG, "checkTermsStatus onError");
                // Errors are passed on to the caller unchanged.
                termsStatusCallBack.onError();
            }
        }, false);
    }

    /**
     * 清除本地隐私签署状态
     */
    public void clearLocalSignRecord() {
        // Deletes anonymous records for the current area and, when logged in, the user's records
        // for that area. Records stored under other areas stay.
        LocalSignRecordDBManager.getInstance()
            .clearLocalSignRecord("Anonymous", CountryManager.getInstance().getCurrentArea().getValue());
        if (LoginManager3.getInstance().checkAccountState()) {
            String userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
            LocalSignRecordDBManager.getInstance().clearLocalSignRecord(userId, CountryManager.getInstance().getCurrentArea().getValue());
        }
    }

    /**
     * 获取服务端协议签署缓存字符串
     *
     * @return 服务端协议签署缓存字符串
     */
    public String getTermsSignListCacheStr() {
        // Wraps the cached JSON array in an object. An empty cache gives {"signInfo":[]}, and a
        // cache of [{..}] gives {"signInfo":[{..}]}. The update*LocalSignVersion methods blank the
        // cache, so after them this returns the empty form.
        String str = "{\"signInfo\":";
        String termsSignListCacheStr = SpUtils.getString("launch_sp", "termsSignListCache", "");
        if (StringUtils4.isEmpty(termsSignListCacheStr)) {
            termsSignListCacheStr = "[]";
        }
        return str + termsSignListCacheStr + "}";
    }

    /**
     * 是否是第一次启动App
     *
     * @return 是否是第一次启动App
     */
    public boolean isFirstStartApp() {
        // The preference is set by saveTermsSignInfo. When it was never set, the database decides:
        // the app counts as first started only if no sign record exists for any user or area.
        boolean isSignAnyTerms = SpUtils.getBoolean("launch_sp", "isSignAnyTerms", false);
        if (!isSignAnyTerms) {
            List<LocalSignRecord> localSignRecordList = LocalSignRecordDBManager.getInstance().getAllLocalSignRecords();
            return CollectionUtils.isEmpty(localSignRecordList);
        }
        return false;
    }

    /**
     * 跳转隐私签署弹窗
     */
    public void gotoTermsWelcomeDialog() {
        AppLog2.i(TAG, "gotoTermsWelcomeDialog");
        // Posted to the main thread so the activity-stack check and the start happen on the same
        // thread and the dialog is not opened twice.
        ThreadPoolUtil.postToMain(() -> {
            boolean sigTermsPage = TraversalManager3.getInstance().hasActivity(TermsSignDialogActivity.class.getName());
            if (sigTermsPage) {
                AppLog2.w(TAG, "gotoTermsWelcomeDialog TermsSignDialogActivity existed");
                return;
            }

            AppLog2.i(TAG, "gotoTermsWelcomeDialog run");
            Intent intent = new Intent(AppContext2.getContext(), TermsSignDialogActivity.class);
            ActivityUtils2.safeStartActivity(AppContext2.getContext(), intent);
        });
    }

    /**
     * 跳转隐私欢迎页
     */
    public void gotoTermsWelcomePage() {
        AppLog2.i(TAG, "gotoTermsWelcomePage");
        IStartAppService service = ComponentManager.getService(IStartAppService.class);
        // When the start service asks for a restart dialog, the welcome page is skipped. A missing
        // service does not block the page.
        if (service != null && service.checkRestartDialog()) {
            AppLog2.i(TAG, "gotoTermsWelcomePage need restart");
            return;
        }
        ThreadPoolUtil.postToMain(() -> {
            // Returns when TermsWelcomeActivity is already anywhere in the activity stack, not
            // only when it is on top.
            boolean sigTermsPage = TraversalManager3.getInstance().hasActivity(TermsWelcomeActivity.class.getName());
            if (sigTermsPage) {
                AppLog2.w(TAG, "gotoTermsWelcomePage TermsWelcomeActivity existed");
                return;
            }

            AppLog2.i(TAG, "startTermsWelcomePage run");
            Intent intent = new Intent(AppContext2.getContext(), TermsWelcomeActivity.class);
            ActivityUtils2.safeStartActivity(AppContext2.getContext(), intent);
        });
    }

    /**
     * 判断是否需要签署隐私
     *
     * @return 是否需要签署隐私
     */
    public boolean isNeedSign() {
        // Reads the global flag. completeLocalSign and completeServerSign set it to true;
        // onNeedLocalSign (when saving), onNeedServerSign (with listeners) and the
        // checkTermsStatus wrapper set it to false.
        return !SharedPrefs.getBoolean("isSignedTerms");
    }

    /**
     * 判断是否显示开屏PPS广告
     *
     * @return 是否显示开屏PPS广告
     */
    public boolean isShowSplashPPS() {
        // Starts as true and changes only through setShowSplashPPS.
        return splashPpsEnabled;
    }

    /**
     * 取消签署隐私处理
     */
    public void cancelTerms() {
        // 关闭HA
        AnalysisApi.enableHA(false);

        // 关闭用户信息
        PPSHelper.enableUserInfo(false);

        // The badge is refreshed only on builds other than the phone/pad one. After that come, in
        // order: finish every activity, drop all listeners so pending notifications reach no
        // closed screen, then run TerminateAppTask. Its delay is 300 on phone/pad builds and 0
        // otherwise.
        if (!DeviceUtils.isPhonePadVersion()) {
            // 刷新应用角标
            AppBadgeUtils.getInstance().showAppBadge();
        }
        // 关闭所有Activity
        TraversalManager3.getInstance().finishAllActivities();
        // 移除隐私签署回调
        removeTermsStatusCallback();
        // 关闭所有界面之后延时销毁
        ThreadPoolUtil.postToMainDelayed(new TerminateAppTask(), DeviceUtils.isPhonePadVersion() ? 300L : 0L);
    }

    private static class InstanceHolder {
        /**
         * Built on the first call to get, so the constructor runs only when the manager is first
         * needed.
         */
        private static final TermsManager INSTANCE = new TermsManager();

        private InstanceHolder() {
        }

        public static TermsManager get() {
            return INSTANCE;
        }
    }

    // 移除所有隐私签署回调
    public void removeTermsStatusCallback() {
        // Only the lists are cleared. A check already running still finishes and writes its
        // preferences, and finds no one to notify.
        AppLog2.i(TAG, "removeLocalTermsStatusCallback");
        localStatusCallbacks.clear();
        serverStatusCallbacks.clear();
    }

    /**
     * 更新用户隐私协议签署状态
     */
    public void saveTermsSignInfo() {
        // Passes flag 2 in kid mode and 0 otherwise. isValidSignFlag accepts only 1 or 2, so
        // records saved here outside kid mode (flag 0) are not migrated in the oversea-China
        // kid-mode branch of checkLocalTermsSigned.
        saveTermsSignInfo(null,  PersonalizedHelper.getInstance().isKidMode()? 2 : 0);
    }

    /**
     * 更新用户隐私协议签署状态
     */
    public void saveTermsSignInfo(String country, int flag) {
        // Writes one user-agreement record and one privacy record for the same user, time and
        // country. A null or empty country falls back to the current country code.
        AppLog2.i(TAG, "saveTermsSignInfo");
        // Marks that some agreement was signed, so isFirstStartApp returns false from now on
        // without reading the database.
        SpUtils.put("launch_sp", "isSignAnyTerms", true);
        List<LocalSignRecord> localSignList = new ArrayList<>();
        String userId;
        // A logged-in user is keyed by the hashed uid. Otherwise the records go under "Anonymous",
        // which changeAnonymousToUser can later move to the account.
        if (LoginManager3.getInstance().checkAccountState()) {
            userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        } else {
            userId = "Anonymous";
        }
        LocalSignRecord userLocalSignRecord = new LocalSignRecord();
        userLocalSignRecord.setUserId(userId);
        userLocalSignRecord.setAgrType(TermsUtil2.getTermsUserType(country) + "");
        userLocalSignRecord.setArgVersion(TermsUtil2.getTermsUserVersion() + "");
        // One timestamp is taken and used for both records, so they carry the same sign time.
        String signTime = TimeSyncUtils.getInstance().getCurrentTime() + "";
        userLocalSignRecord.setSignTime(signTime);
        userLocalSignRecord.setIsAgree(Boolean.TRUE);
        // Stays false until the sign request's onComplete marks the user's records for the current
        // area as uploaded.
        userLocalSignRecord.setUploadStatus(Boolean.FALSE);
        // The given country is upper-cased with Locale.ROOT, so the device locale cannot change
        // the letters; "cn" becomes "CN". The area is then derived from this country and can
        // differ from the current area.
        userLocalSignRecord.setCountry(StringUtils4.isNotEmpty(country) ? country.toUpperCase(Locale.ROOT) : CountryManager.getInstance().getCountryCode());
        int userRecordArea = CountryManager.getInstance().getAreaForCountryCode(userLocalSignRecord.getCountry()).getValue();
        userLocalSignRecord.setPrivacyArea(userRecordArea);
        userLocalSignRecord.setFlag(flag);
        localSignList.add(userLocalSignRecord);

        LocalSignRecord privacyLocalSignRecord = new LocalSignRecord();
        privacyLocalSignRecord.setUserId(userId);
        privacyLocalSignRecord.setAgrType(TermsUtil2.getTermsPrivacyType(country) + "");
        privacyLocalSignRecord.setArgVersion(TermsUtil2.getTermsPrivacyVersion() + "");
        privacyLocalSignRecord.setSignTime(signTime);
        privacyLocalSignRecord.setIsAgree(Boolean.TRUE);
        privacyLocalSignRecord.setUploadStatus(Boolean.FALSE);
        privacyLocalSignRecord.setCountry(StringUtils4.isNotEmpty(country) ? country.toUpperCase(Locale.ROOT) : CountryManager.getInstance().getCountryCode());
        // Reads the user record's country, which was computed from the same expression as the
        // privacy record's own, so both records get the same area.
        int privacyRecordArea = CountryManager.getInstance().getAreaForCountryCode(userLocalSignRecord.getCountry()).getValue();
        privacyLocalSignRecord.setPrivacyArea(privacyRecordArea);
        privacyLocalSignRecord.setFlag(flag);
        localSignList.add(privacyLocalSignRecord);
        //将用户和隐私协议签署记录插入本地
        LocalSignRecordDBManager.getInstance().insertLocalSignRecord(localSignList);

        // 登录后才开启HA并上报签署记录
        if (LoginManager3.getInstance().checkAccountState()) {
            // Only a logged-in user turns analytics on and reports. Anonymous records are reported
            // later, after changeAnonymousToUser moves them to an account.
            AnalysisApi.enableHA(true);
            reportSignToTms();
        }
    }

    /**
     * 设置是否显示隐私更新弹窗
     *
     * @param enable 是否显示隐私更新弹窗
     */
    public void setIsShowTermsUpdateDialog(boolean enable) {
        // Re-arms the one-shot update dialog. showUpdateDialog sets the flag back to false after
        // it opens the dialog once.
        updateDialogPending = enable;
    }

    public void setShowSplashPPS(boolean splashPPS) {
        splashPpsEnabled = splashPPS;
    }

    /**
     * 更新本地用户协议和隐私协议签署版本
     *
     * @param version 协议版本
     */
    public void updateAllLocalSignVersion(String version) {
        AppLog2.i(TAG, "updateAllLocalSignVersion");
        // Blanks the cached server list so the old versions are not reused. The database update
        // passes false here, where the new version still has to be reported, while
        // updateLocalSignRecords passes true for versions read back from the server.
        SpUtils.put("launch_sp", "termsSignListCache", "");
        LocalSignRecordDBManager.getInstance()
            .updateAllLocalSignVersion(CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid()), version,
                CountryManager.getInstance().getCurrentArea().getValue(), false);
        // Sends both agreements again. It does nothing without a login or while another report is
        // in flight.
        reportSignToTms();
    }

    /**
     * 更新本地隐私协议签署版本
     *
     * @param version 协议版本
     */
    public void updatePrivacyLocalSignVersion(String version) {
        AppLog2.i(TAG, "updatePrivacyLocalSignVersion");
        // Same sequence as updateAllLocalSignVersion, limited to the privacy record: blank the
        // cache, update with false, then report.
        SpUtils.put("launch_sp", "termsSignListCache", "");
        LocalSignRecordDBManager.getInstance()
            .updatePrivacyLocalSignVersion(CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid()), version,
                CountryManager.getInstance().getCurrentArea().getValue(), false);
        reportSignToTms();
    }

    /**
     * 更新本地用户协议签署版本
     *
     * @param version 协议版本
     */
    public void updateUserLocalSignVersion(String version) {
        AppLog2.i(TAG, "updateUserLocalSignVersion");
        // Same sequence as updateAllLocalSignVersion, limited to the user-agreement record.
        SpUtils.put("launch_sp", "termsSignListCache", "");
        LocalSignRecordDBManager.getInstance()
            .updateUserLocalSignVersion(CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid()), version,
                CountryManager.getInstance().getCurrentArea().getValue(), false);
        reportSignToTms();
    }

    /**
     * 「基础服务」模式下，更新本地签署通知
     */
    public void onBasicService() {
        AppLog2.i(TAG, "onBasicService");
        // On the main thread, every local and server listener gets onNeedSign and is removed. The
        // busy flags are left as they are.
        ThreadPoolUtil.postToMain(this::notifyAllNeedSign);
    }

    /**
     * 签署完成后记录数据并通知对应回调
     */
    public void onSignComplete() {
        AppLog2.i(TAG, "onSignComplete");
        // Finishes both sides in order. Each step sets the flags to true, clears its busy flag and
        // posts its notification, so local listeners hear onSigned before server listeners.
        completeLocalSign();
        completeServerSign();
    }

    /**
     * 本地签署完成后续工作
     */
    private void completeLocalSign() {
        AppLog2.i(TAG, "onLocalSignComplete");
        // Writes the signed state to two stores, the global SharedPrefs flag and the launch_sp
        // key.
        SharedPrefs.put("isSignedTerms", true);
        SpUtils.put("launch_sp", "user_is_signed_terms", true);
        // The busy flag is cleared before the notification is posted, so a listener that starts a
        // new check from the main thread gets a fresh lookup instead of being parked.
        isLocalChecking = false;

        // 通知本地回调
        ThreadPoolUtil.postToMain(this::notifyLocalSigned);
    }

    /**
     * 本地检查本地签署状态
     *
     * @param isSaveSignStatus 是否保存用户状态
     */
    private void runLocalSignCheck(boolean isSaveSignStatus) {
        // 清理本地旧的签署数据
        LocalSignRecordDBManager.getInstance().clearOldLocalSignRecord(CountryManager.getInstance().getCurrentArea().getValue());
        // 如果本地已签协议则通知处理，否则通知需要签署
        if (checkLocalTermsSigned()) {
            // Runs on a pool thread after old records for the current area are cleared, so the
            // check below reads the cleaned table.
            completeLocalSign();
        } else {
            onNeedLocalSign(isSaveSignStatus);
        }
    }

    /**
     * 是否需要本地签署
     *
     * @param isSaveSignStatus 是否保存用户状态
     */
    private void onNeedLocalSign(boolean isSaveSignStatus) {
        AppLog2.i(TAG, "onNeedLocalSign: isSaveSignStatus = " + isSaveSignStatus);
        // The launch_sp flag is always set to false, but the global flag only when
        // isSaveSignStatus is true. That is the case when the call comes from
        // checkLocalTermsStatus and not from checkTermsStatus.
        isLocalChecking = false;
        if (isSaveSignStatus) {
            SharedPrefs.put("isSignedTerms", false);
        }
        SpUtils.put("launch_sp", "user_is_signed_terms", false);
        // notifyLocalNeedSign leaves listeners registered, so they also receive a later
        // completeLocalSign's onSigned.
        ThreadPoolUtil.postToMain(this::notifyLocalNeedSign);
    }

    /**
     * 是否需要服务器签署
     */
    private void onNeedServerSign() {
        AppLog2.i(TAG, "onNeedServerSign");
        isServerChecking = false;
        // With no server listener, as after checkTermsUpdate, nothing is written. A version update
        // then only shows the dialog, and isSignedTerms keeps its previous value.
        if (CollectionUtils.isEmpty(serverStatusCallbacks)) {
            // 需要根据协议的版本信息判断是否需要弹窗
            AppLog2.i(TAG, "onNeedServerSign is checkTermsUpdate");
            return;
        }
        // Both stores are set to false before listeners hear onNeedSign on the main thread.
        SharedPrefs.put("isSignedTerms", false);
        SpUtils.put("launch_sp", "user_is_signed_terms", false);
        ThreadPoolUtil.postToMain(this::notifyServerNeedSign);
    }

    /**
     * 服务器签署完成后续工作
     */
    private void completeServerSign() {
        AppLog2.i(TAG, "onServerSignComplete");
        SharedPrefs.put("isSignedTerms", true);
        SpUtils.put("launch_sp", "user_is_signed_terms", true);
        // The busy flag is cleared before notifying, so checkServerTermsStatus can start again.
        isServerChecking = false;

        // notifyServerSigned removes each listener and, once the list is empty, posts the
        // terms_sign event.
        ThreadPoolUtil.postToMain(this::notifyServerSigned);
    }

    /**
     * 上报隐私协议
     */
    private void reportSignToTms() {
        AppLog2.i(TAG, "reportSignToTMS");
        // Without a login nothing is sent, and records keep an upload status of false until a
        // later report.
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.w(TAG, "reportSignToTMS, not login");
            return;
        }

        // Overlapping report requests collapse into one. The flag is cleared in the sign
        // request's onComplete and onError, or when no report URL is found.
        if (isReportingTerms) {
            AppLog2.i(TAG, "reportSignToTMS is reporting terms");
            return;
        }

        // The flag is set before the asynchronous URL lookup, so calls that arrive during the
        // lookup are dropped as well.
        isReportingTerms = true;
        GrsUrlManager.getTmsUrlFromGrs(LoginManager3.getInstance().getAccountInfo().getCountry(), (url, code) -> reportSignToTmsCallback(url, code));
    }

    /**
     * 判断本地签署记录是否均已上传
     *
     * @return 本地签署记录是否均已上传
     */
    private boolean isAllLocalSignUploaded() {
        AppLog2.i(TAG, "checkLocalSignUploadStatus");
        // Returns true when the user has no records in the current area, because the loop has
        // nothing to reject.
        String userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        List<LocalSignRecord> localSignRecordList = LocalSignRecordDBManager.getInstance()
            .getLocalSignRecords(userId, CountryManager.getInstance().getCurrentArea().getValue());
        for (LocalSignRecord localSignRecord : CollectionUtils.getNonNullList(localSignRecordList)) {
            if (!localSignRecord.getUploadStatus()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取缓存的协议签署信息
     *
     * @return 缓存的协议签署信息
     */
    private List<SignInfo> readSignInfoCache() {
        // An empty or blanked cache string is passed to the JSON parser as is.
        // checkServerTermsStatusCached treats an empty result as "query again".
        String signListCache = SpUtils.getString("launch_sp", "termsSignListCache", "");
        return JsonUtil2.listFromJson(signListCache, SignInfo.class);
    }

    private void updateLocalSignVersionAsync(List<SignInfo> signInfoList) {
        // Moves the database reads and writes off the thread that delivered the server response.
        AppLog2.i(TAG, "updateUserLocalSignVersionForService");
        ThreadPoolUtil.submit(() -> updateLocalSignRecords(signInfoList));
    }

    /**
     * 更新用户本地签署状态
     *
     * @param signInfoList 用户隐私协议签署状态
     */
    private void updateLocalSignRecords(List signInfoList) {
        // If the list holds several entries of one type, the last one wins. Types other than user
        // and privacy are ignored.
        SignInfo userSignInfo = null;
        SignInfo privacySignInfo = null;
        for (SignInfo signInfo : (List<SignInfo>) signInfoList) {
            if (TermsUtil2.getTermsUserType() == signInfo.getAgrType()) {
                userSignInfo = signInfo;
            } else if (TermsUtil2.getTermsPrivacyType() == signInfo.getAgrType()) {
                privacySignInfo = signInfo;
            }
        }

        List<LocalSignRecord> insertLocalSignRecordList = new ArrayList<>();
        String userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        if (userSignInfo != null) {
            // A record missing for the current area is built from the server entry and inserted.
            // An existing one only gets its version updated with true.
            if (LocalSignRecordDBManager.getInstance().getUserLocalSignRecord(userId, CountryManager.getInstance().getCurrentArea().getValue())
                == null) {
                insertLocalSignRecordList.add(buildLocalSignRecord(userSignInfo));
            } else {
                LocalSignRecordDBManager.getInstance()
                    .updateUserLocalSignVersion(userId, "" + userSignInfo.getVersion(), CountryManager.getInstance().getCurrentArea().getValue(),
                        true);
            }
        }

        if (privacySignInfo != null) {
            if (LocalSignRecordDBManager.getInstance().getPrivacyLocalSignRecord(userId,
                CountryManager.getInstance().getCurrentArea().getValue()) == null) {
                insertLocalSignRecordList.add(buildLocalSignRecord(privacySignInfo));
            } else {
                LocalSignRecordDBManager.getInstance()
                    .updatePrivacyLocalSignVersion(userId, "" + privacySignInfo.getVersion(), CountryManager.getInstance().getCurrentArea().getValue()
                    , true);
            }
        }

        // Inserts in one batch and skips the call when both records already existed.
        if (CollectionUtils.isNotEmpty(insertLocalSignRecordList)) {
            LocalSignRecordDBManager.getInstance().insertLocalSignRecord(insertLocalSignRecordList);
        }
    }

    /**
     * 创建本地签署协议记录
     *
     * @param signInfo 用户隐私协议签署状态
     * @return 本地签署协议记录
     */
    private LocalSignRecord buildLocalSignRecord(SignInfo signInfo) {
        // Builds a record for an agreement the server already holds, so the upload status starts
        // as true. Sign time and country come from the server entry, and no flag is set.
        AppLog2.i(TAG, "saveUserTermsSignInfo");
        String userId;
        if (LoginManager3.getInstance().checkAccountState()) {
            userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        } else {
            userId = "Anonymous";
        }

        LocalSignRecord userLocalSignRecord = new LocalSignRecord();
        userLocalSignRecord.setUserId(userId);
        userLocalSignRecord.setAgrType(signInfo.getAgrType() + "");
        userLocalSignRecord.setArgVersion(signInfo.getVersion() + "");
        userLocalSignRecord.setSignTime(signInfo.getSignTime());
        userLocalSignRecord.setIsAgree(Boolean.TRUE);
        userLocalSignRecord.setUploadStatus(Boolean.TRUE);
        userLocalSignRecord.setCountry(signInfo.getCountry());
        // The area is derived from the server entry's country, not from the current area.
        userLocalSignRecord.setPrivacyArea(CountryManager.getInstance().getAreaForCountryCode(signInfo.getCountry()).getValue());

        return userLocalSignRecord;
    }

    /**
     * 评价隐私协议签署状态
     *
     * @param signInfoList 用户隐私协议签署状态
     */
    private void evaluateSignStatus(List<SignInfo> signInfoList) {
        AppLog2.i(TAG, "checkSignStatus");
        // Only entries whose isNeedSign is true count, split by agreement type.
        boolean isNeedUpateUserTerms = false;
        boolean isNeedUpatePrivacyTerms = false;
        for (SignInfo signInfo : signInfoList) {
            if (!signInfo.isNeedSign()) {
                continue;
            }
            if (TermsUtil2.getTermsUserType() == signInfo.getAgrType()) {
                isNeedUpateUserTerms = true;
            } else if (TermsUtil2.getTermsPrivacyType() == signInfo.getAgrType()) {
                isNeedUpatePrivacyTerms = true;
            }
        }
        // Nothing outdated means both flags are set to true and server listeners get onSigned.
        if (!isNeedUpateUserTerms && !isNeedUpatePrivacyTerms) {
            AppLog2.i(TAG, "checkSignStatus no terms update");
            completeServerSign();
        } else {
            // Listeners hear "needs signing" first, then the dialog opens. newVersion is the
            // latest version of the first entry only, whichever type it is.
            onNeedServerSign();
            String newVersion = signInfoList.get(0).getLatestVersion() + "";
            TermsDialogType dialogType;
            // Both outdated gives ALL, only the user agreement gives USER, and any other case here
            // is privacy alone, so PRIVACY.
            if (isNeedUpateUserTerms && isNeedUpatePrivacyTerms) {
                dialogType = TermsDialogType.ALL;
            } else if (isNeedUpateUserTerms) {
                dialogType = TermsDialogType.USER;
            } else {
                dialogType = TermsDialogType.PRIVACY;
            }
            showUpdateDialog(dialogType, newVersion);
        }
    }

    /**
     * 获取本地（用户或匿名）签署记录
     *
     * @return 是否签署本地（用户或匿名）隐私协议
     */
    private boolean checkLocalTermsSigned() {
        List<LocalSignRecord> anonymousLocalSignRecordList;
        // The Ali build reads anonymous records from every area; other builds read only the
        // current area.
        if (DeviceUtils.isAliVersion()) {
            anonymousLocalSignRecordList = LocalSignRecordDBManager.getInstance().getLocalSignRecordsByUserId("Anonymous");
        } else {
            anonymousLocalSignRecordList = LocalSignRecordDBManager.getInstance()
                .getLocalSignRecords("Anonymous", CountryManager.getInstance().getCurrentArea().getValue());
        }
        if (LoginManager3.getInstance().checkAccountState()) {
            String userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
            List<LocalSignRecord> userLocalSignRecordList = LocalSignRecordDBManager.getInstance()
                .getLocalSignRecords(userId, CountryManager.getInstance().getCurrentArea().getValue());
            // Any user record in the current area counts as signed, and if any of those records is
            // not uploaded a report is started.
            if (CollectionUtils.isNotEmpty(userLocalSignRecordList)) {
                // 本地用户有签署记录
                AppLog2.i(TAG, "checkLocalTermsIsSign, has user localSignRecords");
                checkUploadStatusByUserId(userId);
                return true;
            } else {
                if (CollectionUtils.isNotEmpty(anonymousLocalSignRecordList)) {
                    AppLog2.i(TAG, "checkLocalTermsIsSign, not has user localSignRecords,but has anonymousLocalSignRecords");
                    // In the oversea-China area in kid mode, anonymous records move to the user
                    // only if the first one's flag is 1 or 2. Otherwise the method falls through
                    // to false.
                    if (CountryManager.getInstance().isOverseaChinaArea() && PersonalizedHelper.getInstance().isKidMode()) {
                        if (isValidSignFlag(anonymousLocalSignRecordList.get(0).getFlag())) {
                            changeAnonymousToUser(userId);
                            return true;
                        }
                    } else {
                        // In every other case the anonymous records move to the user. True is
                        // returned whether or not the database reports a migration.
                        changeAnonymousToUser(userId);
                        return true;
                    }
                }
            }
        } else {
            // Without a login, anonymous records are enough.
            if (CollectionUtils.isNotEmpty(anonymousLocalSignRecordList)) {
                AppLog2.i(TAG, "checkLocalTermsIsSign, user not login, has anonymousLocalSignRecords");
                return true;
            } else {
                // Failing that, a record of any user in the current area counts, except in basic
                // service mode, where it does not.
                List<LocalSignRecord> areaLocalSignRecordList = LocalSignRecordDBManager.getInstance()
                    .getLocalSignRecords(CountryManager.getInstance().getCurrentArea().getValue());
                if (CollectionUtils.isNotEmpty(areaLocalSignRecordList)) {
                    if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
                        return false;
                    }
                    AppLog2.i(TAG, "checkLocalTermsIsSign, user not login, but has same area LocalSignRecords");
                    return true;
                }
            }
        }
        AppLog2.i(TAG, "checkLocalTermsIsSign, not signTerms");
        return false;
    }

    private void changeAnonymousToUser(String userId) {
        AppLog2.i(TAG, "changeAnonymousSignToLoginUser");
        // 将匿名账户签署记录迁移到对应区域用户账户id下去
        if (LocalSignRecordDBManager.getInstance().changeAnonymousRecordToUser(userId, CountryManager.getInstance().getCurrentArea().getValue())) {
            reportSignToTms();
            turnOffPushIfInEurope();
        }
    }

    private void turnOffPushIfInEurope() {
        // Push is turned off only when the current area is in Europe.
        if (CountryManager.getInstance().isInEurope()) {
            PushManager.getInstance().turnOffPush();
        }
    }

    private boolean isValidSignFlag(int flag) {
        // 1、2为允许迁移到登录用户的签署标记，2表示儿童模式下签署
        return flag == 1 || flag == 2;
    }

    /**
     * 检查本地用户签署状态
     *
     * @param userId 用户ID
     */
    private void checkUploadStatusByUserId(String userId) {
        AppLog2.i(TAG, "checkTermsUploadStatusByUserId");
        // Reads the same list checkLocalTermsSigned has just read.
        List<LocalSignRecord> localSignRecordList = LocalSignRecordDBManager.getInstance()
            .getLocalSignRecords(userId, CountryManager.getInstance().getCurrentArea().getValue());
        if (CollectionUtils.isEmpty(localSignRecordList)) {
            AppLog2.w(TAG, "checkTermsUploadStatusByUserId, localSignRecordList is empty");
            return;
        }
        for (LocalSignRecord localSignRecord : localSignRecordList) {
            if (!localSignRecord.getUploadStatus()) {
                // One report sends both agreements, so the first record not yet uploaded is enough
                // to stop the loop.
                reportSignToTms();
                break;
            }
        }
    }

    /**
     * 移除隐私查询回调处理
     *
     * @param termsStatusCallback 隐私查询回调
     */
    private void removeLocalCallback(TermsStatusCallBack termsStatusCallback) {
        AppLog2.i(TAG, "removeLocalTermsStatusCallback");
        // Walks the indices from the end and removes the listener when it is the same object.
        for (int i = localStatusCallbacks.size() - 1; i >= 0; i--) {
            if (termsStatusCallback == localStatusCallbacks.get(i)) {
                localStatusCallbacks.remove(termsStatusCallback);
            }
        }
    }

    /**
     * 添加本地隐私查询回调，并根据是否需要查询本地隐私协议
     *
     * @param callback         隐私查询回调
     * @param isSaveSignStatus 是否保存用户状态
     */
    private void checkLocalStatus(@NonNull TermsStatusCallBack callback, boolean isSaveSignStatus) {
        // 添加本地隐私查询回调
        if (!localStatusCallbacks.contains(callback)) {
            // The listener is added before the busy check, so a caller arriving during a running
            // check gets that check's result.
            localStatusCallbacks.add(callback);
        }

        if (isLocalChecking) {
            AppLog2.i(TAG, "checkLocalTermsStatus, Checking Terms");
            return;
        }

        AppLog2.i(TAG, "checkLocalTermsStatus");
        // Set here and cleared in completeLocalSign or onNeedLocalSign, which are the two ends of
        // runLocalSignCheck.
        isLocalChecking = true;
        // ListenSDK版本默认视为已签署
        if (DeviceUtils.isListenSDK()) {
            // The ListenSDK build skips the lookup and completes on the caller's thread. The
            // notification is still posted to the main thread.
            AppLog2.i(TAG, "getLocalTermsSignStatus isListenSDK set data false");
            completeLocalSign();
            return;
        }
        // 获取本地隐私签署状态
        ThreadPoolUtil.submit(() -> runLocalSignCheck(isSaveSignStatus));
    }

    /**
     * 根据缓存或服务端查询结果判断协议签署状态
     */
    private void checkServerTermsStatusCached() {
        // Without a login the check ends, the busy flag is cleared and no listener is told.
        if (!LoginManager3.getInstance().checkAccountState()) {
            isServerChecking = false;
            AppLog2.w(TAG, "checkServerTermsStatus, not login");
            return;
        }

        String cacheUserId = SpUtils.getString("launch_sp", "termsSignListCacheUserId", "");
        long signInfoCacheTime = SpUtils.getLong("launch_sp", "termsSignListCacheTime", 0L);
        // AALA is the fallback area when nothing was ever cached.
        int cachePrivacyArea = SpUtils.getInt("launch_sp", "termsSignListCachePrivacyArea", Region2.AALA.getValue());
        List<SignInfo> signInfoList = readSignInfoCache();
        String userId = CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        // 服务端缓存时间保证1天内只发起一次请求
        boolean hasExpired = TimeSyncUtils.getInstance().getCurrentTime() - signInfoCacheTime > 86400000L;

        // 缓存为空、账号不一致、缓存过期或区域变化的时候重新查询
        if (CollectionUtils.isEmpty(signInfoList) || !StringUtils4.isEqual(userId, cacheUserId) || hasExpired
            || CountryManager.getInstance().getCurrentArea().getValue() != cachePrivacyArea) {
            // Queries again when the cache is empty, belongs to another user hash, covers another
            // area or is over a day old. Cached at time T, the cache is reused at T+86400000 and
            // expired at T+86400001, because the test is strictly greater.
            querySignAgreement();
        } else {
            // A valid cache goes straight to evaluation on this pool thread without a network
            // call.
            evaluateSignStatus(signInfoList);
        }
    }

    /**
     * 查询服务安全协议需要签署的协议
     */
    private void querySignAgreement() {
        AppLog2.i(TAG, "querySignAgreement");
        if (!LoginManager3.getInstance().checkAccountState()) {
            isServerChecking = false;
            AppLog2.w(TAG, "querySignAgreement, not login");
            return;
        }

        // While any local record is not yet uploaded, no query is sent. The check ends with
        // isServerChecking cleared and no listener notified.
        if (!isAllLocalSignUploaded()) {
            isServerChecking = false;
            AppLog2.i(TAG, "querySignAgreement, agreement not upload, don't need query");
            return;
        }

        // The lookup uses the current country code. reportSignToTms and checkTermsStatus use the
        // account's country instead.
        GrsUrlManager.getTmsUrlFromGrs(CountryManager.getInstance().getCountryCode(), (url, code) -> queryAgreementFromTms(url, code));
    }

    private void queryAgreementFromTms(String url, int code) {
        AppLog2.i(TAG, "querySignAgreement grs onTmsUrlComplete code: " + code);
        if (StringUtils4.isEmpty(url)) {
            AppLog2.e(TAG, "querySignAgreement onCallback url is empty");
            // With no URL the result is treated like a failed query: the busy flag clears and
            // listeners hear onNeedSign.
            onNeedServerSign();
            return;
        }
        TermsAgreementEvent termsAgreementEvent = new TermsAgreementEvent();
        termsAgreementEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        // 获取协议版本信息
        termsAgreementEvent.setObtainVersion(true);
        // Asks for both agreement types in the current country; the response comes back in
        // termsAgreementService's callback.
        AgrInfo agrInfoUser = new AgrInfo();
        agrInfoUser.setAgrType(TermsUtil2.getTermsUserType());
        agrInfoUser.setCountry(CountryManager.getInstance().getCountryCode());
        AgrInfo agrInfoPrivacy = new AgrInfo();
        agrInfoPrivacy.setAgrType(TermsUtil2.getTermsPrivacyType());
        agrInfoPrivacy.setCountry(CountryManager.getInstance().getCountryCode());
        List<AgrInfo> agrInfoList = new ArrayList<>();
        agrInfoList.add(agrInfoUser);
        agrInfoList.add(agrInfoPrivacy);
        termsAgreementEvent.setAgrInfo(agrInfoList);
        termsAgreementService.getAgreementFromTerms(termsAgreementEvent, true);
    }

    /**
     * 撤销协议
     *
     * @param listCallback 撤销结果回调
     */
    public void revokeServerTerms(ListCallback<String> listCallback) {
        AppLog2.i(TAG, "revokeServerTerms");
        // Without a login the method returns and listCallback is never called.
        if (!LoginManager3.getInstance().checkAccountState()) {
            isServerChecking = false;
            AppLog2.w(TAG, "revokeServerTerms, not login");
            return;
        }

        // Only the most recent caller's callback is stored, so when two revokes overlap, both
        // results go to the latest one.
        revokeCallback = listCallback;

        TermsRevokeEvent event = new TermsRevokeEvent();
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        List<ConsumerAgreementRevokeInformation> revokeInfo = new ArrayList<>();
        ConsumerAgreementRevokeInformation userRevoke = new ConsumerAgreementRevokeInformation();
        // Unlike the sign and query paths, the revoke uses fixed agreement type codes and a fixed
        // country instead of TermsUtil2 and CountryManager.
        userRevoke.setAgrType(442);
        userRevoke.setCountry("CN");
        userRevoke.setLanguage(LocaleUtils.getAgreementLanguageCode());

        ConsumerAgreementRevokeInformation privacyRevoke = new ConsumerAgreementRevokeInformation();
        privacyRevoke.setAgrType(10203);
        privacyRevoke.setCountry("CN");
        privacyRevoke.setLanguage(LocaleUtils.getAgreementLanguageCode());

        revokeInfo.add(userRevoke);
        revokeInfo.add(privacyRevoke);
        event.setRevokeInfo(revokeInfo);

        termsRevokeService.revokeTerms(event);
    }

    private void reportSignToTmsCallback(String url, int code) {
        AppLog2.i(TAG, "reportSignToTMS grs onTmsUrlComplete code: " + code);
        // With no URL the flag clears, so a later reportSignToTms can try again.
        if (StringUtils4.isEmpty(url)) {
            AppLog2.e(TAG, "reportSignToTMS onCallback url is empty");
            isReportingTerms = false;
            return;
        }
        final TermsSignEvent termsSignEvent = new TermsSignEvent();
        termsSignEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        // Both agreements are sent as agreed, with the current country and agreement language and
        // no version set.
        List<SignInfo> signInfoList = new ArrayList<>();
        //用户协议
        SignInfo userInfo = new SignInfo();
        userInfo.setAgree(true);
        userInfo.setAgrType(TermsUtil2.getTermsUserType());
        userInfo.setCountry(CountryManager.getInstance().getCountryCode());
        userInfo.setLanguage(LocaleUtils.getAgreementLanguageCode());
        signInfoList.add(userInfo);

        //隐私协议
        SignInfo privacyInfo = new SignInfo();
        privacyInfo.setAgree(true);
        privacyInfo.setAgrType(TermsUtil2.getTermsPrivacyType());
        privacyInfo.setCountry(CountryManager.getInstance().getCountryCode());
        privacyInfo.setLanguage(LocaleUtils.getAgreementLanguageCode());
        signInfoList.add(privacyInfo);

        termsSignEvent.setSignInfo(signInfoList);
        // The outcome arrives in termsSignService's onComplete or onError, which clears
        // isReportingTerms.
        termsSignService.updateSignedTerms(termsSignEvent);
    }

    private void postTermsSignEvent() {
        EventMessage signTerms = new EventMessage("terms_sign");
        // The event carries error code 0.
        signTerms.putExtra("terms_error_code", 0);
        DefaultHolder.getInstance().getPublisher().post(signTerms);
    }

    // 通知服务端回调已同意
    private void notifyServerSigned() {
        // Each listener is told and removed while the loop runs over the list's snapshot.
        for (TermsStatusCallBack callback : serverStatusCallbacks) {
            if (callback != null) {
                callback.onSigned();
                removeServerCallback(callback);
            }
        }
        // The terms_sign event is posted only when the list is empty afterwards. A listener added
        // during the loop means no event this time.
        if (CollectionUtils.isEmpty(serverStatusCallbacks)) {
            // 服务端回调处理完后发送签署事件
            postTermsSignEvent();
        }
    }

    private void removeServerCallback(TermsStatusCallBack serverTermsStatusCallback) {
        AppLog2.i(TAG, "removeServerTermsStatusCallBack");
        // Same backward, identity-based removal as removeLocalCallback, on the server list.
        for (int i = serverStatusCallbacks.size() - 1; i >= 0; i--) {
            if (serverTermsStatusCallback == serverStatusCallbacks.get(i)) {
                serverStatusCallbacks.remove(serverTermsStatusCallback);
            }
        }
    }

    // 通知服务端回调需要同意
    private void notifyServerNeedSign() {
        // Listeners stay registered, so a later completeServerSign, for example from
        // onSignComplete, also calls their onSigned.
        for (TermsStatusCallBack callback : serverStatusCallbacks) {
            if (callback != null) {
                callback.onNeedSign();
            }
        }
    }

    // 通知本地回调已同意
    private void notifyLocalSigned() {
        // Each local listener gets onSigned and is removed while the loop runs over the snapshot.
        for (TermsStatusCallBack callback : localStatusCallbacks) {
            if (callback != null) {
                callback.onSigned();
                removeLocalCallback(callback);
            }
        }
    }

    // 通知本地回调需要同意
    private void notifyLocalNeedSign() {
        // Listeners are not removed here, unlike notifyLocalSigned.
        for (TermsStatusCallBack callback : localStatusCallbacks) {
            if (callback != null) {
                callback.onNeedSign();
            }
        }
    }

    // 通知所有回调需要同意
    private void notifyAllNeedSign() {
        // Both lists are emptied here, unlike the separate need-sign notifications.
        for (TermsStatusCallBack callback : localStatusCallbacks) {
            if (callback != null) {
                callback.onNeedSign();
                removeLocalCallback(callback);
            }
        }
        for (TermsStatusCallBack callback : serverStatusCallbacks) {
            if (callback != null) {
                callback.onNeedSign();
                removeServerCallback(callback);
            }
        }
    }

    /**
     * 弹出隐私版本更新弹窗：TermsUpdateDialog
     */
    private void showUpdateDialog(TermsDialogType dialogType, String newVersion) {
        // Without a top activity no dialog is shown, and updateDialogPending stays true for a
        // later attempt.
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        if (topActivity == null) {
            AppLog2.w(TAG, "showUpdateDialog activity is null");
            return;
        }
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService == null) {
            AppLog2.e(TAG, "showUpdateDialog mainService is null");
            return;
        }
        String mainActivityName = mainService.getMainActivity().getCanonicalName();
        String topActivityName = topActivity.getClass().getCanonicalName();
        AppLog2.i(TAG, "showUpdateDialog topActivity:" + topActivityName);
        // Compares canonical class names. The dialog opens when the main activity is on top, or
        // when the current tab is "Bookstore"; any other screen on top with another tab means no
        // dialog.
        boolean isMainPageStack = StringUtils4.isEqual(topActivityName, mainActivityName);

        // topActivity不是MainActivity且当前tab不是书城时不弹窗
        if (!isMainPageStack && !StringUtils4.isEqual("Bookstore", mainService.getCurrentTabTag())) {
            AppLog2.i(TAG, "showUpdateDialog topActivity not MainActivity");
            return;
        }
        // The shared lock makes checking and clearing updateDialogPending one step, so evaluations
        // running on different threads open at most one dialog.
        synchronized (LOCK) {
            if (updateDialogPending) {
                AppLog2.i(TAG, "showUpdateDialog: show terms update dialog");
                updateDialogPending = false;
                Intent intent = new Intent(AppContext2.getContext(), TermsUpdateDialogActivity.class);
                intent.putExtra("termsDialogType", dialogType);
                intent.putExtra("latest_new_version", newVersion);
                ActivityUtils2.safeStartActivity(AppContext2.getContext(), intent);
            } else {
                AppLog2.w(TAG, "showUpdateDialog: not show terms update dialog");
            }
        }
    }

    // 更新弹窗显示同步锁
    private static final Object LOCK = new Object();

    // 终止APP任务
    public static class TerminateAppTask implements Runnable {
        @Override
        public void run() {
            // Runs after cancelTerms has finished the activities and passes null to terminateApp.
            AppLifeCycleImpl.getInstance().terminateApp(null);
        }
    }
}
