/*
 * Wraps the QTSDK for logging in with the account's open id and for fetching a program's play URL.
 * Every SDK entry point here first calls init when isInit is false. init sets isInit only after
 * QTSDK.init has run, so a failed precondition leaves it false and a later call tries again.
 * getProgramUrl logs in first when the account needs it, then calls requestUrl. The SDK answer
 * then goes to QTCallbackImpl.done, which uses getPlayUrl and sortByBitrate to pick a single URL
 * by bitrate. Login outcomes are written back to the account held by LoginManager.
 */
package com.huawei.reader.common.partner.qingting;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.partner.qingting.callback.GetQTProgramUrlCallback;
import com.huawei.reader.common.partner.qingting.callback.OnLoginQTCallback;
import com.huawei.reader.common.start.impl.QTServerImpl;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.config.DefaultConfigLoader;

import fm.qingting.qtsdk.OnQTLoginListener;
import fm.qingting.qtsdk.QTCallback;
import fm.qingting.qtsdk.QTEdition;
import fm.qingting.qtsdk.QTEditionResult;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.QTSDK;
import fm.qingting.qtsdk.QTUserToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * 蜻蜓SDK工具类
 */
public class QTSDKUtils {
    /**
     * log tag
     */
    public static final String TAG = "ReaderCommon_QTSDKUtils";
    /**
     * Passed to QTSDK.init together with the context.
     */
    public static final String CLIENT_ID = "YOUR_QT_CLIENT_ID";

    public static final String QT_RELEASE_PATH = "/huawei.open.qingting.fm";

    /**
     * getPlayUrl treats a bitrate at or below 96 as standard and anything above it as HD.
     */
    public static final int STANDARD_BITRATE = 96;

    public static final int LIST_INIT_CAPACITY = 2;

    /**
     * 蜻蜓节目来源类型
     */
    public static final String QT_SOURCE_URL = String.valueOf(6);

    /**
     * This flag is shared by every static method. It stays false when init returns early, so the
     * next SDK call retries initialisation.
     */
    public static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * 更新环境地址
     */
    public static void updateHost() {
        // If init returns early because there is no default config, setServerUrl below still runs.
        if (!isInit.get()) {
            Logger.i(TAG, "updateHost not init start init sdk");
            init(AppContext.getContext());
        }
        QTSDK.setServerUrl(HRRequestSDK.getPartnerRequestConfig().getUrlQingtingServer());
    }

    /**
     * 第三方（蜻蜓）账号登录
     */
    public static void thirdPartLogin() {
        // Passes a null callback, so the outcome is only recorded on the account and nobody is
        // notified.
        if (LoginManager.getInstance().getAccountInfo().isNeedReLoginQT()) {
            thirdPartLogin(null);
        }
    }

    /**
     * 第三方（蜻蜓）账号登录
     *
     * @param onLoginQTCallBack 登陆蜻蜓回调接口
     */
    public static void thirdPartLogin(final OnLoginQTCallback onLoginQTCallBack) {
        final IAccountInfo accountInfo = LoginManager.getInstance().getAccountInfo();
        // With a blank open id the SDK is never called. The account's QT state is reset and the
        // callback gets false.
        if (StringUtils.isBlank(accountInfo.getHwOpenId())) {
            Logger.e(TAG, "thirdPartLogin: accountInfo id is blank");
            loginQTFail(accountInfo, onLoginQTCallBack);
            return;
        }

        if (!isInit.get()) {
            Logger.i(TAG, "thirdPartLogin not init start init sdk");
            init(AppContext.getContext());
        }

        QTSDK.login(accountInfo.getHwOpenId(), new OnQTLoginListener() {
            @Override
            public void onCancel() {
                Logger.i(TAG, "login qt cancel");
                loginQTFail(accountInfo, onLoginQTCallBack);
            }

            @Override
            public void onComplete(QTUserToken userToken) {
                // A completion without a token counts as a failure, the same as cancel and
                // exception.
                if (userToken == null) {
                    Logger.e(TAG, "userToken is null");
                    loginQTFail(accountInfo, onLoginQTCallBack);
                } else {
                    // Marks the account as logged in with the token's expiry time, then stores the
                    // updated account back through setAccountInfo.
                    accountInfo.setLoggedInQT(true);
                    accountInfo.setQtExpiresTime(userToken.getExpiresTime());
                    LoginManager.getInstance().setAccountInfo(accountInfo);
                    if (onLoginQTCallBack != null) {
                        onLoginQTCallBack.onLogin(true);
                    }
                }
            }

            @Override
            public void onException(QTException cause) {
                // The cause may be null; it is logged only when present, and failure is reported
                // either way.
                if (cause != null) {
                    Logger.e(TAG, "errorCode:" + cause.getErrorCode() + ",message:", cause);
                }
                loginQTFail(accountInfo, onLoginQTCallBack);
            }
        });
    }

    /**
     * 判断是否为蜻蜓节目
     *
     * @param source 来源
     * @return true为蜻蜓节目 false非蜻蜓节目
     */
    public static boolean isQTProgram(String source) {
        return QT_SOURCE_URL.equals(source);
    }

    /**
     * 向蜻蜓服务器请求播放地址
     *
     * @param bookId              书籍Id
     * @param chapterId           章节ID
     * @param getQTProgramUrlCallback 请求图书地址回调
     */
    public static void getProgramUrl(final int bookId, final int chapterId,
            final GetQTProgramUrlCallback<String> getQTProgramUrlCallback) {
        Logger.i(TAG, "getProgramUrl ");
        if (LoginManager.getInstance().getAccountInfo().isNeedReLoginQT()) {
            thirdPartLogin(new OnLoginQTCallback() {
                @Override
                public void onLogin(boolean loginSuccess) {
                    // The URL is requested whether loginSuccess is true or false.
                    requestUrl(bookId, chapterId, getQTProgramUrlCallback);
                }
            });
        } else {
            requestUrl(bookId, chapterId, getQTProgramUrlCallback);
        }
    }

    /**
     * 清除内存中的token
     */
    public static void clear() {
        QTSDK.clear();
    }

    /**
     * Initialises lazily, then hands the SDK a QTCallbackImpl that wraps the caller's callback.
     * The result comes back through QTCallbackImpl.done, not through a return value.
     */
    public static void requestUrl(int bookId, int chapterId, GetQTProgramUrlCallback<String> getQTProgramUrlCallback) {
        if (!isInit.get()) {
            Logger.i(TAG, "requestUrl not init start init sdk");
            init(AppContext.getContext());
        }
        QTSDK.requestProgramUrl(bookId, chapterId, new QTCallbackImpl(getQTProgramUrlCallback));
    }

    public static void init(@NonNull Context context) {
        Logger.i(TAG, "isInit:" + isInit);
        if (isInit.get()) {
            Logger.i(TAG, "QTSDK is has init");
            return;
        }
        // A missing default config returns before the flag is set. Callers still go on to call
        // QTSDK afterwards.
        if (DefaultConfigLoader.getDefaultConfig() == null) {
            Logger.w(TAG, "init default config is null return");
            return;
        }
        String urlQingtingServer = HRRequestSDK.getPartnerRequestConfig().getUrlQingtingServer();
        // A URL that is neither https nor http, such as an empty one, triggers
        // QTServerImpl.execute, and then the URL is read again. Whatever that second read returns
        // is used without being checked again.
        if (!UrlUtils.isHttpsUrl(urlQingtingServer) && !UrlUtils.isHttpUrl(urlQingtingServer)) {
            QTServerImpl qtServer = new QTServerImpl();
            qtServer.execute();
            urlQingtingServer = HRRequestSDK.getPartnerRequestConfig().getUrlQingtingServer();
        }
        // The server URL is set before QTSDK.init, and the flag is raised only after both calls.
        QTSDK.setServerUrl(urlQingtingServer);
        QTSDK.init(context, CLIENT_ID);
        isInit.set(true);
    }

    /**
     * Clears the logged-in flag and the expiry time, stores the account back, and then tells the
     * optional callback false.
     */
    public static void loginQTFail(@NonNull IAccountInfo accountInfo, OnLoginQTCallback onLoginQTCallBack) {
        accountInfo.setLoggedInQT(false);
        accountInfo.setQtExpiresTime(null);
        LoginManager.getInstance().setAccountInfo(accountInfo);
        if (onLoginQTCallBack != null) {
            onLoginQTCallBack.onLogin(false);
        }
    }

    /**
     * QTSDK获取音频返回回调
     */
    public static class QTCallbackImpl implements QTCallback<QTEditionResult> {

        /**
         * May be null. done checks it before each use, so a null callback makes done only log.
         */
        public GetQTProgramUrlCallback<String> getQTProgramUrlCallback;

        public QTCallbackImpl(GetQTProgramUrlCallback<String> callback) {
            getQTProgramUrlCallback = callback;
        }

        @Override
        public void done(QTEditionResult result, QTException cause) {
            String playUrl;
            if (cause == null) {
                // With neither an exception nor a result, done only logs, and the callback
                // receives neither getProgramUrl nor onError.
                if (result == null) {
                    Logger.e(TAG, "editions is null");
                } else {
                    List<QTEdition> editions = result.getEditions();
                    if (getQTProgramUrlCallback != null) {
                        // playUrl is null when no edition qualifies, and that null is passed on to
                        // the callback as is.
                        playUrl = getPlayUrl(editions);
                        getQTProgramUrlCallback.getProgramUrl(playUrl);
                    }
                }
            } else {
                int resultCode = cause.getErrorCode();
                Logger.e(TAG, "resultCode:" + resultCode);

                // Forwards the SDK error code together with the exception to the caller.
                if (getQTProgramUrlCallback != null) {
                    getQTProgramUrlCallback.onError(resultCode, cause);
                }
            }
        }
    }

    /**
     * Picks the highest standard bitrate, or failing that the lowest HD one. For bitrates 128, 48,
     * 96 and null, sorting gives null, 48, 96, 128. The null one is skipped, standard holds 48 and
     * 96, HD holds 128, and the URL for 96 is returned. With only 128 and 192, standard is empty
     * and the URL for 128 is returned.
     */
    public static String getPlayUrl(List<QTEdition> points) {
        // sortByBitrate sorts the caller's list in place and returns that same list.
        List<QTEdition> sortPoints = sortByBitrate(points);

        if (CollectionUtils.isNotEmpty(sortPoints)) {
            List<String> standard = new ArrayList<>(LIST_INIT_CAPACITY);
            List<String> hd = new ArrayList<>(LIST_INIT_CAPACITY);
            for (QTEdition point : sortPoints) {
                if (point == null) {
                    continue;
                }

                if (point.getBitrate() != null) {
                    if (point.getBitrate() <= STANDARD_BITRATE) {
                        // getUrlFromEdition can return null, and that null is still added, so the
                        // chosen entry itself can be null.
                        standard.add(getUrlFromEdition(point));
                    } else {
                        hd.add(getUrlFromEdition(point));
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(standard)) {
                return standard.get(standard.size() - 1);
            }
            if (CollectionUtils.isNotEmpty(hd)) {
                return hd.get(0);
            }
        }
        return null;
    }

    /**
     * Sorts in ascending order of bitrate. A null edition compares as equal to anything. When
     * CollectionUtils.isNotEmpty is false, the list is returned untouched.
     */
    public static List<QTEdition> sortByBitrate(List<QTEdition> origin) {
        if (CollectionUtils.isNotEmpty(origin)) {
            Collections.sort(origin, new Comparator<QTEdition>() {
                @Override
                public int compare(QTEdition o1, QTEdition o2) {
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    // An edition without a bitrate sorts first; getPlayUrl skips it.
                    return Integer.compare(o1.getBitrate() == null ? 0 : o1.getBitrate(),
                        o2.getBitrate() == null ? 0 : o2.getBitrate());
                }
            });
        }
        return origin;
    }

    /**
     * Returns the first URL of the edition, or null when CollectionUtils.isNotEmpty reports its
     * list as empty.
     */
    public static String getUrlFromEdition(@NonNull QTEdition qtEdition) {
        List<String> urls = qtEdition.getUrl();
        if (CollectionUtils.isNotEmpty(urls)) {
            return urls.get(0);
        }
        return null;
    }
}
