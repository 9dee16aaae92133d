/*
 * Drives the launch splash ad and the hot-start splash that can follow a return to the foreground.
 * The constructor stores the event listener and sets up the ad SDK. loadAd attaches a load
 * listener with a 10-second timeout and a click listener to the splash view, builds a one-id slot
 * request, and hands both to the start-app service. The inner listeners pass load, dismiss and
 * click events back to the stored listener. switchToForegroundPostToMain runs a chain of checks on
 * the main thread and starts the splash activity only when every check passes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.IStartAppService;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.app.AppStartStatusManager;

public class PPSHelper {

    private static final String TAG = "Launch_PPSHelper";

    private AdEventListener listener;

    /**
     * Runs initHiAd at once, so the SDK already has user info enabled and its routing set when
     * loadAd is called.
     */
    public PPSHelper(@NonNull AdEventListener launcherActivity) {
        listener = launcherActivity;
        initHiAd();
    }

    private void initHiAd() {
        PPSHelper.enableUserInfo(true);
        // The routing string depends only on whether the device is a phone/pad build, which picks
        // one of two literals.
        HiAd.getInstance(AppContext.getContext()).initGrs(DeviceUtils.isPhonePadVersion() ? "hwreadoverseas" : "hwread");
    }

    public static void switchToForegroundPostToMain() {
        // Posted to the main thread because the checks read the top activity and can start an
        // activity.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                showSplashIfEligible();
            }
        });
    }

    private static void showSplashIfEligible() {
        CountryManager countryManager = CountryManager.getInstance();
        if (!countryManager.isInServiceCountry()) {
            Logger.i(TAG, "switchToForeground, but is not in service country.");
            return;
        }

        // childrenAds is true only when the configured value is exactly "0". In kid mode that
        // value blocks the splash, and in China kid mode blocks it whatever the value is.
        boolean childrenAds = StringUtils.isEqual(ConfigManager.getInstance().getCustomConfig().getChildrenAds(), "0");
        KidModeManager kidModeManager = KidModeManager.getInstance();
        if (kidModeManager.isKidMode() && (countryManager.isChina() || childrenAds)) {
            Logger.i(TAG, "switchToForeground, but is kidMode and childrenAds is 0, return.");
            return;
        }

        TraversalManager3 traversalManager = TraversalManager3.getInstance();
        Activity activity = traversalManager.getTopActivity();
        if (activity instanceof SkipSplashActivity) {
            Logger.i(TAG, "switchToForeground, but activity skip this action");
            return;
        }
        IAudioContentService audioService = ServiceLoader.getService(IAudioContentService.class);
        if (audioService != null && audioService.isScreenLockPlayerActivity(activity)) {
            Logger.i(TAG, "switchToForeground is ScreenLockPlayerActivity return");
            return;
        }

        // Acts as a one-shot skip. When the flag is false, it is set to true and this call
        // returns. The next foreground switch then goes on to the interval checks.
        if (!AppStartStatusManager.getInstance().isSwitchForegroundJumpSplash()) {
            Logger.i(TAG, "switchToForeground:SplashScreenActivity in task");
            AppStartStatusManager.getInstance().setSwitchForegroundJumpSplash(true);
            return;
        }

        // All three SplashAdHelper checks must pass: time spent in background, the hot-start
        // interval and the daily cap. If any one fails, nothing is started and nothing is logged.
        if (SplashAdHelper.getInstance().checkInBackgroundTime() && SplashAdHelper.getInstance().checkHotInterval()
                && SplashAdHelper.getInstance().checkDailyMaxCount()) {
            // Defaults to true when the key is missing, so a fresh install with no stored value
            // never hot-starts the splash.
            boolean isFirstStart = SpUtils.getBoolean("content_sp", "user_is_first_start", true);
            Logger.i(TAG, "startSplashActivity isFirstRun = " + isFirstStart);
            ILaunchService launchService = ServiceLoader.getService(ILaunchService.class);
            //首装不走热启动。
            if (launchService != null && !isFirstStart && !TermsManager.getInstance().isNeedSign()) {
                Logger.i(TAG, "startSplashActivity");
                launchService.startSplashActivity(AppContext.getContext(), true);
            }
        }
    }

    public static void enableUserInfo(boolean enableUserInfo) {
        HiAd.getInstance(AppContext.getContext()).enableUserInfo(enableUserInfo);
    }


    /**
     * Also serves as its own timeout Runnable. The constructor schedules it, and it fires unless a
     * load or dismiss callback cancels it first.
     */
    private class SplashAdListener implements AdListener, Runnable {
        /**
         * Set only by run(). While it is true, onAdLoaded and onAdDismissed ignore their
         * callbacks, so the event listener gets no second dismiss after the timeout has already
         * sent one.
         */
        private volatile boolean timedOut = false;
        private CancelableTask timeoutTask;

        SplashAdListener() {
            //超时逻辑处理
            timeoutTask = ThreadUtils.postToMainDelayed(this, 10000);
        }

        @Override
        public void onAdLoaded() {
            Logger.i(TAG, "onAdLoaded ");
            if (!timedOut) {
                timeoutTask.cancel();
                listener.onAdLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger.i(TAG, "onAdFailedToLoad " + errorCode);
            listener.onAdFailedToLoad();
        }

        @Override
        public void onAdDismissed() {
            Logger.i(TAG, "onAdDismissed ");
            if (!timedOut) {
                timeoutTask.cancel();
                listener.onAdDismissed();
            }
        }

        @Override
        public void run() {
            Logger.i(TAG, "run load ad timeout");
            timedOut = true;//超过10秒，不做处理
            timeoutTask.cancel();
            // Nulled after cancelling. This relies on the timedOut guards, which stop the other
            // callbacks from touching timeoutTask again.
            timeoutTask = null;
            listener.onAdDismissed();
        }
    }

    private class SplashAdActionListener implements AdActionListener {
        @Override
        public void onAdShowed() {
            Logger.i(TAG, "onAdShowed");
        }

        @Override
        public void onAdClick() {
            Logger.i(TAG, "onAdClick");
            listener.onAdClicked();
        }
    }

    /**
     * Needs splash ad configuration. When it is null, the method returns before any listener is
     * set, so no timeout is scheduled and no callback ever reaches the event listener.
     */
    public void loadAd(@NonNull PPSSplashView ppsSplashView, View menu) {
        // 获取拉屏开屏广告配置数据
        SplashAdInfo splashAdInfo = SplashAdHelper.getInstance().getSplashAdInfo();
        if (splashAdInfo == null) {
            Logger.e(TAG, "loadAd splashAdInfo is null");
            return;
        }

        ppsSplashView.setAdListener(new SplashAdListener());
        ppsSplashView.setAdActionListener(new SplashAdActionListener());

        // 加载开屏广告
        String adId = splashAdInfo.getExtAdId();
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        // The request carries exactly one ad id, the configured external id, which may itself be
        // null.
        List<String> list = new ArrayList<>(1);
        list.add(adId);
        builder.setAdIds(list)
                .setDeviceType(ScreenUtils.isTablet() ? 5 : 4)
                .setOrientation(ResourceUtils.getConfiguration().orientation)
                .setTest(false);

        HiAd.getInstance(AppContext.getContext()).initLog(true, 4);
        HiAdSplash.getInstance(AppContext.getContext()).setSloganDefTime(3000);

        ppsSplashView.setLogo(menu);
        IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
        if (startAppService != null) {
            Logger.i(TAG, "startAppService loadAd");
            // If the service is absent, the listeners are already attached, so after 10 s the
            // timeout still delivers onAdDismissed to the event listener.
            startAppService.loadAd(ppsSplashView, listener, builder);
        }
    }
}
