/*
 * Drives the launch splash screen: it decides whether a splash advert may be shown, loads it
 * through a PPSHelper that calls back into this presenter as its AdEventListener, and then sends
 * the user to the main screen, a deep-link target or a campaign alias. loadPPSAdvert runs
 * checkShouldShow, whose chain of checks ends in a Boolean callback. False or failure leads to
 * jumpOnDismiss, and true leads to loadPps. The ad callbacks share adLoaded and isFromFirstStart.
 * adLoaded gates the dismiss-time exposure report and viewShow, while isFromFirstStart stops ad
 * events from driving navigation for loads started on the first-start path. Permission, app-link
 * and referrer handling are separate entry points that the view calls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.reader.utils.app.AppStartStatusManager;
import com.huawei.reader.common.account.constant.LoginStatus;

/**
 * splash activity presenter
 *
 */
public class SplashScreenPresenter extends BasePresenter3<SplashContract.SplashView> implements AdEventListener, SplashContract.SplashPresenter {

    private static final String TAG = "Launch_SplashScreenPresenter";

    /**
     * Milliseconds used by all three jump paths when their delay flag is true; otherwise they post
     * with 0 or run at once.
     */
    private static final long SPLASH_DELAY_TIME = 2000L;

    /**
     * Built at construction and replaced on every checkPermission that actually requests
     * permissions, so onRequestPermissionsResult reaches the instance that made the latest
     * request.
     */
    private PermissionUtils2 permissionUtils = createPermissionUtils();

    /**
     * Assigned only in prepareAndLoad when no composed ad info exists yet, and unregistered after
     * the first composition event it receives.
     */
    private EventSubscriber subscriber;

    private PermissionCallback permissionCallback;

    /**
     * Created lazily on the first loadPps and reused afterwards, with this presenter as the
     * listener for its ad events.
     */
    private PPSHelper splashAdLoader;

    /**
     * Set through setShowPPS and consulted only after the orientation, first-load, kid-mode,
     * first-start and info-change checks in checkShouldShow have passed.
     */
    private boolean showPps = true;

    /**
     * Distinguish between the source of the jump
     */
    private SourceInfo fromSource = SourceInfo.NORMAL;

    /**
     * Set by a successful app-link lookup or by updateDeepLink; when non-null, jumpOnDismiss
     * routes to the target activity instead of the main screen.
     */
    private Uri deepLink;

    /**
     * True from onAdLoadSuccess until a click or dismiss clears it, so the close and exposure
     * reports go out at most once per loaded ad.
     */
    private boolean adLoaded = false;

    /**
     * Written at the start of each loadPps: true for loads from prepareAndLoad or the composition
     * event, false for loads from loadPPSAdvert.
     */
    private boolean isFromFirstStart;

    public SplashScreenPresenter(SplashContract.SplashView splashView) {
        super(splashView);
    }

    /**
     * Returns false once the daily show count is reached; otherwise the VIP status manager decides
     * for the splash source.
     */
    private boolean canShowPps() {
        AppLog.i(TAG, "checkDependLoginShowPPS");
        if (!SplashAdHelper.getInstance().checkDailyMaxCount()) {
            AppLog.i(TAG, "checkDependLoginShowPPS checkDailyMaxCount return");
            return false;
        }
        return VipStatusManager.getInstance().checkShowPPS(PpsSource.PPS_SPLASH);
    }

    /**
     * Relays the request outcome to the view. Granted passes true, which tells a real grant apart
     * from the false that checkPermission passes when no request was needed.
     */
    private class PermissionCallback implements PermissionUtils2.OnPermissionListener {

        @Override
        public void onPermissionGranted() {
            AppLog.i(TAG, "onPermissionGranted ");
            getView().onPermissionGranted(true);
        }

        @Override
        public void onPermissionDenied() {
            AppLog.i(TAG, "onPermissionDenied ");
            getView().onPermissionDenied();
        }
    }

    /**
     * Runs reportExposureEnd through ThreadUtils.submit, so the dismiss callback does not wait for
     * the reports.
     */
    private void reportExposureAsync() {
        ThreadUtils.submit(this::reportExposureEnd);
    }

    /**
     * Does nothing when no splash ad info is held; the same holds for the click and close reports
     * below.
     */
    private void reportSplashExposure() {
        SplashAdInfo splashAdInfo = SplashAdHelper.getInstance().getSplashAdInfo();
        if (splashAdInfo != null) {
            SplashExposureReporter.reportSplashExposure(splashAdInfo.getExtAdId(),
                LaunchReportHelper.getInstance().getFromShortcut());
        }
    }

    private void reportSplashClick() {
        SplashAdInfo splashAdInfo = SplashAdHelper.getInstance().getSplashAdInfo();
        if (splashAdInfo != null) {
            SplashExposureReporter.reportSplash(splashAdInfo.getExtAdId(), ActionType.CLICK.getActionType(),
                LaunchReportHelper.getInstance().getFromShortcut());
        }
    }

    private void reportSplashClose() {
        SplashAdInfo splashAdInfo = SplashAdHelper.getInstance().getSplashAdInfo();
        if (splashAdInfo != null) {
            SplashExposureReporter.reportSplash(splashAdInfo.getExtAdId(), ActionType.CLOSE.getActionType(),
                LaunchReportHelper.getInstance().getFromShortcut());
        }
    }

    /**
     * Marks the exposure end before sending the exposure report, then sends the close report.
     * onAdClicked repeats the first two steps but reports a click instead of a close.
     */
    private void reportExposureEnd() {
        SplashExposureReporter.resetSplashExposureEnd();
        reportSplashExposure();
        reportSplashClose();
    }

    /**
     * Persists is_loaded_pps and sets the terms flag, so the next start passes those two checks in
     * checkShouldShow. If ad info is already composed, the ad loads at once as a first-start load;
     * otherwise loading waits for a composition event.
     */
    private void prepareAndLoad(@NonNull PPSSplashView splashView, View splashScreenView) {
        SpUtils.put("launch_sp", "is_loaded_pps", true);
        TermsManager.getInstance().setShowSplashPPS(true);
        SplashAdInfo adInfo = SplashAdHelper.getInstance().getSplashAdInfo();
        if (adInfo != null) {
            loadPps(splashView, splashScreenView, true);
        } else {
            // Completion triggers a first-start load, while a failure event only unregisters the
            // subscriber.
            subscriber = EventBus2.getInstance().getSubscriber(eventMessage ->
                onCompositionEvent(splashView, splashScreenView, eventMessage));
            subscriber.addAction("action_splash_ad_composition_complete");
            subscriber.addAction("action_splash_ad_composition_failed");
            subscriber.register();
        }
    }

    /**
     * Every rejecting branch falls through to callback false at the end; only the last branch
     * answers with canShowPps. For example, on a first launch is_loaded_pps is false, so
     * prepareAndLoad starts a first-start load and the callback gets false. loadPPSAdvert then
     * navigates through jumpOnDismiss, and that load's ad events do not navigate again.
     */
    private void checkShouldShow(PPSSplashView splashView, View splashScreenView, ListCallback<Boolean> callback) {
        AppLog.i(TAG, "checkShouldShowPPS");
        // A null context skips the orientation check instead of rejecting.
        if (splashView.getContext() != null && ResourceUtils.getConfiguration(splashView.getContext()).orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            AppLog.i(TAG, "checkShouldShowPPS ,horizontal advert is not supported");
        } else if (Boolean.FALSE.equals(SpUtils.getBoolean("launch_sp", "is_loaded_pps", false))) {
            AppLog.i(TAG, "checkShouldShowPPS isLoadedPps is false, load pps first, return false.");
            prepareAndLoad(splashView, splashScreenView);
        } else if (DeviceUtils.isPhonePadVersion() && StringUtils3.isEqual(ConfigManager.getInstance().getCustomConfig()
            .getChildrenAds(), "0") && KidModeManager.getInstance().isKidMode()) {
            AppLog.i(TAG, "checkShouldShowPPS, is kidMode and childrenAds is 0, not show pps, return");
        } else if (!TermsManager.getInstance().isShowSplashPPS()) {
            TermsManager.getInstance().setShowSplashPPS(true);
            AppLog.i(TAG, "checkShouldShowPPS is first start, not load ad");
        } else if (AppStartStatusManager.getInstance().isBeInfoChanged()) {
            AppLog.i(TAG, "checkShouldShowPPS BeInfoChanged, not load ad");
        } else if (!showPps) {
            AppLog.i(TAG, "checkShouldShowPPS config not show pps return");
        } else {
            // With no login status yet, the answer waits for the login callback; otherwise
            // canShowPps is answered synchronously.
            if (LoginManager3.getInstance().getAccountInfo().getLoginStatus() == LoginStatus.NONE) {
                AppLog.i(TAG, "checkShouldShowPPS, Need to wait for login callback");
                LoginManager3.getInstance().addLoginCallback(loginResult ->
                    onLoginCallback(callback, loginResult));
            } else {
                AppLog.i(TAG, "checkShouldShowPPS, login is callback");
                callback.onSuccess(canShowPps());
            }
            // Skips the trailing false, so each path calls the callback exactly once.
            return;
        }
        callback.onSuccess(false);
    }

    /**
     * Unregistering after any event, complete or failed, limits this subscription to one load.
     */
    private void onCompositionEvent(PPSSplashView splashView, View splashScreenView, EventMessage eventMessage) {
        AppLog.i(TAG, "onEventMessageReceive action = " + eventMessage.getAction());
        if ("action_splash_ad_composition_complete".equals(eventMessage.getAction())) {
            loadPps(splashView, splashScreenView, true);
        }
        subscriber.unregister();
    }

    private void onLoginCallback(ListCallback<Boolean> callback, LoginResponse loginResult) {
        AppLog.i(TAG, "checkShouldShowPPS LoginCallback");
        callback.onSuccess(canShowPps());
    }

    /**
     * isFromFirstStart is stored before loadAd, so any callback raised during or after loading
     * sees the value for this load.
     */
    private void loadPps(@NonNull PPSSplashView splashView, View splashScreenView, boolean isFromFirstStart) {
        this.isFromFirstStart = isFromFirstStart;
        AppLog.i(TAG, "loadPps start load ad");
        if (splashAdLoader == null) {
            splashAdLoader = new PPSHelper(this);
        }
        ReportManager2.getInstance().reportOM111(StartupStep.LOAD_PPS, ReadEntryType.LAUNCH,
            NetworkStatus2.NETWORK, TimeUtils5.getCurrentTimeStr());
        splashAdLoader.loadAd(splashView, splashScreenView);
    }

    /**
     * Always posts to the main thread, even with a zero delay, unlike jumpToMainActivity, which
     * runs inline when not delayed.
     */
    private void jumpToTargetDelayed(boolean delay, Uri uri) {
        ThreadUtils.postToMainDelayed(new JumpToTargetTask(uri), delay ? SPLASH_DELAY_TIME : 0);
    }

    private void jumpOnDismiss(boolean delay) {
        // A non-OPEN_ABILITY source with no deep link goes to the campaign alias for retained
        // users that have a non-empty alias, and to the main screen otherwise. An OPEN_ABILITY
        // source goes to the target even when deepLink is null.
        if (SourceInfo.OPEN_ABILITY != fromSource && deepLink == null) {
            String campAlias = ReaderCustomConfig.getInstance().getCampAlias();
            if (OverseasRetainHelper.getInstance().isUserRetained() && !TextUtils.isEmpty(campAlias)) {
                AppLog.i(TAG, "jump to retain campAlias");
                jumpToCampAliasDelayed(delay, campAlias);
            } else {
                AppLog.i(TAG, "jumpActivityWhenAdDismiss jump to main activity, delay = " + delay);
                jumpToMainActivity(delay);
            }
        } else {
            AppLog.i(TAG, "jumpActivityWhenAdDismiss jump to target activity, delay = " + delay);
            jumpToTargetDelayed(delay, deepLink);
        }
    }

    private void jumpToCampAliasDelayed(boolean delay, String campAlias) {
        ThreadUtils.postToMainDelayed(new JumpToCampAliasTask(campAlias), delay ? SPLASH_DELAY_TIME : 0);
    }

    /**
     * Prefers the proxy from the terms service and falls back to a plain PermissionUtils2 when the
     * service is absent or returns null, so the result is never null.
     */
    private PermissionUtils2 createPermissionUtils() {
        PermissionUtils2 permissionUtils = null;
        ITermsService iTermsService = ServiceLoader.getService(ITermsService.class);
        if (iTermsService != null) {
            permissionUtils = iTermsService.generatePermissionUtilsProxy();
        }
        return permissionUtils == null ? new PermissionUtils2() : permissionUtils;
    }

    /**
     * Reports false when the main service cannot be loaded.
     */
    private boolean isMainActivityExist() {
        IMainService iMainService = ServiceLoader.getService(IMainService.class);
        return iMainService != null && iMainService.isMainActivityExist();
    }

    @Override
    public void checkPermission(@NonNull FragmentActivity fragmentActivity) {
        AppLog.i(TAG, "checkPermission");
        String[] loadingPermission = PermissionUtils2.getLoadingPermission();
        // An empty permission list or fully granted permissions skip the request and call
        // onPermissionGranted(false) at once.
        if (loadingPermission.length > 0 && !PermissionUtils2.checkPermissions(loadingPermission)) {
            if (permissionCallback == null) {
                permissionCallback = new PermissionCallback();
            }
            // A fresh instance per request, with request code 1, is the one that later receives
            // onRequestPermissionsResult.
            permissionUtils = createPermissionUtils();
            permissionUtils.requestPermissions(fragmentActivity, 1, loadingPermission, permissionCallback);
        } else {
            getView().onPermissionGranted(false);
        }
    }

    @Override
    public void getAppLink(SplashScreenActivity splashScreenActivity, IStartAppService startAppService) {
        // Null inputs return without calling the view.
        if (splashScreenActivity == null || startAppService == null) {
            return;
        }
        startAppService.getAppLink(splashScreenActivity, new FileResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                AppLog.i(TAG, "getAppLink is success!");
                // A null link leaves deepLink and the view untouched.
                if (uri != null) {
                    deepLink = uri;
                    getView().getAppLink(uri);
                    startAppService.setDeepLink(uri);
                }
            }

            @Override
            public void onFailure() {
                AppLog.e(TAG, "getAppLink is fail!");
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void getReferrerAndUpdateAnalysis() {
        // Queries a content provider with this package name as the only selection argument, reads
        // column index 5 of the first row as the referrer, and passes a non-empty value to
        // AnalysisApi.updateChannel.
        Uri URI = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver contentResolver = getView().getContext().getContentResolver();
        String[] selectionArgs = new String[]{getView().getContext().getPackageName()};
        Cursor cursor = null;
        try {
            // query the app market's stored referrer for this package
            cursor = contentResolver.query(URI, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String referrer = cursor.getString(5);
                if (StringUtils3.isNotEmpty(referrer)) {
                    AnalysisApi.updateChannel("com.huawei.appmarket", referrer);
                }
            } else {
                AppLog.e(TAG, "getReferrerAndUpdateAnalysis referrer is null");
            }
        } catch (Exception e) {
            AppLog.e(TAG, "getReferrerAndUpdateAnalysis ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void jumpActivityWhenAdDismiss() {
        // The view's own dismiss path navigates without delay.
        jumpOnDismiss(false);
    }

    @Override
    public void jumpToMainActivity(boolean delay) {
        AppLog.i(TAG, "jumpToMainActivity");
        Runnable jumpToMainTask = new JumpToMainTask();
        // Without delay, the task runs on the caller's thread; with delay, it is posted to the
        // main thread after SPLASH_DELAY_TIME.
        if (!delay) {
            AppLog.i(TAG, "jumpToMainActivity no delay");
            jumpToMainTask.run();
        } else {
            ThreadUtils.postToMainDelayed(jumpToMainTask, SPLASH_DELAY_TIME);
        }
    }

    /**
     * The delay flag only affects the navigation taken when no ad is shown or the check fails.
     */
    @Override
    public void loadPPSAdvert(@NonNull FragmentActivity fragmentActivity, @NonNull PPSSplashView splashView,
        View splashScreenView, boolean delay) {
        checkShouldShow(splashView, splashScreenView, new ListCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean show) {
                AppLog.i(TAG, "checkShouldShowPPS onSuccess");
                if (!show) {
                    AppLog.i(TAG, "loadPPSAdvert should not show pps go to target activity");
                    jumpOnDismiss(delay);
                } else {
                    loadPps(splashView, splashScreenView, false);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                AppLog.i(TAG, "checkShouldShowPPS onFailed");
                jumpOnDismiss(delay);
            }
        });
    }

    @Override
    public void onAdClicked() {
        AppLog.i(TAG, "onAdClicked");
        // Click reporting is sent synchronously. Clearing adLoaded afterwards stops a following
        // dismiss from reporting exposure again and makes viewShow a no-op.
        SplashExposureReporter.resetSplashExposureEnd();
        reportSplashExposure();
        reportSplashClick();
        adLoaded = false;
        // First-start loads report the click but leave navigation to the flow that already ran.
        if (isFromFirstStart) {
            AppLog.i(TAG, "onAdClicked isFromFirstStart, return.");
            return;
        }
        getView().onAdClick();
    }

    @Override
    public void onAdDismissed() {
        AppLog.i(TAG, "onAdDismissed");
        // Reports exposure end and close only if the ad was loaded and not already handled by a
        // click.
        if (adLoaded) {
            reportExposureAsync();
            adLoaded = false;
        }
        if (isFromFirstStart) {
            AppLog.i(TAG, "onAdDismissed isFromFirstStart, return.");
            return;
        }
        jumpActivityWhenAdDismiss();
    }

    @Override
    public void onAdFailedToLoad() {
        AppLog.i(TAG, "onAdFailedToLoad");
        // First-start failures are not recorded; other failures store their time under the same
        // key as a successful show.
        if (isFromFirstStart) {
            AppLog.i(TAG, "onAdFailedToLoad isFromFirstStart, return.");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        AppLog.i(TAG, "onAdFailedToLoad: currentTimeMillis = " + currentTimeMillis);
        SpUtils.put("launch_sp", "last_show_pps_time", currentTimeMillis);
    }

    @Override
    public void onAdLoadSuccess() {
        AppLog.i(TAG, "onAdLoadSuccess");
        // Exposure timing and adLoaded are set even for first-start loads, so their dismiss still
        // reports.
        SplashExposureReporter.resetSplashExposureStart();
        adLoaded = true;
        if (isFromFirstStart) {
            AppLog.i(TAG, "onAdLoadSuccess isFromFirstStart, return.");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        AppLog.i(TAG, "onAdLoadSuccess: currentTimeMillis = " + currentTimeMillis);
        SpUtils.put("launch_sp", "last_show_pps_time", currentTimeMillis);
        getView().onAdLoadSuccess();
        // Only non-first-start shows count toward the daily maximum that canShowPps checks.
        SplashAdHelper.getInstance().addDailyMaxCount();
        ReportManager2.getInstance().reportOM111(StartupStep.SHOW_PPS, ReadEntryType.LAUNCH,
            NetworkStatus2.NO_NETWORK, TimeUtils5.getCurrentTimeStr());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setFromSource(SourceInfo fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public void setShowPPS(boolean showPPS) {
        this.showPps = showPPS;
    }

    @Override
    public void updateDeepLink(Uri deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public void viewShow(boolean isShow) {
        // Visibility changes only pause or resume exposure timing while a loaded ad is still
        // unhandled.
        if (adLoaded) {
            if (isShow) {
                SplashExposureReporter.resumeSplashExposureTime();
            } else {
                SplashExposureReporter.resetSplashExposureEnd();
            }
        }
    }

    /**
     * Carries the link captured at posting time, so later changes to deepLink do not alter a
     * pending jump.
     */
    private class JumpToTargetTask implements Runnable {

        private final Uri uri;

        JumpToTargetTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void run() {
            getView().jumpToTargetActivity(uri);
        }
    }

    /**
     * Finishes the splash when a main activity already exists; otherwise asks the view to open
     * one. The check runs when the task executes, not when it is posted.
     */
    private class JumpToMainTask implements Runnable {

        @Override
        public void run() {
            if (isMainActivityExist()) {
                AppLog.i(TAG, "jumpToMainActivity mainActivity exist just finish");
                getView().finishSplash();
            } else {
                getView().jumpToMainActivity();
            }
        }
    }

    /**
     * Carries the alias read in jumpOnDismiss to the view when the posted task runs.
     */
    private class JumpToCampAliasTask implements Runnable {

        private final String campAlias;

        JumpToCampAliasTask(String campAlias) {
            this.campAlias = campAlias;
        }

        @Override
        public void run() {
            getView().jumpToCampAlias(campAlias);
        }
    }
}
