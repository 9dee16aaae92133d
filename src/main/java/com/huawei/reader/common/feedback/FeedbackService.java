/*
 * Connects the app to a feedback SDK through one shared instance. Call init first: it stores
 * channel and country values and registers for login results. gotoFeedback then starts the SDK
 * with a Builder of device and app fields. FeedbackSdkListener receives the SDK's init result. It
 * pushes the remaining settings, such as the access token, country code and log server values, and
 * opens the feedback page if the calling activity is still alive. Token errors from the SDK start
 * an account refresh, and successful login results pass the new token to the SDK.
 */
package com.huawei.reader.common.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.LanguageUtils;
import unnamed.PackageUtils;
import unnamed.PhoneInfoUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.feedback.utils.OnReadListener;
import com.huawei.phoneservice.feedback.utils.SdkProblemManager;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.dispatch.LoginNotifierManager;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.application.BaseApplication;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.lang.ref.WeakReference;

/**
 * 反馈类
 */
public class FeedbackService implements ILoginCallback {
    public static final String TAG = "ReaderCommon_FeedbackService";

    /**
     * Created eagerly; getInstance always returns this instance.
     */
    public static final FeedbackService FAQ_SERVICE = new FeedbackService();

    public static final String FAQ_LOG_SERVER_APP_ID = "YOUR_LOG_SERVER_APP_ID";

    public static final String FAQ_LOG_SERVER_APP_KEY = "YOUR_LOG_SERVER_APP_KEY";

    public static final String FILE_PROVIDE_NAME = PackageUtils.getPackageName() + ".fileProvider";

    // 自有上传日志传输路径
    public static final String FAQ_LOG_SERVER_LOG_PATH = "log";

    public static final String FAQ_ENABLE_VISITOR = "2";

    public String mAppCountryCode;

    public String mCountry;

    public String mChannel;

    /**
     * Uses the values set by init, so calling gotoFeedback before init sends null channel and
     * country.
     */
    private Builder createBuilder() {
        Builder builder = new Builder();
        String versionName = PackageUtils.getVersionName();
        Logger.i(TAG, versionName);
        builder.set("channel", mChannel);
        builder.set("country",mCountry);
        builder.set("language", LanguageUtils.getLanguage());
        builder.set("appVersion", versionName);
        builder.set("shaSN", getShaSn());
        return builder;
    }

    /**
     * 单例获取
     *
     * @return 获取实例
     */
    public static FeedbackService getInstance() {
        return FAQ_SERVICE;
    }

    public static String getShaSn() {
        String uid = PhoneInfoUtils.getUdid();
        if (StringUtils.isBlank(uid)) {
            uid = PhoneInfoUtils.getImei(AppContext.getContext());
            // Falls back from UDID to IMEI, and from IMEI to a UUID when the IMEI is blank or the
            // fixed all-zero value.
            if (StringUtils.isBlank(uid) || StringUtils.isEqual("000000000000000", uid)) {
                uid = PhoneInfoUtils.getUUID();
            }
        }
        // Only the SHA-256 hash of the identifier is sent, never the raw value.
        return SHA.sha256Encrypt(uid);
    }

    /**
     * 检查未读消息
     *
     * @param activity   调用方页面
     * @param readResult 返回未读数结果及相关未读信息
     */
    public void checkUnRead(Context activity, OnReadListener readResult) {
        SdkProblemManager.getManager().getUnread(activity, null, readResult);
    }

    /**
     * 跳转到反馈页面
     *
     * @param activity 调用方页面
     */
    public void gotoFeedback(Activity activity) {
        if (activity == null) {
            Logger.e(TAG, "gotoFeedback failed ! activity is null");
            return;
        }

        BaseApplication.getInstance().initFeedback();

        Logger.i(TAG, "start gotoFeedback");
        SdkProblemManager.getSdk()
                .init(activity.getApplication(), createBuilder(), new FeedbackSdkListener(activity, mAppCountryCode));
    }

    @Override
    public void loginComplete(LoginResponse response) {
        Logger.i(TAG, "get new AT ");
        // Only successful logins update the SDK token; failed results are ignored.
        if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
            SdkProblemManager.getSdk().saveSdk("accessToken",response.getAccountInfo().getAccessToken());
        }
    }

    /**
     * 意见反馈初始化
     *
     * @param appCountryCode 国家码
     */
    public void init(String channel, String country, String appCountryCode) {
        this.mChannel = channel;
        this.mCountry = country;
        this.mAppCountryCode = appCountryCode;
        // Callbacks are delivered to loginComplete on the main thread.
        LoginNotifierManager.getInstance().register(ThreadMode.MAIN, this);
    }

    public static class FeedbackSdkListener implements SdkListener {
        public final WeakReference<Activity> activity;

        public String mAppCountryCode;

        public FeedbackSdkListener(Activity activity, String appCountryCode) {
            this.activity = new WeakReference<>(activity);
            this.mAppCountryCode = appCountryCode;
        }

        private void initFeedback() {
            SdkProblemManager.getSdk().saveSdk("shaSN", getShaSn());
            SdkProblemManager.getSdk().saveSdk("romVersion", EmuiUtils.VERSION.EMUI_SDK);
            SdkProblemManager.setFileProvierAuthorities(FILE_PROVIDE_NAME);
            SdkProblemManager.getSdk().saveSdk("logServerAppId", FAQ_LOG_SERVER_APP_ID);
            String accessToken = LoginManager.getInstance().getAccountInfo().getAccessToken();
            SdkProblemManager.getSdk().saveSdk("accessToken", accessToken == null ? "" : accessToken);
            SdkProblemManager.getSdk().saveSdk("logServerPath", FAQ_LOG_SERVER_LOG_PATH);
            SdkProblemManager.getSdk().saveSdk("logServerSecretKey", FAQ_LOG_SERVER_APP_KEY);
            SdkProblemManager.getSdk().saveSdk("osVersion", Build.VERSION.RELEASE);
            SdkProblemManager.getSdk().saveSdk("countryCode", mAppCountryCode);
            SdkProblemManager.getSdk().saveSdk("Type", FAQ_ENABLE_VISITOR);
        }

        @Override
        public boolean haveSdkErr(String key) {
            // Only the "accessToken" key counts as an SDK error; every other key is logged and
            // returns false.
            boolean isHave = "accessToken".equals(key);
            Logger.w(TAG, "Feedback have SDK error log:" + key);
            return isHave;
        }

        @Override
        public void onSdkErr(String key, String msg) {
            Logger.e(TAG, "AT is invalid ");
            // key and msg are ignored; any error reported here starts an account data update using
            // a default request.
            LoginRequest loginRequest = new LoginRequest.Builder().build();
            LoginManager.getInstance().updateAccountData(loginRequest);
        }

        @Override
        public void onSdkInit(int isInit, int errorCode, String msg) {
            Activity act = activity.get();

            boolean go = false;
            if ((act != null) && !act.isDestroyed()) {
                go = true;
            }

            // 0 means the SDK initialised; any other value is only logged and the flow continues.
            if (isInit == 0) {
                Logger.i(TAG, "init is true:" + msg);
            } else {
                Logger.e(TAG, "init is false, ErrorCode:" + errorCode + ", ErrorMsg: " + msg);
            }

            // If the activity was garbage collected, the SDK settings are not saved and no page
            // opens.
            if (act == null) {
                Logger.e(TAG, "context is null, return");
                return;
            }
            // Runs for a destroyed but still referenced activity too, so settings are saved even
            // when no page opens.
            initFeedback();

            // Opens the page only for an activity that is still alive, e.g. a user who left the
            // page during init gets no navigation.
            if (go) {
                Logger.i(TAG, "init is true: gotoFeedback activity");
                SdkProblemManager.getManager().gotoFeedback(act, null, -1);
            }
        }
    }
}
