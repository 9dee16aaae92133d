/*
 * Public entry point of the audiobook SDK, a lazily created singleton the host app uses to
 * initialize the SDK, subscribe to account changes, log in and forward activity results. init must
 * run first, since it stores the application context in SdkContext and AccountConfig and starts
 * LoginManager and networking. login builds an AccountRequest and chooses a LoginManager call by
 * LoginMode, while register and unregister go to the ACCOUNT_CHANGE DispatchManager. destroy
 * releases LoginManager.
 */
package com.huawei.reader.audiobooksdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.reader.audiobooksdk.impl.account.AccountConfig;
import com.huawei.reader.audiobooksdk.impl.account.LoginManager;
import com.huawei.reader.audiobooksdk.impl.account.constant.LoginType;
import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.huawei.reader.common.account.model.AccountInfo;
import com.huawei.reader.audiobooksdk.impl.account.model.AccountRequest;
import com.huawei.reader.audiobooksdk.impl.account.model.AccountRequestParam;
import com.huawei.reader.audiobooksdk.impl.app.SdkContext;
import com.huawei.reader.audiobooksdk.impl.dispatch.DispatchManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.network.NetworkStartup;
import com.huawei.reader.audiobooksdk.impl.utils.AppUtils;

import java.lang.ref.WeakReference;

public final class AudioBookSdk {
    private static final String TAG = "Login_AudioBookSdk";

    private AudioBookSdk() {

    }

    /**
     * Holder class: INSTANCE is built when getInstance first loads Factory, and JVM class
     * initialization guarantees that happens once, even across threads.
     */
    private static class Factory {
        private static final AudioBookSdk INSTANCE = new AudioBookSdk();
    }

    public static AudioBookSdk getInstance() {
        return Factory.INSTANCE;
    }

    public enum LoginMode {
        /**
         * 强制登录
         */
        FORCE_LOGIN,

        /**
         * 静默登录
         */
        SILENCE_LOGIN,

        /**
         * 更新登录，清空账号信息后静默登录
         */
        UPDATE_LOGIN
    }

    /**
     * 初始化有声SDK上下文
     *
     * @param context 上下文
     */
    public void init(Context context, int appName) {
        // Context and logging are set up before the legality check so a rejection can still be
        // logged; when AppUtils.isLegalApp fails, AccountConfig, LoginManager and networking are
        // left uninitialized.
        SdkContext.init(context.getApplicationContext());
        AudioBookSdkHelpUtils.initLogger();
        Logger.i(TAG, "init()");
        if (!AppUtils.isLegalApp()) {
            Logger.e(TAG, "the host app is illegal");
            return;
        }
        // The application context is stored instead of the caller's, so an Activity passed to init
        // is not held for the SDK's lifetime.
        AccountConfig.getInstance().setContext(context.getApplicationContext());
        AccountConfig.getInstance().setLoginType(LoginType.HmsLogin);
        LoginManager.getInstance().init();
        NetworkStartup.getInstance();
        NetworkStartup.init();
    }

    /**
     * 注册账号变化监听
     */
    public void register(DispatchManager.TopicType topicType, ThreadMode threadMode,
                         IAccountChangeCallback iAccountChangeCallback) {
        Logger.i(TAG, "register()");
        // Callbacks always go to the ACCOUNT_CHANGE manager; registering the same callback twice
        // under one thread mode keeps a single entry.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(threadMode, iAccountChangeCallback);
    }

    /**
     * 取消监听登录数据
     */
    public void unregister(DispatchManager.TopicType topicType, ThreadMode threadMode,
                           IAccountChangeCallback iAccountChangeCallback) {
        // Removes the callback from the lists of every thread mode in the ACCOUNT_CHANGE manager,
        // whatever threadMode is passed.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .unregister(iAccountChangeCallback);
    }

    /**
     * SDK 帐户登录
     *
     * @param activity 华为账户activity
     */
    public void login(LoginMode loginMode, IHwAudioSdkLoginCallBack iHwAudioSdkLoginCallBack, Activity activity) {
        Logger.i(TAG, "login() ");
        // The activity is held weakly so a pending request does not keep a finished activity in
        // memory.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setActivity(activityWeakReference);
        AccountRequestParam hwAccountRequestParam = new AccountRequestParam();
        // The LoginMode value itself is stored under the forceLogin key, for every mode.
        hwAccountRequestParam.put("forceLogin", loginMode);
        accountRequest.setReqParams(hwAccountRequestParam);
        if (LoginMode.FORCE_LOGIN == loginMode) {
            LoginManager.getInstance().login(accountRequest, iHwAudioSdkLoginCallBack);
        } else if (LoginMode.SILENCE_LOGIN == loginMode) {
            LoginManager.getInstance().autoLogin(accountRequest, iHwAudioSdkLoginCallBack);
        } else if (LoginMode.UPDATE_LOGIN == loginMode) {
            // UPDATE_LOGIN first replaces the account with an empty AccountInfo, then runs the
            // same silent login as SILENCE_LOGIN; a null mode falls through to the last branch and
            // only logs.
            LoginManager.getInstance().setAccountInfo(new AccountInfo());
            LoginManager.getInstance().autoLogin(accountRequest, iHwAudioSdkLoginCallBack);
        } else {
            Logger.i(TAG, "login() ");
        }
    }

    public void doHuaweiOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The host forwards its onActivityResult arguments here unchanged and LoginManager handles
        // them.
        LoginManager.getInstance().doHuaweiOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void destroy() {
        Logger.i(TAG, "destroy()");
        LoginManager.getInstance().release();
    }
}
