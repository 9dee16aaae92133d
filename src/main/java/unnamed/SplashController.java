/*
 * Runs two splash ad sources side by side and hands the chosen one to a SplashAdCallback: a ZY ad
 * loaded through ZYSplashAdLoader and drawn in a ZYSplashAdView, and a PPS ad loaded inside a
 * PPSSplashView. Setters supply slot IDs, views and display options, then loadAd starts both
 * requests. Each load outcome becomes a status code for StatusManager, whose callback states 1 to
 * 4 decide which source is shown or reported as failed. A source is presented only when
 * StatusManager has marked it valid and its view has reported it displayed, and either signal may
 * come first. Show, click, dismiss and background events feed request, click and exposure reports
 * to SplashAdUtils, with exposure sent at most once per controller.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.huawei.Utils;
import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.AppInfoWrapper;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.wrapper.AppDownloadWrapper;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.LinkedAdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.torbedor.iReader.ad.splash.ZYSplashAdView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashController implements SplashAdController {
    /**
     * TAG is used for every log line; the two type strings tag the source in every call to
     * SplashAdCallback and in onLoadFailed, onAdShow, onAdClick and onAdDismiss.
     */
    public static final String TAG = "ad_splash";
    public static final String ZY_TYPE = "zy_splash";
    public static final String PPS_TYPE = "pps_splash";

    /**
     * Besides being sent to the ZY loader, an empty ZY slot ID changes control flow: the PPS
     * dismiss is forwarded even when PPS is not valid, and hideAllAdView keeps the PPS view.
     */
    public String zyAdId;
    public String ppsAdId;

    /**
     * With 1, a PPS success is reported to StatusManager as status 1 and a ZY success as status 2;
     * any other value swaps them. Only setPriority writes this field; setConfigBean sends its
     * priority to StatusManager instead.
     */
    public int priority = 1;
    /**
     * Seconds handed to ZYSplashAdView.setTime, read only when the ZY view is built in the load
     * callback.
     */
    public int displayTime = 5;

    /**
     * Content ID used in click and exposure reports; showPPS clears it and showZYAd fills it from
     * nativeAdWrapper.
     */
    public String contentId;

    /**
     * These three flags and shakeSpeed are copied into the ZY view only in newZYSplashAdView, so
     * changes made after a ZY ad has loaded do not reach the existing view.
     */
    public boolean adClickEnabled;
    public boolean shakeEnabled;
    public boolean slideEnabled;

    /**
     * Latest download button text from the watcher set in initZYDownloadBtn; getContentType
     * compares it with LABEL_DETAIL.
     */
    public String buttonText;

    public PPSSplashView ppsSplashView;
    public ZYSplashAdView zySplashAdView;

    public SplashAdCallback splashAdListener;

    /**
     * Null until setSplashAdType is called; setConfigBean reads it to choose the short or long
     * priority, so the type must be set first.
     */
    public SplashType splashAdType;

    /**
     * Taken from the PPS view in setPPSSplashView and cleared in onDestroy; newZYSplashAdView
     * falls back to the application context when it is null.
     */
    public Context context;

    public View placeView;

    public AdSlotParam ppsAdSlotParam;

    public StatusManager statusManager;

    public NativeAdWrapper nativeAdWrapper;

    public ZYSplashAdLoader zyLoader;

    /**
     * Set true by the PPS listener's two load callbacks and false by its failure callback;
     * zySplashListener reads it to fall back to PPS when the ZY view fails to show.
     */
    public boolean zyLoaded;

    /**
     * A source is presented only when its valid flag, set by statusCallback, and its show flag,
     * set by its view's listener, are both true; isPPSValid also decides which IDs every report
     * uses.
     */
    public boolean isZYValid;

    public boolean isZYShow;

    public boolean isPPSShow;

    public boolean isPPSValid;

    /**
     * Once onLinkedAdLoaded has fired, later PPS failure and dismiss callbacks are ignored, and
     * showPPS delivers the linked ad instead of the plain PPS view.
     */
    public boolean linkedHasCallback;

    /**
     * Set with showTime in onAdShow; an exposure is reported only after this is true, and its
     * duration is the current time minus showTime.
     */
    public boolean isShown;

    public Speed shakeSpeed;

    public JSONObject pageInfo;

    public long loadDuration;

    public long showTime;

    public long zyLoadStartTime;
    public long zyLoadDuration;
    public long ppsLoadStartTime;

    public static final String LABEL_INSTALL = "下载安装";

    public static final String LABEL_CONTINUE = "继续下载";

    public static final String LABEL_DETAIL = "查看详情";


    /**
     * Makes loadAd run once; nothing in this class sets it back to false.
     */
    public boolean isLoadRequested;



    /**
     * Guards the single exposure report, which is sent by whichever comes first after the show:
     * dismiss, click or the app moving to the background.
     */
    public boolean isExposed;



    public View logoView;

    public SplashAdConfig configBean;

    /**
     * Set by onLinkedAdLoaded and cleared by onAdLoaded, so a plain PPS load after a linked one
     * sends showPPS past the linked branch.
     */
    public LinkedSplashAd linkedSplashAd;

    /**
     * setTimeout clamps its argument into the range 1000 to 10000 ms.
     */
    public static final long MIN_TIMEOUT_MS = 1000L;


    public static final long MAX_TIMEOUT_MS = 10000L;

    /**
     * Main thread handler; showZYAd always queues its work here, so that work runs after the
     * current callback returns and reads the flags as they are at that later point.
     */
    public Handler handler = new Handler(Looper.getMainLooper());



    /**
     * StatusManager and the ZY loader exist from construction on, so setTimeout and setConfigBean
     * work before loadAd; the lifecycle listener registered here is removed in onAdDismiss or
     * onDestroy.
     */
    public SplashController() {
        init();
        AppLifecycleManager.getInstance().registerAppCallback(appStateListener);
    }

    /**
     * Builds a one-element array whose only variable value is getContentType(), with the other
     * keys fixed to "none". String puts with non-null keys do not fail here; the catch is there
     * only because JSONException is checked.
     */
    private JSONArray buildContentJson() {
        JSONArray arr = new JSONArray();
        JSONObject content = new JSONObject();
        arr.put(content);
        try {
            content.put("content", getContentType());
            content.put("content_number", "none");
            content.put("content_id", "none");
            content.put("content_type", "none");
        } catch (JSONException e) {
            LOG.E(TAG, e.getMessage());
        }
        return arr;
    }

    /**
     * The view is built with the settings current at this moment; when the controller has no
     * context, the application context is used.
     */
    private ZYSplashAdView newZYSplashAdView() {
        ZYSplashAdView splashAdView = new ZYSplashAdView(context == null ? APP.getAppContext() : context);

        splashAdView.setTime(displayTime);
        splashAdView.enableAdClick(adClickEnabled);
        splashAdView.enableAdSlide(slideEnabled);
        splashAdView.enableShake(shakeEnabled);
        splashAdView.setShakeSpeed(shakeSpeed);
        splashAdView.setConfigBean(configBean);

        return splashAdView;
    }

    public ApplicationStateListener appStateListener = new ApplicationStateListener() {
        @Override
        public void onApplicationForground() {
            LOG.E(TAG, "SplashController # OnApplicationLifeCallback 应用切 前台 了");
        }

        @Override
        public void onApplicationBackgroud() {
            LOG.E(TAG, "SplashController # OnApplicationLifeCallback 应用切 后台 了");
            // Going to the background ends the exposure if the ad was shown and not yet reported.
            // For PPS the report uses the PPS ID and an empty content ID, otherwise the ZY ID and
            // contentId.
            if (!isExposed && isShown) { // 用户选择了跳过按钮或者点击跳转，则不上报此事件
                isExposed = true;
                String id = isPPSValid ? ppsAdId : zyAdId;
                String cid = isPPSValid ? "" : contentId;

                long time = System.currentTimeMillis() - showTime;
                SplashAdUtils.getInstance().splashExpose(pageInfo, cid, id, time);
            }
        }
    };

    /**
     * Receives StatusManager's decision: 1 means PPS succeeded, 2 PPS failed, 3 ZY succeeded and 4
     * ZY failed. Each case sets the valid flag before showing, because showPPS and showZYAd check
     * it.
     */
    public StatusManager.Callback2 statusCallback = state -> {
        switch (state) {
            case 1:
                LOG.E(TAG, "SplashController #+[" + getSplashAdTypeDescription()
                        + "] StatusManager.callback()  PPS_SUCCEED");
                isPPSValid = true;

                showPPS();
                // The PPS view may have reported its show before PPS was chosen.
                if (isPPSShow) {
                    onAdShow(PPS_TYPE);
                }
                break;
            case 2:
                LOG.E(TAG, "SplashController # [" + getSplashAdTypeDescription()
                        + "] StatusManager.callback()  PPS_FAIL");
                // StatusManager passes no error code, so -1 is reported to the listener.
                onLoadFailed(PPS_TYPE, -1);
                break;
            case 3:
                LOG.E(TAG, "SplashController # [" + getSplashAdTypeDescription()
                        + "] StatusManager.callback()  ZY_SUCCEED");
                // This case only presents the ZY ad; the ZY show itself is reported from
                // zySplashListener.onAdShowed.
                isZYValid = true;

                showZYAd();
                break;

            case 4:
                LOG.E(TAG, "SplashController # [" + getSplashAdTypeDescription()
                        + "]StatusManager.callback()  ZY_FAIL");
                onLoadFailed(ZY_TYPE, -1);
                break;
        }
    };

    public AdActionListener adActionListener = new AdActionListener() {
        @Override
        public void onAdShowed() {
            LOG.E(TAG, "AdActionListener # onAdShowed() [" + getSplashAdTypeDescription() + "]");
            // The PPS view has displayed. If StatusManager has not chosen PPS yet, showPPS does
            // nothing, and statusCallback case 1 completes the show later.
            isPPSShow = true;

            showPPS();
            if (isPPSValid) {
                onAdShow(PPS_TYPE);
            }
        }

        @Override
        public void onAdClick() {
            LOG.E(TAG, "AdActionListener # onAdClick() [" + getSplashAdTypeDescription() + "]");
            // Clicks on the PPS view before PPS is chosen are dropped and not reported.
            if (isPPSValid) {
                SplashController.this.onAdClick(PPS_TYPE);
            }
        }
    };

    public LinkedAdListener linkedAdListener = new LinkedAdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Delay is cleared even when the failure is ignored below.
            IHiAdManager.setDelay(false);
            // A failure after a linked ad has already loaded is not counted, because that load was
            // already reported as a success.
            if (linkedHasCallback) {
                LOG.E(TAG, "LinkedAdListener # onAdFailedToLoad() [" + getSplashAdTypeDescription() + "] " + "errorCode : "
                        + errorCode);
                return;
            }

            loadDuration = System.currentTimeMillis() - ppsLoadStartTime;
            LOG.E(TAG, "LinkedAdListener # onAdFailedToLoad() [" + getSplashAdTypeDescription() + "] " + "errorCode : "
                    + errorCode + "  耗时：" + loadDuration);
            SplashAdUtils.getInstance().splashRequest(pageInfo, "", ppsAdId, "failed",
                    loadDuration, "");

            // The failure is sent to StatusManager as status 4, the same code a ZY failure uses.
            zyLoaded = false;
            setFail();
        }

        @Override
        public void onAdDismissed() {
            LOG.E(TAG, "LinkedAdListener # onAdDismissed() [" + getSplashAdTypeDescription() + "]");
            if (linkedHasCallback) { // 排除聚链回调的情况
                return;
            }

            // Forwards the dismiss when PPS was chosen or when no ZY slot is configured, so a
            // dismiss while ZY is showing is not reported as PPS.
            if (isPPSValid || TextUtils.isEmpty(zyAdId)) {
                onAdDismiss(PPS_TYPE);
            }
        }

        @Override
        public void onAdLoaded() {
            // A plain PPS load drops any earlier linked ad, so showPPS takes its normal PPS
            // branch.
            linkedSplashAd = null;

            loadDuration = System.currentTimeMillis() - ppsLoadStartTime;
            LOG.E(TAG, "LinkedAdListener # onAdLoaded() [" + getSplashAdTypeDescription() + "] " + "耗时："
                    + loadDuration);
            SplashAdUtils.getInstance().splashRequest(pageInfo, "", ppsAdId, "success",
                    loadDuration, "");

            zyLoaded = true;
            setPPSSucceed();
        }

        @Override
        public void onAdDetailClosed(LinkedSplashAd linkedSplashAd) {
            LOG.E(TAG, "LinkedAdListener # onAdDetailClosed() [" + getSplashAdTypeDescription() + "]");
            if (splashAdListener != null) {
                splashAdListener.onAdDetailClosed(PPS_TYPE, linkedSplashAd);
            }
        }

        @Override
        public void onLinkedAdLoaded(LinkedSplashAd linkedSplashAd) {
            // The flag and the linked ad are stored before setPPSSucceed, because showPPS, reached
            // through StatusManager, picks the linked branch from them.
            linkedHasCallback = true;
            SplashController.this.linkedSplashAd = linkedSplashAd;

            loadDuration = System.currentTimeMillis() - ppsLoadStartTime;
            LOG.E(TAG, "LinkedAdListener # onLinkedAdLoaded() [" + getSplashAdTypeDescription() + "] "
                    + "耗时：" + loadDuration);
            SplashAdUtils.getInstance().splashRequest(pageInfo, "", ppsAdId, "success",
                    loadDuration, "");

            zyLoaded = true;
            setPPSSucceed();
        }
    };

    public ZYSplashAdLoader.Callback zyLoadCallback = new ZYSplashAdLoader.Callback() {

        @Override
        public void onSuccess(List<NativeAdWrapper> list) {
            LOG.E(TAG, "ZYSplashAdLoader.Callback # onSuccess() [" + getSplashAdTypeDescription() + "]");
            // The local contentId shadows the field; it is sent in the request report even when
            // the ad is rejected below.
            String contentId = "";

            if (list != null && list.size() > 0 && list.get(0) != null) {
                contentId = list.get(0).contentId;
            }

            zyLoadDuration = System.currentTimeMillis() - zyLoadStartTime;

            // The request is reported as "success" before the data is checked, so a rejected ad
            // produces a success request report followed by setFail.
            SplashAdUtils.getInstance().splashRequest(pageInfo, contentId, zyAdId,
                    "success", zyLoadDuration, "picture");
            // The ad is accepted only when the first element is non-null, its first image URL is
            // non-empty, and SplashAdViewFactory.isMatch accepts it; every other case falls
            // through to setFail.
            if (list != null && !list.isEmpty() && list.get(0) != null && hasImageUrl(list.get(0))) {
                nativeAdWrapper = list.get(0);
                if (SplashAdViewFactory.isMatch(nativeAdWrapper)) {
                    LOG.E(TAG, "ZYSplashAdLoader.Callback # onSuccess() [" + getSplashAdTypeDescription() + "]"
                            + " 耗时：" + zyLoadDuration);

                    // The data is bound before setZYSucceed, so the view showZYAd hands out
                    // already holds the ad.
                    initZYDownloadBtn();

                    zySplashAdView = newZYSplashAdView();
                    zySplashAdView.setZYSplashAdListener(zySplashListener);
                    zySplashAdView.setSplashType(splashAdType);

                    // 开始绑定数据
                    zySplashAdView.bindAdData(nativeAdWrapper);
                    LOG.E(TAG, "ZYSplashAdLoader.Callback # onSuccess()  bindAdData()  AdType : " +
                            nativeAdWrapper.creativeType);
                    setZYSucceed();
                    return;
                } else {
                    LOG.E(TAG, "ZYSplashAdLoader.Callback # onSuccess() 请求成功但广告数据错误，广告类型不支持  AdType : " +
                            nativeAdWrapper.creativeType);
                }
            }

            // Reached for an empty or null list, a missing image or an unsupported creative type.
            LOG.E(TAG, "ZYSplashAdLoader.Callback # onSuccess() 请求成功但广告数据错误，可能是图片为空" + "  耗时："
                    + zyLoadDuration);
            setFail();
        }

        @Override
        public void onFail(int errorCode) {
            zyLoadDuration = System.currentTimeMillis() - zyLoadStartTime;
            SplashAdUtils.getInstance().splashRequest(pageInfo, "", zyAdId, "failed",
                    zyLoadDuration, "");
            LOG.E(TAG, "ZYSplashAdLoader.Callback # onAdLoadFailed() [" + getSplashAdTypeDescription()
                    + "] errorCode:" + errorCode + "   耗时：" + zyLoadDuration);

            setFail();
        }

    };

    /**
     * The status callback is attached before any load can report to StatusManager.
     */
    private void init() {
        LOG.E(TAG, "SplashController # init() :");
        statusManager = new StatusManager();
        statusManager.setCallback(statusCallback);
        zyLoader = new ZYSplashAdLoader();
    }

    /**
     * Only ads that carry app info get a download button. The watcher turns button status 2, 4 and
     * 1 into the install, continue and detail labels, keeps the incoming text for any other
     * status, and stores the result for getContentType.
     */
    private void initZYDownloadBtn() {
        if (nativeAdWrapper == null) {
            return;
        }
        AppInfoWrapper xfcAppInfoWrapper = nativeAdWrapper.getXfcAppInfoWrapper();
        if (xfcAppInfoWrapper != null) {
            AppDownloadWrapper downloadWrapper = new AppDownloadWrapper();
            downloadWrapper.create(APP.getAppContext());

            downloadWrapper.setButtonTextWatcher((btnTxt, btnStatus) -> {
                if (btnStatus == 2) {
                    btnTxt = LABEL_INSTALL;
                } else if (btnStatus == 4) {
                    btnTxt = LABEL_CONTINUE;
                } else if (btnStatus == 1) {
                    btnTxt = LABEL_DETAIL;
                }
                buttonText = String.valueOf(btnTxt);
                LOG.E(TAG, "SplashController # initZYDownloadBtn()  btnTxt: " + buttonText);
                return btnTxt;
            });

            downloadWrapper.setAppInfo(xfcAppInfoWrapper);
        }
    }

    /**
     * Both sources report failure with the same status 4; StatusManager's callback tells them
     * apart as state 2 or 4.
     */
    private void setFail() {
        LOG.E(TAG, "SplashController.setFail() [" + getSplashAdTypeDescription() + "] - 广告失败");
        if (statusManager != null) {
            LOG.E(TAG, "SplashController.setFail() [" + getSplashAdTypeDescription() + "] - 设置状态=FAIL");
            statusManager.setStatus(4);
        } else {
            LOG.E(TAG, "SplashController.setFail() [" + getSplashAdTypeDescription() + "] - StatusManager为空，跳过状态设置");
        }
    }

    private void setPPSSucceed() {
        LOG.E(TAG, "SplashController.setPPSSucceed() [" + getSplashAdTypeDescription() + "] - PPS广告成功");
        
        if (statusManager != null) {
            // For example, with priority 1 a PPS success is sent as 1 and a ZY success as 2; with
            // priority 3 PPS is sent as 2 and ZY as 1.
            int status = priority == 1 ? 1 : 2;
            LOG.E(TAG, "SplashController.setPPSSucceed() [" + getSplashAdTypeDescription() + "] - 优先级=" + priority + 
                ", 设置状态=" + status + " (" + (status == 1 ? "HIGH" : "LOW") + ")");
        statusManager.setStatus(status);
        } else {
            LOG.E(TAG, "SplashController.setPPSSucceed() [" + getSplashAdTypeDescription() + "] - StatusManager为空，跳过状态设置");
        }
    }

    private void setZYSucceed() {
        LOG.E(TAG, "SplashController.setZYSucceed() [" + getSplashAdTypeDescription() + "] - ZY广告成功");
        
        if (statusManager != null) {
            int status = priority != 1 ? 1 : 2;
            LOG.E(TAG, "SplashController.setZYSucceed() [" + getSplashAdTypeDescription() + "] - 优先级=" + priority + 
                ", 设置状态=" + status + " (" + (status == 1 ? "HIGH" : "LOW") + ")");
        statusManager.setStatus(status);
        } else {
            LOG.E(TAG, "SplashController.setZYSucceed() [" + getSplashAdTypeDescription() + "] - StatusManager为空，跳过状态设置");
        }
    }

    private void showPPS() {
        LOG.E(TAG, "SplashController # showPPS()  mIsPPSShow：" + isPPSShow + "  mIsPPSValid：" + isPPSValid + " mPPSLinkHasCallback：" +
                linkedHasCallback);

        // Runs on the UI thread and reads the flags when the runnable executes. A linked ad goes
        // to onLinkedAdLoaded; otherwise the plain PPS ad needs both the show and the valid flag,
        // and once it is delivered the ZY loader is destroyed.
        PluginRely.runOnUiThread(() -> {
            if (linkedSplashAd != null && linkedHasCallback) {
                if (splashAdListener != null) {
                    LOG.E(TAG, "SplashController # showPPS()   展示 聚链 广告");
                    splashAdListener.onLinkedAdLoaded(PPS_TYPE, linkedSplashAd);
                }
            } else if (isPPSShow && isPPSValid) {
                if (placeView == null) {
                    LOG.E(TAG, "mPlaceView is null : " + (placeView == null));
                } else {
                    LOG.E(TAG, "mPlaceView : " + placeView.getClass().getSimpleName());
                }

                contentId = "";
                if (splashAdListener != null) {
                    LOG.E(TAG, "SplashController # showPPS()   展示 PPS 开屏广告");
                    splashAdListener.onAdLoadSuccess(PPS_TYPE, null, linkedSplashAd, null);
                }
                if (zyLoader != null) {

                    zyLoader.onDestroy();

                }
            }
        });
    }

    private void showZYAd() {
        LOG.E(TAG, "SplashController # showZYAd()  mIsZYShow：" + isZYShow + "  mIsZYValid：" + isZYValid);
        // The ZY view is handed out only when it has displayed and StatusManager has chosen ZY.
        // The PPS view is hidden before the listener is notified and is then destroyed.
        handler.post(() -> {
            if (isZYShow && isZYValid) {
                contentId = "";
                if (nativeAdWrapper != null) {
                    contentId = nativeAdWrapper.contentId;
                }
                if (splashAdListener != null) {
                    INativeAd nativeAd = nativeAdWrapper == null ? null : nativeAdWrapper.getEntity();
                    Utils.hideView(ppsSplashView);
                    LOG.E(TAG, "SplashController # showZYAd()   onAdLoadSuccess() 展示 ZY 开屏广告");
                    splashAdListener.onAdLoadSuccess(ZY_TYPE, zySplashAdView, nativeAd, null);
                }
                if (ppsSplashView != null) {
                    LOG.E(TAG, "SplashController # showZYAd() [" + getSplashAdTypeDescription() + "] - 销毁PPS原生广告视图 (ZY广告展示时)");
                    ppsSplashView.destroyView();
                }
            }
        });
    }

    private void hideAllAdView() {
        LOG.E(TAG, "SplashController # hideAllAdView() [" + getSplashAdTypeDescription() + "] - 开始隐藏所有广告视图");
        // Called from onLoadFailed for either source. The PPS view is destroyed and the field
        // nulled only when a ZY slot is set; afterwards the PPS setters and onDestroy skip it.
        if (ppsSplashView != null && !TextUtils.isEmpty(zyAdId)) {
            LOG.E(TAG, "SplashController # hideAllAdView() [" + getSplashAdTypeDescription() + "] - 销毁PPS原生广告视图 (ZY广告ID存在)");
            ppsSplashView.destroyView();
            ppsSplashView = null;
        } else {
            LOG.E(TAG, "SplashController # hideAllAdView() [" + getSplashAdTypeDescription() + "] - 跳过PPS销毁: PPSSplashView=" + (ppsSplashView != null) + 
                ", ZYAdId=" + !TextUtils.isEmpty(zyAdId));
        }
        LOG.E(TAG, "SplashController # hideAllAdView() [" + getSplashAdTypeDescription() + "] - 隐藏所有广告视图完成");
    }

    private void onAdDismiss(String source) {
        // The listener is notified before the exposure report; unregistering afterwards stops a
        // later background event from reporting again.
        IHiAdManager.setDelay(false);
        LOG.E(TAG, "SplashController # onAdDismiss() [" + getSplashAdTypeDescription() + "]");
        if (splashAdListener != null) {
            splashAdListener.onAdDismiss(source);
        }

        if (!isExposed && isShown) {// 用户选择了跳过按钮或者点击跳转，则不上报此事件
            isExposed = true;
            String id = isPPSValid ? ppsAdId : zyAdId;
            String cid = isPPSValid ? "" : contentId;

            long time = System.currentTimeMillis() - showTime;
            SplashAdUtils.getInstance().splashExpose(pageInfo, cid, id, time);
        }

        AppLifecycleManager.getInstance().unregisterAppCallback(appStateListener);
    }

    /**
     * Unlike exposure, a click is reported on every call. PPS clicks send the PPS ID with empty
     * content ID, content type and content; ZY clicks send contentId, getContentType() and
     * "picture".
     */
    private void onAdClick(String source) {
        LOG.E(TAG, "SplashController # onAdClick() [" + getSplashAdTypeDescription() + "]");
        if (splashAdListener != null) {
            splashAdListener.onAdClick(source);
        }

        String id = isPPSValid ? ppsAdId : zyAdId;
        String cid = isPPSValid ? "" : contentId;
        String contentType = isPPSValid ? "" : getContentType();
        String content = isPPSValid ? "" : "picture";

        SplashAdUtils.getInstance().splashClick(pageInfo, cid, id, buildContentJson(), contentType, content);

        // A click before the ad was dismissed or the app backgrounded ends the exposure here.
        if (!isExposed && isShown) { // 用户选择了跳过按钮或者点击跳转，则不上报此事件
            isExposed = true;
            long time = System.currentTimeMillis() - showTime;
            SplashAdUtils.getInstance().splashExpose(pageInfo, cid, id, time);
        }
    }

    private void onAdShow(String source) {
        LOG.E(TAG, "SplashController # onAdShow() [" + getSplashAdTypeDescription() + "]");
        // showTime starts the exposure duration; for example, a show at 10,000 ms and a dismiss at
        // 13,500 ms report 3500 ms.
        isShown = true;
        showTime = System.currentTimeMillis();

        if (splashAdListener != null) {
            splashAdListener.onAdShowed(source);
        }
    }

    private void onLoadFailed(String source, int errorCode) {
        LOG.E(TAG, "SplashController # loadFailed() [" + getSplashAdTypeDescription() + "] 广告请求失败");
        // The PPS view may be destroyed before the listener learns which source failed.
        hideAllAdView();

        if (splashAdListener != null) {
            splashAdListener.onAdLoadFailed(source, errorCode);
        }
    }

    public AdListener2 zySplashListener = new AdListener2() {
        @Override
        public void onAdClick(int type) {
            LOG.E(TAG, "ZYSplashAdListener # onAdClick() [" + getSplashAdTypeDescription() + "]");
            if (isZYValid) {
                SplashController.this.onAdClick(ZY_TYPE);
            }
        }

        @Override
        public void onAdDismissed() {
            LOG.E(TAG, "ZYSplashAdListener # onAdDismissed() [" + getSplashAdTypeDescription() + "]");
            // The dismiss is forwarded only when ZY was chosen.
            if (isZYValid) {
                onAdDismiss(ZY_TYPE);
            }
        }

        @Override
        public void onAdShowed(boolean success) {
            LOG.E(TAG, "ZYSplashAdListener # onAdShowed() [" + getSplashAdTypeDescription() + "]  " + "succeed : "
                        + success);
            // When the view failed to show and PPS has loaded, PPS is forced valid and ZY invalid,
            // and showPPS then needs only the PPS show flag, unless a linked ad is waiting.
            isZYShow = success;

            if (success) {
                showZYAd();
            } else { // 尝试挽救
                if (zyLoaded) {
                    isPPSValid = true;
                    isZYValid = false;
                    showPPS();
                }
            }
            // After the fallback this is false, so no ZY show is reported.
            if (isZYValid) {
                onAdShow(ZY_TYPE);
            }
        }
    };

    /**
     * Only the first image URL is checked; a null wrapper, a null or empty list or an empty first
     * URL all give false.
     */
    private boolean hasImageUrl(NativeAdWrapper ttAdWrapper) {
        return ttAdWrapper != null && ttAdWrapper.getXfcImageUrlList() != null && !ttAdWrapper.getXfcImageUrlList().isEmpty()
                && !TextUtils.isEmpty(ttAdWrapper.getXfcImageUrlList().get(0));
    }

    public void onThemeChanged(boolean nightMode) {
        // The background follows Util.isDarkMode() rather than the argument: black in dark mode,
        // none otherwise.
        if (logoView != null) {
            logoView.setBackgroundDrawable(Util.isDarkMode() ? new
                    ColorDrawable(APP.getAppContext().getResources().getColor(com.apm.applog.R
                            .color.black)) : null);
        }
    }

    /**
     * 设置配置 Bean，并据此更新广告源优先级
     */
    public void setConfigBean(SplashAdConfig novelASConfig) {
        // An invalid or null config falls back to priority 1; for example, a valid config with a
        // short splash type and shortPriority 2 sends 2 to StatusManager. The priority field used
        // by setPPSSucceed and setZYSucceed is not changed.
        configBean = novelASConfig;
        LOG.E(TAG, "SplashController.setConfigBean() [" + getSplashAdTypeDescription() + "] - 设置配置Bean");
        if (statusManager != null && novelASConfig != null) {
            int newPriority;
        if (splashAdType != null && splashAdType == SplashType.SHORT_SPLASH) {
            newPriority = novelASConfig.isValid() ? novelASConfig.shortPriority : 1;
                LOG.E(TAG, "SplashController.setConfigBean() [" + getSplashAdTypeDescription() + "] - 短开屏优先级设置:");
                LOG.E(TAG, "  - splashAdBean.isValid(): " + novelASConfig.isValid());
                LOG.E(TAG, "  - splashAdBean.shortPriority: " + novelASConfig.shortPriority);
                LOG.E(TAG, "  - 最终优先级: " + newPriority);
        } else {
            newPriority = novelASConfig.isValid() ? novelASConfig.longPriority : 1;
                LOG.E(TAG, "SplashController.setConfigBean() [" + getSplashAdTypeDescription() + "] - 长开屏优先级设置:");
                LOG.E(TAG, "  - splashAdBean.isValid(): " + novelASConfig.isValid());
                LOG.E(TAG, "  - splashAdBean.priority: " + novelASConfig.longPriority);
                LOG.E(TAG, "  - 最终优先级: " + newPriority);
            }
            statusManager.setPriority(newPriority);
        } else {
            LOG.E(TAG, "SplashController.setConfigBean() [" + getSplashAdTypeDescription() + "] - StatusManager或splashAdBean为空，跳过优先级设置");
        }
    }

    /**
     * Without a ZY ad the type is "none". A creative type of 100 or more gives "下载app" unless the
     * button shows LABEL_DETAIL; a null buttonText counts as not matching. For example, type 120
     * with a null text gives "下载app". Otherwise whether2Download picks "调起app" or "H5".
     */
    private String getContentType() {
        String type = "none";

        if (nativeAdWrapper != null) {
            boolean download = SplashAdTypes.whether2Download(nativeAdWrapper.creativeType);
            if (!LABEL_DETAIL.equalsIgnoreCase(buttonText) &&
                    nativeAdWrapper.creativeType >= 100) {
                type = "下载app";
            } else if (download) {
                type = "调起app";
            } else {
                type = "H5";
            }
        }

        return type;
    }

    @Override
    public void enableSlide(boolean enable) {
        LOG.E(TAG, "SplashController # enableSlide() :" + enable);
        // Like the click and shake flags, this only reaches ZY views built after the call.
        slideEnabled = enable;
    }

    /**
     * 获取 PPS 广告位ID
     *
     * @return 返回 PPS 广告位Id
     */
    public AdSlotParam getPPSAdId() {
        return ppsAdSlotParam;
    }

    /**
     * 获取 PPS 广告 View
     *
     * @return 返回 PPS 广告 View
     */
    public PPSSplashView getPPSSplashView() {
        return ppsSplashView;
    }

    /**
     * 获取开屏广告类型
     *
     * @return 返回开屏广告类型
     */
    public SplashType getSplashAdType() {
        return splashAdType;
    }

    /**
     * 获取开屏广告类型的描述
     *
     * @return 返回开屏广告类型的描述
     */
    public String getSplashAdTypeDescription() {
        // When no type has been set, a fixed label is returned instead of calling getValue.
        return splashAdType == null ? "[原开屏广告，现长开屏广告]" : splashAdType.getValue();
    }

    /**
     * 获取 ZY 广告位ID
     *
     * @return 返回 ZY 广告位Id
     */
    public String getZYAdId() {
        return zyAdId;
    }

    @Override
    public void loadAd() {
        // Later calls return at once, so slot IDs and views must be set before the first call.
        if (isLoadRequested) {  // 是否已经加载
            LOG.E(TAG, "SplashController # loadAd() - 广告已加载，跳过");
            return;
        }

        isLoadRequested = true;
        LOG.E(TAG, "SplashController # loadAd() - 开始加载广告");

        // 输出广告配置详情
        LOG.E(TAG, "SplashController # loadAd() - 广告配置详情:");
        LOG.E(TAG, "  - 开屏广告类型: " + getSplashAdTypeDescription());
        LOG.E(TAG, "  - ZY信息流广告位ID: " + zyAdId + " (空=" + TextUtils.isEmpty(zyAdId) + ")");
        LOG.E(TAG, "  - PPS原生广告位ID: " + (ppsAdSlotParam != null ? "已设置" : "未设置"));
        LOG.E(TAG, "  - ZY加载器: " + (zyLoader != null ? "有效" : "无效"));
        LOG.E(TAG, "  - PPS视图: " + (ppsSplashView != null ? "有效" : "无效"));

        // 加载ZY信息流广告
        if (zyLoader != null) {
            zyLoadStartTime = System.currentTimeMillis();
            LOG.E(TAG, "SplashController # loadAd() - 开始加载ZY信息流广告 [" + getSplashAdTypeDescription() + "]，广告位ID: " + zyAdId);
            // The ZY request starts even when zyAdId is empty.
            zyLoader.loadAd(zyAdId, zyLoadCallback);
        } else {
            LOG.E(TAG, "SplashController # loadAd() - ZY信息流加载器为空，设置失败 [" + getSplashAdTypeDescription() + "]");
            setFail();
        }

        // 加载PPS原生广告
        if (ppsSplashView != null && ppsAdSlotParam != null) {
            // Listeners are attached before loadAd so no PPS callback is missed. A missing view or
            // slot parameter is reported to StatusManager as a failure, the same way a missing ZY
            // loader is.
            ppsSplashView.setAdActionListener(adActionListener);
            ppsSplashView.setAdListener(linkedAdListener);
            ppsLoadStartTime = System.currentTimeMillis();
            LOG.E(TAG, "SplashController # loadAd() - 开始加载PPS原生广告 [" + getSplashAdTypeDescription() + "]");
            ppsSplashView.loadAd();
        } else {
            LOG.E(TAG, "SplashController # loadAd() - PPS原生广告视图或参数为空，设置失败 [" + getSplashAdTypeDescription() + "]");
            LOG.E(TAG, "  - PPSSplashView: " + (ppsSplashView != null ? "有效" : "无效"));
            LOG.E(TAG, "  - AdSlotParam: " + (ppsAdSlotParam != null ? "有效" : "无效"));
            setFail();
        }
    }

    @Override
    public void onDestroy() {
        LOG.E(TAG, "SplashController # onDestroy() [" + getSplashAdTypeDescription() + "] - 开始销毁控制器");
        
        if (zyLoader != null) {
            LOG.E(TAG, "SplashController # onDestroy() [" + getSplashAdTypeDescription() + "] - 销毁ZY加载器");
            zyLoader.onDestroy();
        }
        if (ppsSplashView != null) {
            LOG.E(TAG, "SplashController # onDestroy() [" + getSplashAdTypeDescription() + "] - 销毁PPS原生广告视图");
            ppsSplashView.destroyView();
        }
        if (zySplashAdView != null) {
            LOG.E(TAG, "SplashController # onDestroy() [" + getSplashAdTypeDescription() + "] - 销毁ZY信息流广告视图");
            zySplashAdView.onDestroy();
        }

        AppLifecycleManager.getInstance().unregisterAppCallback(appStateListener);
        context = null;
        
        LOG.E(TAG, "SplashController # onDestroy() [" + getSplashAdTypeDescription() + "] - 控制器销毁完成");
    }

    @Override
    public void enableAdClick(boolean enable) {
        LOG.E(TAG, "SplashController # enableAdClick() :" + enable);
        adClickEnabled = enable;
    }

    @Override
    public void enableShake(boolean enable) {
        LOG.E(TAG, "SplashController # enableShake() :" + enable);
        shakeEnabled = enable;
    }

    @Override
    public void setLandscapeSlogan(int resId) {
        // The slogan and logo setters only reach a PPS view that is already set; calls made before
        // setPPSSplashView are dropped.
        if (ppsSplashView != null) {
            ppsSplashView.setWideSloganResId(resId);
        }
    }

    /**
     * 设置聚链支持模式
     *
     * @param linkedSupportMode 聚链支持模式
     */
    public void setLinkedSupportMode(int linkedSupportMode) {
        // PPS
        if (ppsSplashView != null) {
            LOG.E(TAG, "SplashController # setLinkedSupportMode() linkedSupportMode : "
                    + linkedSupportMode);
            ppsSplashView.setLinkedSupportMode(linkedSupportMode);
        }
    }

    public void setLogo(View logo) {
        logoView = logo;
        if (logo != null) {
            // The empty listener makes the logo clickable, so taps on it are consumed there and
            // have no effect. The logo is also kept for a PPS view set later.
            logo.setOnClickListener(v -> {
            });
        }
        if (ppsSplashView != null) {
            ppsSplashView.setLogo(logo);
        }
    }

    @Override
    public void setLogoResId(int resId) {
        if (ppsSplashView != null) {
            ppsSplashView.setLogoResId(resId);
        }
    }

    /**
     * 设置 PPS 广告位ID
     *
     * @param adId PPS 广告位ID
     */
    public void setPPSAdId(String adId) {
        // This ID is used only in reports; the PPS request itself is driven by the AdSlotParam
        // overload.
        LOG.E(TAG, "SplashController # setPPSAdId() : " + adId);
        ppsAdId = adId;
    }

    /**
     * 设置 PPS 广告 View
     *
     * @param ppsSplashView PPS 广告 View
     */
    public void setPPSSplashView(PPSSplashView ppsSplashView) {
        // The stored AdSlotParam is not passed to the new view here, so setPPSAdId(AdSlotParam)
        // has to be called after this. The view's context also becomes the controller's context.
        this.ppsSplashView = ppsSplashView;
        if (logoView != null) {
            ppsSplashView.setLogo(logoView);
        }
        if (this.ppsSplashView != null) {
            context = this.ppsSplashView.getContext();
        }
    }

    public void setPageInfo(JSONObject info) {
        if (info != null) {
            LOG.E(TAG, "SplashController # setPageInfo() :" + info.toString());
        } else {
            LOG.E(TAG, "SplashController # setPageInfo() : null");
        }
        // Sent as-is, possibly null, with every request, click and exposure report.
        pageInfo = info;
    }

    public void setPlaceImg(View placeView) {
        this.placeView = placeView;
    }

    @Override
    public void setPortraitSlogan(int resId) {
        if (ppsSplashView != null) {
            ppsSplashView.setSloganResId(resId);
        }
    }

    /**
     * 设置广告源的优先级
     *
     * @param priority 1 表示 PPS 优先级高，其他值表示 ZY 优先级高
     */
    public void setPriority(int priority) {
        LOG.E(TAG, "SplashController # setPriority() :" + priority);
        this.priority = priority;
    }

    @Override
    public void setShakeSpeed(Speed speed) {
        LOG.E(TAG, "SplashController # setShakeSpeed() :" + speed);
        shakeSpeed = speed;
    }

    public void setSplashAdListener(SplashAdCallback splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public void setSplashAdType(SplashType type) {
        // A null type is stored as LONG_SPLASH, so after this call splashAdType is never null.
        if (type == null) {
            LOG.E(TAG, "SplashController.setSplashAdType() - 参数为null，使用默认值LONG_SPLASH");
            type = SplashType.LONG_SPLASH;
        }
        splashAdType = type;
        LOG.E(TAG, "SplashController.setSplashAdType() - 设置开屏广告类型: " + type.getValue());
    }

    @Override
    public void setTime(int time) {
        LOG.E(TAG, "SplashController # setTime() :" + time);
        displayTime = time;
    }

    @Override
    public void setTimeout(long timeoutMillis) {
        LOG.E(TAG, "SplashController # setTimeout() :" + timeoutMillis);

        // For example, 500 becomes 1000, 30000 becomes 10000 and 3000 is kept. Only the ZY loader
        // receives the value.
        if (timeoutMillis < MIN_TIMEOUT_MS) { // 最小超时时间限制为1000
            timeoutMillis = MIN_TIMEOUT_MS;
        } else if (timeoutMillis > MAX_TIMEOUT_MS) {// 最大超时时间限制为10000
            timeoutMillis = MAX_TIMEOUT_MS;
        }
        if (zyLoader != null) {

            zyLoader.setIsTimeout(timeoutMillis);

        }
    }

    /**
     * 设置 PPS 广告位ID
     *
     * @param adRequestParam PPS 广告参数
     */
    @Override
    public void setPPSAdId(AdSlotParam adRequestParam) {
        LOG.E(TAG, "SplashController # setPPSAdId(AdSlotParam)");
        // The parameter is stored for loadAd's check and forwarded only when the PPS view already
        // exists.
        ppsAdSlotParam = adRequestParam;
        if (ppsSplashView != null && adRequestParam != null) {
            ppsSplashView.setAdSlotParam(adRequestParam);
        }
    }

    /**
     * 设置 ZY 广告位ID
     *
     * @param adId ZY 广告位Id
     */
    @Override
    public void setZYAdId(String adId) {
        LOG.E(TAG, "SplashController # setZYAdId() :" + adId);
        // An empty ID still starts a ZY request and also changes the PPS dismiss and view cleanup
        // decisions.
        zyAdId = adId;
    }

}
