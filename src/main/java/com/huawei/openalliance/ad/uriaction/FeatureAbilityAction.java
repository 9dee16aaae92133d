/*
 * Opens a HarmonyOS ability described by the record's ability detail JSON, as one link in a
 * ChainableCheck chain. check() runs synchronous guards, and each failed guard notifies failure
 * and hands off to checkNext(). Once the guards pass, it arms a timeout and asks
 * AgdsServiceManager to load the service. The outcome then arrives asynchronously through the load
 * callback, a FaOpenCallbackManager result callback, or the timeout runnable. The load callbacks
 * and the timeout share the callbackDone flag, so only the first of them acts. FAOPENFAIL reports
 * carry -1 for setup and load errors, -2 when the service does not open, and -3 for a timeout.
 */
package com.huawei.openalliance.ad.uriaction;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.agd.api.ApiStatusCodes;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.startability.StartAbilityResponse;
import com.huawei.openalliance.ad.ChainableCheck;
import com.huawei.openalliance.ad.HarmonyChecker;
import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.SettingsManager;
import com.huawei.openalliance.ad.ActionHandler;
import com.huawei.openalliance.ad.AppActionHandler;
import com.huawei.openalliance.ad.ReporterFactory;
import com.huawei.openalliance.ad.activity.FAStartActivity;
import com.huawei.openalliance.ad.activity.SafeIntent;
import com.huawei.openalliance.ad.constant.Constants;
import com.huawei.openalliance.ad.constant.EventType;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.fadata.PPSAbilityDataContent;
import com.huawei.openalliance.ad.inter.FaOpenCallbackManager;
import com.huawei.openalliance.ad.utils.AgdUtil;
import com.huawei.openalliance.ad.utils.ConfigValueParser;
import com.huawei.openalliance.ad.utils.IntentUtils;
import com.huawei.openalliance.ad.utils.JsonUtils;
import com.huawei.openalliance.ad.utils.MainHandler;

/**
 * Handles a feature ability uri by opening the HarmonyOS service through AGDS.
 */
public class FeatureAbilityAction extends ChainableCheck {
    private static final String TAG = "FeatureAbilityAction";

    /**
     * Assigned in check() once context and record are known; recordOpenFailure dereferences it, so
     * failure events can only be reported after that assignment.
     */
    public ActionHandler eventProcessor;
    // 保证success和failure只同时触发其一
    public boolean callbackDone = false;

    public FeatureAbilityAction(Context context, ContentRecord record) {
        super(context, record);
    }

    /**
     * Returns true once the asynchronous open has been started, with reason "harmonyService"; a
     * failed guard or an exception returns the result of checkNext() instead.
     */
    @Override
    public boolean check() {
        try {
            AdLogger.info(TAG, "handle Feature ability action");
            // This guard runs before the reporter exists, so here only the callback is notified
            // and no FAOPENFAIL event is sent.
            if (context == null || record == null) {
                AdLogger.error(TAG, "context or contentRecord null");
                notifyFailure();
                return checkNext();
            }
            eventProcessor = new AppActionHandler(context,
                    ReporterFactory.getReporter(context, record.getSourceId()), record);
            if (eventProcessor == null) {
                AdLogger.error(TAG, "eventProcessor is null");
                notifyFailure();
                return checkNext();
            }
            // The guards run in this order: HarmonyOS device, API level 21 or higher, FA API
            // support, then non-empty ability detail info. Each one reports -1 before falling
            // through to the next link.
            if (!HarmonyChecker.getInstance(context).isHarmonyOs()) {
                AdLogger.error(TAG, "UnSupport, because device's system is not HarmonyOs");
                recordOpenFailure(-1);
                notifyFailure();
                return checkNext();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AdLogger.error(TAG, "UnSupport AGDS, Build.VERSION < 21!");
                recordOpenFailure(-1);
                notifyFailure();
                return checkNext();
            }
            if (!AgdUtil.isSupportFaApi(context)) {
                AdLogger.error(TAG, "UnSupport AGDS");
                recordOpenFailure(-1);
                notifyFailure();
                return checkNext();
            }
            if (TextUtils.isEmpty(record.getAbilityDetailInfo())) {
                AdLogger.error(TAG, "parameters is empty!");
                recordOpenFailure(-1);
                notifyFailure();
                return checkNext();
            }
            // The timer is armed before the open request, so a load that never answers still ends
            // with a -3 report after the SettingsManager timeout.
            startTimeoutTimer();
            openHarmonyService();
        } catch (Throwable throwable) {
            AdLogger.error(TAG, "handle uri exception: %s", throwable.getClass().getSimpleName());
            // eventProcessor is still null if the throw happened before its assignment, and
            // reporting would then throw again.
            if (eventProcessor != null) {
                recordOpenFailure(-1);
            }
            // Marks the attempt finished so a pending timeout or a late load callback does nothing
            // further.
            callbackDone = true;
            notifyFailure();
            return checkNext();
        }
        setReason("harmonyService");
        return true;
    }

    /**
     * 启动服务
     */
    private void openHarmonyService() {
        // A null result means the detail info could not be parsed into PPSAbilityDataContent.
        PPSAbilityDataContent content = JsonUtils.fromJson(
                record.getAbilityDetailInfo(), PPSAbilityDataContent.class);
        if (content == null) {
            AdLogger.error(TAG, "abilityDataContent is not json!");
            // Set before reporting so the timer already armed in check() does not also report -3.
            callbackDone = true;
            recordOpenFailure(-1);
            notifyFailure();
            checkNext();
            return;
        }
        AdLogger.debug(TAG, "AbilityDetailInfo is %s", record.getAbilityDetailInfo());
        AdLogger.debug(TAG, "HwChannelID is %s", record.getHwChannelId());

        final String appId = content.getAppId();
        final String bundleName = content.getBundleName();
        final String className = content.getAbilityName();
        final String hwChannelId = record.getHwChannelId();
        // appId, bundleName and abilityName are all required; hwChannelId is passed along even
        // when empty.
        if (ConfigValueParser.isEmpty(appId) || ConfigValueParser.isEmpty(bundleName) 
                || ConfigValueParser.isEmpty(className)) {
            AdLogger.error(TAG, "main param is null");
            callbackDone = true;
            recordOpenFailure(-1);
            notifyFailure();
            checkNext();
            return;
        }

        AgdsServiceManager.getInstance(context).loadAgdsService(record, new AgdsServiceManager.ServiceCallback() {

            @Override
            public void onFailure() {
                AdLogger.error(TAG, "loadAGDSService fail");
                // Returns early when the timeout has already fired or another path has finished.
                if (callbackDone) {
                    return;
                }
                callbackDone = true;
                recordOpenFailure(-1);
                notifyFailure();
                checkNext();
            }

            @Override
            public void onSuccess(Status<StartAbilityResponse> status) {
                if (callbackDone) {
                    return;
                }
                callbackDone = true;
                try {
                    int statusCode = status.getStatusCode();
                    AdLogger.info(TAG, "statusCode: %s, status: %s", statusCode, ApiStatusCodes.getStatusCodeString(statusCode));
                    // Without a resolution there is nothing for FAStartActivity to launch.
                    if (!status.hasResolution()) {
                        AdLogger.error(TAG, "callbackResult: result.resolution is null");
                        recordOpenFailure(-1);
                        notifyFailure();
                        checkNext();
                        return;
                    }
                    // Only status 0 or 6 registers a result callback, keyed by appId, bundle,
                    // ability, host package name and channel id; any other code reports -2.
                    if ((statusCode == 6) || statusCode == 0) {
                        String pkgName = context.getApplicationContext().getPackageName();
                        if (ConfigValueParser.isEmpty(pkgName)) {
                            AdLogger.error(TAG, "packageName is null");
                            recordOpenFailure(-1);
                            notifyFailure();
                            checkNext();
                            return;
                        }
                        AdLogger.info(TAG, "pkgName: %s", pkgName);
                        FaOpenCallbackManager.getInstance(context)
                                .putCallback(new FaOpenCallbackManager.OpenCallback() {
                                    @Override
                                    public void onResult(final SafeIntent intent) {
                                        // A missing extra defaults to -3. That value is non-zero,
                                        // so it is reported as an open failure with -2.
                                        final int resultCode = intent.getIntExtra("startResultCode", -3);
                                        AdLogger.info(TAG, "onReceive， resultCode: %s", resultCode);
                                        if (resultCode == 0) {
                                            eventProcessor.report(EventType.FAOPENSUCCESS, 1, null);
                                            notifySuccess();
                                        } else {
                                            recordOpenFailure(-2);
                                            notifyFailure();
                                        }
                                    }
                                }, appId, bundleName, className, pkgName, hwChannelId);
                    } else {
                        AdLogger.error(TAG, "can not open service directly");
                        recordOpenFailure(-2);
                        notifyFailure();
                    }
                    // The status is handed to FAStartActivity in both branches above.
                    startActivityWithStatus(status);
                } catch (Throwable throwable) {
                    AdLogger.error(TAG, "handle LoadAGDSServiceCallback exception: %s", throwable.getClass().getSimpleName());
                    recordOpenFailure(-1);
                    notifyFailure();
                    checkNext();
                }
            }
        });
    }

    /**
     * Runs on the main handler after the configured timeout and acts only if no other path has set
     * callbackDone.
     */
    private void startTimeoutTimer() {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!callbackDone) {
                    callbackDone = true;
                    AdLogger.error(TAG, "time out");
                    recordOpenFailure(-3);
                    notifyFailure();
                    checkNext();
                }
            }
        }, SettingsManager.getInstance(context).getTimeout());
    }

    /**
     * The activity is started from the application context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK is set; the status travels as the "fa_status" extra.
     */
    private void startActivityWithStatus(Status<StartAbilityResponse> status) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context.getApplicationContext(), FAStartActivity.class);
        intent.putExtra("fa_status", status);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setClipData(Constants.CLIP_DATA);
        IntentUtils.startActivity(context.getApplicationContext(), intent);
    }

    /**
     * Requires eventProcessor to be non-null.
     */
    private void recordOpenFailure(int errorCode) {
        eventProcessor.report(EventType.FAOPENFAIL, 1, errorCode);
    }

    /**
     * Does nothing when no callback is set; the result is -1 for failure and 200 for success.
     */
    private void notifyResult(int result) {
        if (intCallback == null) {
            return;
        }
        intCallback.onResult(result);
    }

    private void notifyFailure() {
        notifyResult(-1);
    }

    private void notifySuccess() {
        notifyResult(200);
    }
}
