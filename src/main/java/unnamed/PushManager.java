/*
 * Manages the HMS push token and the notification switch for the app, reached through the
 * getInstance() singleton. Tokens come from HmsInstanceId with an app id chosen by app variant,
 * are cached in pushToken, and are reported through PushTokenReporter and SyncTokenHelper;
 * lastReportedState stops the same state from being reported twice in a row. Switch changes go
 * through setReceiveNotifyMsg on a background thread, and the chosen value is saved to shared
 * preferences once the HMS task completes. Region checks (China, Europe) and mode checks (kid
 * mode, basic service mode) choose which branch runs, and the public fields are read and written
 * by both caller threads and background tasks.
 */
package unnamed;

import com.huawei.hvi.ability.util.EmuiUtils;

import com.huawei.hmf.tasks.Task;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.reader.common.analysis.operation.v021.V021Event;
import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.reader.common.account.constant.LoginStatus;

/**
 * Push管理类
 */
public final class PushManager implements PushTokenManager, SyncTokenHelper.TokenHost {

    public static final String TAG = "ReaderCommon_PushManager";

    /**
     * Saved or reported in place of the real content when the account check fails, in
     * saveEuropeContent and reportV021EventForPushDialog.
     */
    public static final String STATUS_NOT_LOGGED_IN = "1000";

    /**
     * default subContent
     */
    public static final String STATUS_DEFAULT = "0000";

    public static final int MAX_RETRY_TIMES = 4;

    /**
     * 当前上报状态的缓存
     */
    public String lastReportedState;

    /**
     * 推送token
     */
    public String pushToken = null;

    /**
     * token上报辅助
     */
    public SyncTokenHelper tokenReporter = new SyncTokenHelper(this);

    /**
     * The constructor is public, so instances besides the singleton can be built; each one gets
     * its own token cache, state cache and SyncTokenHelper.
     */
    public PushManager() {
    }

    /**
     * 单例模式支持
     */
    public static class SingletonHolder {
        /**
         * The holder class is initialized on the first call to get(), so the instance is created
         * lazily, and the JVM's class initialization makes that creation happen once.
         */
        public static final PushManager INSTANCE = new PushManager();

        public static PushManager get() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static PushManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 登录回调
     *
     * @param loginRsp
     */
    private void onLoginStatusChanged(LoginResponse loginRsp) {
        // Ignores loginRsp and re-runs the switch logic; it is registered by changePushTurn while
        // the user is logged out.
        handlePushTurnChange();
    }

    private void reportRecordToken(PushRecord record) {
        // With a null record, isAgree stays false and subContent stays "", which reportPushStatus
        // later treats as STATUS_DEFAULT.
        boolean isAgree = false;
        String subContent = "";
        if (record != null) {
            isAgree = PushRecordUtils.convertRecord2Boolean(record.getIsAgree());
            subContent = record.getSubContent();
        }
        // subContent is passed as reportPushToken's second argument, which reportTokenAsync hands
        // to reportPushStatus as a subContent string.
        reportPushToken(isAgree, subContent);
    }

    private void handleRecordStatus(PushRecord record, boolean result) {
        if (record != null) {
            // Callback for PushAgreementManager.queryPushStatus; when no record exists, "0000" is
            // used, so the first character is "0" and the switch ends up off.
            reportPushStatus(result, record.getSubContent());
        } else {
            // 没有记录时使用默认状态
            reportPushStatus(result, STATUS_DEFAULT);
        }
    }

    private void onPushStatusQueried(PushRecord record, boolean result) {
        // The record is not used; only the queried result decides the switch.
        setReceiveNotifyMsg(result);
    }

    private void reportTokenAsync(String oldPushToken, boolean isAgree) {
        // Runs on a background thread, started from reportPushToken, so the direct getToken call
        // inside fetchPushToken happens off the caller's thread; if that call fails, pushToken can
        // still be null below.
        fetchPushToken();
        if (CountryManager.getInstance().isInEurope()) {
            // In Europe, a non-blank subContent is applied at once, while a blank one triggers a
            // status query whose answer arrives in handleRecordStatus.
            if (StringUtils4.isNotBlank(oldPushToken)) {
                reportPushStatus(isAgree, oldPushToken);
            } else {
                PushAgreementManager.getInstance().queryPushStatus(this::handleRecordStatus);
            }
        } else {
            // Outside Europe the token is reported with flag "1" for agree and "2" otherwise, with
            // no deduplication through lastReportedState.
            PushTokenReporter.reportPushToken(pushToken, isAgree ? "1" : "2");
            getInstance().reportToken(pushToken);
        }
    }

    /**
     * 上报给最新的状态
     *
     * @param isAgree true,open the push for notification.
     */
    private void reportPushStatus(boolean isAgree, String subContent) {
        if (StringUtils4.isBlank(subContent)) {
            subContent = STATUS_DEFAULT;
        }
        // Only the first character counts. For example, subContent "1011" with isAgree true gives
        // oldPushStatus "1", newPushStatus "11", report flag "1" and a switch that is turned on.
        // With "0000" and isAgree true, the result is "21", flag "2" and the switch off.
        String oldPushStatus = String.valueOf(subContent.charAt(0));
        boolean isDarkStatus = StringUtils4.isEqual(oldPushStatus, "1");
        String oldPushByUser = isDarkStatus ? "1" : "2";
        String newPushStatus = oldPushByUser + (isAgree ? "1" : "0");
        // 同意信息和上次上报不一样时；token不能为空时
        if (!StringUtils4.isEqual(lastReportedState, newPushStatus) && StringUtils4.isNotBlank(pushToken)) {
            PushTokenReporter.reportPushToken(pushToken, StringUtils4.isEqual(newPushStatus, "11") ? "1" : "2");
            getInstance().reportToken(pushToken);
            // 缓存最后的状态
            lastReportedState = newPushStatus;
        }
        // The switch is opened only when the stored first character is "1" and the user agrees;
        // every other combination closes it, even if the report above was skipped.
        boolean isPassiveFactor = StringUtils4.isEqual(oldPushStatus, "1") && isAgree;
        setReceiveNotifyMsg(isPassiveFactor);
    }

    /**
     * 请求华为push token
     */
    private void fetchPushToken() {
        // In basic service mode the cache is cleared and no request is made, so callers see a null
        // token.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            pushToken = null;
            AppLog2.w(TAG, "getPushToken basicServiceMode return");
            return;
        }
        // A cached token is reused. The request is made only while pushToken is null, and an
        // ApiException leaves it null.
        if (pushToken == null) {
            String appId;
            // The Ali variant uses a fixed app id literal; other variants read client/app_id from
            // AppConfig, and requestHmsToken and DeleteTokenTask choose it the same way.
            if (AppSignatureChecker.isAliVersion()) {
                appId = "YOUR_HMS_APP_ID";
            } else {
                AppConfig reader = AppConfig.fromContext(AppContext2.getContext());
                appId = reader.getString("client/app_id");
            }
            try {
                pushToken = HmsInstanceId.getInstance(AppContext2.getContext()).getToken(appId, "HCM");
            } catch (ApiException ex) {
                AppLog2.e(TAG, "reportPushToken hms push getToken ApiException ErrorCode: " + ex.getStatusCode());
            }
        }
    }

    private void requestHmsToken() {
        String appId;
        // Unlike fetchPushToken, this always asks HMS and then calls setToken to report the
        // result; on ApiException the previous pushToken is kept and nothing is reported.
        try {
            if (AppSignatureChecker.isAliVersion()) {
                appId = "YOUR_HMS_APP_ID";
            } else {
                AppConfig reader = AppConfig.fromContext(AppContext2.getContext());
                appId = reader.getString("client/app_id");
            }
            String token = HmsInstanceId.getInstance(AppContext2.getContext()).getToken(appId, "HCM");
            this.pushToken = token;
            setToken(token);
        } catch (ApiException e) {
            AppLog2.e(TAG, "hms push getToken exception");
        }
    }

    /**
     * 修改时
     */
    private void handlePushTurnChange() {
        AppLog2.i(TAG, "onChangePushTurn");
        // Kid mode forces the switch off without a query; otherwise the queried agreement status
        // sets it through onPushStatusQueried.
        if (PersonalizedHelper.getInstance().isKidMode()) {
            setReceiveNotifyMsg(false);
        } else {
            PushAgreementManager.getInstance().queryPushStatus(this::onPushStatusQueried);
        }
    }

    /**
     * 修改push通知栏开关状态（支持动态开关）
     *
     * @param isOpen true:打开通知栏，false:关闭通知栏
     */
    public void changePushState(boolean isOpen) {
        AppLog2.d(TAG, "changePushState state: " + isOpen);
        if (isOpen) {
            // 打开通知栏
            openReceiveNotifyMsg();
        } else {
            // 关闭通知栏
            closeReceiveNotifyMsg();
        }
    }

    /**
     * 根据登录状态切换push开关
     */
    public void changePushTurn() {
        // When logged out, the work is deferred: a login callback is added on every such call and
        // handlePushTurnChange runs from it later.
        if (LoginManager3.getInstance().getAccountInfo().getLoginStatus() == LoginStatus.NONE) {
            // 没登陆情况下，监听登录状态
            AppLog2.i(TAG, "changePushTurn not login");
            LoginManager3.getInstance().addLoginCallback(this::onLoginStatusChanged);
            return;
        }
        handlePushTurnChange();
    }

    /**
     * 清空push缓存
     */
    public void clearPushBefore() {
        // Set to "" rather than null, which still differs from any two-character state, so the
        // next reportPushStatus with a token reports again.
        lastReportedState = "";
        pushToken = null;
    }

    @Override
    public void closePush() {
        // The switch is turned off first (on EMUI 5.1 or higher only), the HMS token is deleted on
        // a background thread, then the cached token is dropped.
        closeReceiveNotifyMsg();
        ThreadPoolUtil.backgroundSubmit(new DeleteTokenTask());
        pushToken = null;
    }

    /**
     * 关闭通知栏消息
     */
    public void closeReceiveNotifyMsg() {
        AppLog2.d(TAG, "closeReceiveNotifyMsg");
        // 仅EMUI 5.1及以上关闭通知栏消息
        if (EmuiUtils.isEMUI51orHigher()) {
            setReceiveNotifyMsg(false);
        }
    }

    @Override
    public void deleteToken(String cacheToken) {
        AppLog2.d(TAG, "deleteToken");
        // cacheToken is ignored: the cache is cleared at once, and the HMS delete runs later on a
        // background thread.
        pushToken = null;
        ThreadPoolUtil.backgroundSubmit(new DeleteTokenTask());
    }

    /**
     * 获取push同意状态
     *
     * @return 是否开启了推送
     */
    public boolean getPushNotifyStatus() {
        // 获取标记的同意状态
        boolean result = true;
        // Phone, pad and e-ink variants report false in kid mode or basic service mode, and
        // otherwise read green_push_sp with a default of false. Other variants read user_sp
        // key_notify_data_push with a default of true.
        if (AppSignatureChecker.isPhonePadVersion() || AppSignatureChecker.isEinkVersion()) {
            if (PersonalizedHelper.getInstance().isKidMode() || ServiceModeHelper.getInstance().isBasicServiceMode()) {
                result = false;
                AppLog2.w(TAG, "getPushNotifyStatus kid mode or basic service mode!");
            } else {
                result = SpUtils.getBoolean("green_push_sp", "sp_key_screen_push_isopen", false);
            }
        } else {
            result = SpUtils.getBoolean("user_sp", "key_notify_data_push", result);
        }
        return result;
    }

    @Override
    public void getToken(String cacheToken) {
        // In basic service mode this returns before registerUserLogin, so neither the token
        // request nor the login registration happens.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            pushToken = null;
            AppLog2.w(TAG, "getToken basicServiceMode return");
            return;
        }
        // The HMS request runs in the background and reports through setToken when it finishes.
        // registerUserLogin is called right away, before any new token arrives, and cacheToken is
        // not used.
        ThreadPoolUtil.backgroundSubmit(() -> requestHmsToken());
        tokenReporter.registerUserLogin();
    }

    /**
     * push冷启动是否打开闪屏
     *
     * @return push冷启动是否打开闪屏
     */
    public boolean isPushColdStartOpenSplash() {
        return SpUtils.getBoolean("config_sp",
                "push_cold_start_open_splash", true);
    }

    /**
     * push热启动是否打开闪屏
     *
     * @return push热启动是否打开闪屏
     */
    public boolean isPushWarmStartOpenSplash() {
        return SpUtils.getBoolean("config_sp",
                "push_warm_start_open_splash", true);
    }

    @Override
    public boolean checkNotificationOpen() {
        return false;
    }

    public boolean isPushServiceCountry() {
        return true;
    }

    /**
     * 是否在系统中开启通知
     *
     * @param context 入参
     * @return 是否在系统中开启通知
     */
    public boolean isSystemNotificationEnable(final Context context) {
        // A null context yields false instead of an exception.
        if (context == null) {
            AppLog2.e(TAG, "isSystemNotificationEnable context is null");
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 是否为欧洲环境
     *
     * @return 是否为欧洲环境
     */
    public boolean isVisitorTmsAspiegel() {
        return CountryManager.getInstance().isInEurope();
    }

    /**
     * 开启通知栏消息
     */
    public void openReceiveNotifyMsg() {
        AppLog2.d(TAG, "openReceiveNotifyMsg");
        setReceiveNotifyMsg(true);
    }

    /**
     * 刷新push token
     */
    @Override
    public void refreshToken() {
        // 按push同意状态打开通知栏消息
        if (getPushNotifyStatus()) {
            // This can only open the switch; when the stored status is false, the current switch
            // is left as it is.
            openReceiveNotifyMsg();
        }
        getToken("");
    }

    /**
     * 上报push token
     *
     * @param isAgree true open the push.
     */
    public void reportPushToken(boolean isAgree, String oldPushToken) {
        AppLog2.i(TAG, "reportPushToken agree: " + isAgree);
        // In China, isAgree and oldPushToken are ignored; getToken fetches a fresh token and
        // setToken reports it. Elsewhere reportTokenAsync does the work off the caller thread.
        if (CountryManager.getInstance().isChina()) {
            getToken("");
            AppLog2.d(TAG, "reportPushToken is china!");
        } else {
            ThreadPoolUtil.backgroundSubmit(() -> reportTokenAsync(oldPushToken, isAgree));
        }
    }


    /**
     * 上报push token
     *
     * @param pushToken push token
     */
    public void reportToken(String pushToken) {
        // In basic service mode nothing is reported to SyncTokenHelper.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.w(TAG, "reportToken basicServiceMode return");
        } else {
            tokenReporter.reportToken(pushToken);
        }
    }

    /**
     * 上传V021事件
     *
     * @param actionType      actionType
     * @param subContentVal   subContentVal
     * @param isContainMarket 是否包含主动被动因素
     */
    public void reportV021Event(String actionType, String subContentVal, boolean isContainMarket) {
        AppLog2.i(TAG, "reportV021Event: " + actionType);
        String after = subContentVal;
        // For a blank value, the result is "11000" with the market flag and "00000" without it.
        // Otherwise the flag digit is prefixed, so "1111" with the flag becomes "11111".
        if (StringUtils4.isBlank(after)) {
            after = isContainMarket ? "11000" : "00000";
        } else {
            String activeStatus = isContainMarket ? "1" : "0";
            after = activeStatus + subContentVal;
        }
        String behaviourId = "1";
        // The saved value is read before saveV021After overwrites it, so the event carries the
        // previous and new values; swapping these two lines would make both the same.
        AnalysisReporter.onReportV021SettingModify(new V021Event(actionType, behaviourId, getSavedV021Value(), after));
        saveV021After(after);
    }

    private void saveV021After(String after) {
        SpUtils.put("green_push_sp", "sp_key_screen_push_v021_before_value", after);
    }

    private String getSavedV021Value() {
        // 获取到的是指设置之前的值
        return SpUtils.getString("green_push_sp", "sp_key_screen_push_v021_before_value");
    }

    /**
     * 欧盟推送弹窗V021事件
     */
    public void reportV021EventForPushDialog(String actionType) {
        String subContentVal = "";
        if (CountryManager.getInstance().isInEurope()) {
            // In Europe this gives "1111" when logged in and "1000" otherwise, which
            // reportV021Event turns into "11111" or "11000". Outside Europe the blank value
            // becomes "11000".
            subContentVal = LoginManager3.getInstance().checkAccountState() ? "1111" : STATUS_NOT_LOGGED_IN;
        }
        getInstance().reportV021Event(actionType, subContentVal, true);
    }

    /**
     * 保存欧洲区的推送状态
     */
    public void saveEuropeContent(String content) {
        if (!CountryManager.getInstance().isInEurope()) {
            return;
        }
        // Nothing is saved outside Europe, and a failed account check stores "1000" instead of the
        // given content.
        String fail = LoginManager3.getInstance().checkAccountState() ? content : STATUS_NOT_LOGGED_IN;
        SpUtils.put("green_push_sp", "sp_key_screen_push_fail_europe", fail);
    }

    /**
     * 设置push冷启动是否打开闪屏
     *
     * @param isPushColdStartOpenSplash true 冷启动开屏 false 冷启动不开屏
     */
    public void setPushColdStartOpenSplash(boolean isPushColdStartOpenSplash) {
        SpUtils.put("config_sp",
                "push_cold_start_open_splash", isPushColdStartOpenSplash);
    }

    /**
     * 设置push热启动是否打开闪屏
     *
     * @param isPushWarmStartOpenSplash true 热启动开屏 false 热启动不开屏
     */
    public void setPushWarmStartOpenSplash(boolean isPushWarmStartOpenSplash) {
        SpUtils.put("config_sp",
                "push_warm_start_open_splash", isPushWarmStartOpenSplash);
    }

    /**
     * 设置通知栏消息接收
     *
     * @param isOpen false:关闭通知栏消息，true:打开通知栏消息
     */
    @Override
    public void setReceiveNotifyMsg(boolean isOpen) {
        // 切换到异步线程
        ThreadPoolUtil.backgroundSubmit(() -> {
            // Both the HMS call and the listener registration happen on a background thread. The
            // listener saves the requested value on completion without checking whether the task
            // succeeded.
            Task<Void> turnTask;
            if (isOpen) {
                turnTask = HmsMessaging.getInstance(AppContext2.getContext()).turnOnPush();
                turnTask.addOnCompleteListener(task -> {
                    AppLog2.i(TAG, "turnOnPush Complete");
                    savePushSwitch(isOpen);
                });
            } else {
                turnTask = HmsMessaging.getInstance(AppContext2.getContext()).turnOffPush();
                turnTask.addOnCompleteListener(task -> {
                    AppLog2.i(TAG, "turnOffPush Complete");
                    savePushSwitch(isOpen);
                });
            }
        });
    }

    private void savePushSwitch(boolean isOpen) {
        // Phone, pad and e-ink variants save through PushAgreementHelper; other variants write the
        // same user_sp key that getPushNotifyStatus reads for them.
        if (AppSignatureChecker.isPhonePadVersion() || AppSignatureChecker.isEinkVersion()) {
            PushAgreementHelper.getInstance().savePushRecordWithSP(isOpen);
        } else {
            SpUtils.put("user_sp", "key_notify_data_push", isOpen);
        }
    }

    @Override
    public void setToken(String pushToken) {
        // The token is cached before reporting. Ali, overseas-China and Hemingway-China builds
        // report it directly; the others first query the stored push record and report through
        // reportRecordToken.
        this.pushToken = pushToken;
        // 上传Token
        if (AppSignatureChecker.isAliVersion() || CountryManager.getInstance().isOverseaChinaArea() || CountryManager.getInstance().isHemingwayChinaArea()) {
            reportToken(pushToken);
        } else {
            PushRecordHelper.getInstance().queryPushRecord(this::reportRecordToken);
        }
    }

    /**
     * 跳转系统通知栏设置页
     *
     * @param context 入参
     */
    public void startSystemNotificationSetting(final Context context) {
        if (context == null) {
            AppLog2.e(TAG, "startSystemNotificationSetting context is null");
            return;
        }
        Intent localIntent = new Intent();
        // 直接跳转到应用通知设置的代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, PackageUtils.getPackageName());
        } else {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra("app_package", PackageUtils.getPackageName())
                    .putExtra("app_uid", context.getApplicationInfo().uid);
        }
        ActivityUtils2.safeStartActivity(context, localIntent);
    }

    /**
     * 关闭push
     */
    public void turnOffPush() {
        // 关闭推送
        setReceiveNotifyMsg(false);
    }

    /**
     * Deletes the HMS token using the same app id choice as the token requests; it is meant to run
     * through ThreadPoolUtil.backgroundSubmit, and an ApiException is only logged.
     */
    public static class DeleteTokenTask implements Runnable {
        @Override
        public void run() {
            try {
                AppConfig config = AppConfig.fromContext(AppContext2.getContext());
                String appId = AppSignatureChecker.isAliVersion() ? "YOUR_HMS_APP_ID" : config.getString("client/app_id");
                HmsInstanceId.getInstance(AppContext2.getContext()).deleteToken(appId, "HCM");
            } catch (ApiException ex) {
                AppLog2.e(TAG, "hms push deleteToken exception");
            }
        }
    }
}
