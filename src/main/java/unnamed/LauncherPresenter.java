/*
 * Drives the launcher screen for deep links: checkAndInitJump validates the incoming intent URI,
 * records push-notification state and channel values, then builds a LaunchHelper; startJump must
 * follow it, because it returns early while launchHelper is null. checkAndOpenNextPage then either
 * opens the splash screen or passes through the terms and permission checks, and
 * checkPermissionAndInit hands off to the start-app service, with this presenter as the
 * NextListener, or calls onNext directly. onNext runs doJump, which performs the actual navigation
 * and finishes both the launcher and splash activities. The public fields are shared state that
 * these steps read and overwrite along the way.
 */
package unnamed;

import com.huawei.reader.launch.api.terms.TermsStatusCallBack;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.shuqi.IAliService;
import com.huawei.reader.content.shuqi.IUpdateSourceService;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.api.push.IPushService;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.reader.launch.impl.terms.TermsWelcomeActivity;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.app.AppStartStatusManager;

public class LauncherPresenter extends BasePresenter3<SplashScreenView> implements NextListener {
    private static final String TAG = "Launch_LauncherPresenter";

    public String from;

    public String channelId;

    public String ad;

    public String restart;

    public Uri uri = Uri.EMPTY;

    public String path;

    public LaunchHelper launchHelper;

    public PermissionUtils2 permissionUtils;

    public Uri dataUri;

    public LauncherPresenter(SplashScreenView view) {
        super(view);
    }

    /**
     * Reports a desktop red-dot click only when the cached deleted push message carries the same
     * task id and has show type 4 or 5.
     */
    private void reportDesktopRedDotPush(String taskId) {
        PushMsgData pushMsgData = PushMsgUtils2.getDeletePushMsgDataCache();
        if (pushMsgData == null || StringUtils3.isBlank(pushMsgData.getTaskId())) {
            AppLog.w(TAG, "reportRedDotMsg pushMsgData isNull or taskId isBlank");
            return;
        }
        if (StringUtils3.isEqual(taskId, pushMsgData.getTaskId())
                && (pushMsgData.getShowType().intValue() == 4
                || pushMsgData.getShowType().intValue() == 5)) {
            PushReporter.reportPush(PushReportType.PUSH_CLICK, ShowPosition.DESKTOP_RED_DOT, pushMsgData);
        }
    }

    private void deleteNoticeMsgFromIntent(SafeIntent safeIntent) {
        // A missing pushNoticeId extra yields -1, which means the launch did not come from a
        // notification, so nothing is removed.
        int noticeId = safeIntent.getIntExtra("pushNoticeId", -1);
        AppLog.i(TAG, "deleteNoticeMsg noticeId:" + noticeId);
        if (noticeId <= -1) {
            return;
        }
        List<PushMsgData> pushMsgList = PushMsgUtils2.getNoticeMsgList();
        if (CollectionUtils.isEmpty(pushMsgList)) {
            return;
        }
        // Stays -1 when no stored message matches, which skips the red-dot clearing below.
        int showType = -1;
        Iterator<PushMsgData> it = pushMsgList.iterator();
        while (it.hasNext()) {
            PushMsgData pushMsgData = it.next();
            if (pushMsgData != null && noticeId == pushMsgData.getNotificationId()) {
                showType = pushMsgData.getShowType();
                it.remove();
                PushReporter.reportPush(PushReportType.PUSH_CLICK, ShowPosition.NOTIFICATION_BAR, pushMsgData);
                PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
                // Only the first message with a matching notification id is removed and reported,
                // first as a click and then as a cancel.
                break;
            }
        }
        // The list is saved back even when nothing matched.
        PushMsgUtils2.saveNoticeMsgList(pushMsgList);
        if (5 == showType) {
            clearPushRedDotMsg();
        }
    }

    private void checkPermissionAndInit() {
        // When loading permissions are missing, the splash screen is opened with the PERMISSION
        // reason instead of continuing.
        if (!checkLoadingPermissions()) {
            AppLog.i(TAG, "permission not ok");
            getView().openSplashScreen(PpsOpenReason.PERMISSION, true);
            AnalysisApi.updateChannel(from, channelId);
            return;
        }
        if (DeviceUtils.isPhonePadVersion()) {
            AppLog.i(TAG, "oversea permission and terms ok, initApp");
            IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
            if (startAppService != null) {
                // If the terms welcome screen is already open, only the launcher activity is
                // finished and app initialisation is skipped.
                if (TraversalManager3.getInstance().getActivityByType(TermsWelcomeActivity.class) != null) {
                    AppLog.w(TAG, "checkPermission, TermsWelcomeActivity is not null");
                    TraversalManager3.getInstance().finishActivity(LauncherActivity.class);
                } else {
                    // Passes this presenter as the NextListener, so onNext is left to the
                    // start-app service instead of being called here.
                    startAppService.initApp(this, false);
                }
            }
        } else {
            AppLog.i(TAG, "china permission and terms ok, onNext");
            initAliSdk();
            onNext();
        }
    }

    /**
     * A missing or empty restart query value defaults to "1", which the warm-start splash check
     * requires.
     */
    private String getRestartParam(Uri uri) {
        String restartTypeParam = UrlUtils2.getQueryParameter(uri, "restart");
        if (StringUtils3.isEmpty(restartTypeParam)) {
            restartTypeParam = "1";
        }
        return restartTypeParam;
    }

    /**
     * A null uri leaves every previous field unchanged; otherwise path, from, channelId and ad are
     * all re-derived from the given uri, replacing any earlier values.
     */
    private void refreshParams(Uri uri) {
        if (uri == null) {
            AppLog.w(TAG, "refreshParams uri is null.");
            return;
        }
        this.uri = uri;
        path = uri.getPath();
        from = getFromParam(uri);
        channelId = getChannelParam(uri);
        ad = getAdParam(uri);
        if (launchHelper != null) {
            launchHelper.setUri(uri);
        }
    }

    private String getAdParam(Uri uri) {
        // The ad value is read only for the /playaudio path; any other path yields null, which
        // counts as no ad.
        if (StringUtils3.isEqual(uri.getPath(), "/playaudio")) {
            return UrlUtils2.getQueryParameter(uri, "ad");
        }
        return null;
    }

    private String getFromParam(Uri uri) {
        return UrlUtils2.getQueryParameter(uri, "from");
    }

    private void checkAndOpenNextPage() {
        // The splash decision is made only while no splash activity exists; otherwise control goes
        // straight to the terms and permission checks.
        if (TraversalManager3.getInstance().getActivityByType(SplashScreenActivity.class) == null) {
            boolean hasStartup = AppStartStatusManager.getInstance().isHasStartup();
            AppLog.i(TAG, "checkAndOpenNextPage ad is " + ad + ",hasStartup is " + hasStartup);
            AnalysisApi.updateChannel(from, channelId);
            AppStartStatusManager.getInstance().setOpenAbilityHotStart(hasStartup);
            if (ad == null) {
                // Warm start, meaning the app has already started once: the splash opens only when
                // the push warm-start config is on, restart is "1", and both the hot-interval and
                // daily-count checks pass.
                if (hasStartup) {
                    if (PushManager.getInstance().isPushWarmStartOpenSplash()
                            && StringUtils3.isEqual(restart, "1")
                            && SplashAdHelper.getInstance().checkHotInterval()
                            && SplashAdHelper.getInstance().checkDailyMaxCount()) {
                        AppLog.i(TAG, "WarmStart, config open and time show splash");
                        getView().openSplashScreen(null, true);
                        return;
                    }
                } else {
                    if (PushManager.getInstance().isPushColdStartOpenSplash()) {
                        // Cold start: for example, restart "0" gives openSplashScreen(null,
                        // false), while any other value, including the default "1", passes true.
                        boolean canOpenSplash = !StringUtils3.isEqual(restart, "0");
                        AppLog.i(TAG, "ColdStart, config open splash: " + canOpenSplash);
                        getView().openSplashScreen(null, canOpenSplash);
                        return;
                    }
                }
            }
            // An explicit ad=1 always opens the splash screen here, whether the start is warm or
            // cold.
            if (StringUtils3.isEqual(ad, "1")) {
                AppLog.i(TAG, "AD is 1, go to splash page.");
                getView().openSplashScreen(null, true);
                return;
            }
        }
        // Reached only when no splash was opened above, so later launches are treated as warm
        // starts.
        AppStartStatusManager.getInstance().setHasStartup(true);
        // Phone and pad versions skip the local terms check and go straight to permissions.
        if (DeviceUtils.isPhonePadVersion()) {
            checkPermissionAndInit();
        } else {
            ITermsService sevice = ServiceLoader.getService(ITermsService.class);
            if (sevice == null) {
                AppLog.e(TAG, "get terms service is null, return");
                return;
            }
            // Needing a signature and an error in the check both open the splash screen with the
            // TERMS reason; only a signed status continues to the permission check.
            sevice.checkLocalTermsSignStatus(new TermsStatusCallBack() {

                @Override
                public void onNeedSign() {
                    AppLog.i(TAG, "check sign status :onNeedSign");
                    getView().openSplashScreen(PpsOpenReason.TERMS, false);
                }

                @Override
                public void onSigned() {
                    AppLog.i(TAG, "check sign status :onSigned");
                    checkPermissionAndInit();
                }

                @Override
                public void onError() {
                    AppLog.w(TAG, "check sign status error");
                    getView().openSplashScreen(PpsOpenReason.TERMS, false);
                }

            });
        }

    }

    private boolean checkLoadingPermissions() {
        String[] permissions = PermissionUtils2.getLoadingPermission();

        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils2();
        }
        // An empty permission list counts as granted; the result comes from the static check, not
        // from the permissionUtils instance.
        if (permissions.length > 0) {
            return PermissionUtils2.checkPermissions(permissions);
        }
        return true;
    }

    private void clearPushRedDotMsg() {
        // An empty list returns before the desktop red-dot count is cleared.
        List<PushMsgData> pushMsgDataList = PushMsgUtils2.getPushMsgDataList();
        if (CollectionUtils.isEmpty(pushMsgDataList)) {
            return;
        }
        Iterator<PushMsgData> it = pushMsgDataList.iterator();
        while (it.hasNext()) {
            PushMsgData pushMsgData = it.next();
            // Only the first message with show type 5 is reported as cancelled and removed.
            if (pushMsgData != null && 5 == pushMsgData.getShowType().intValue()) {
                PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
                it.remove();
                break;
            }
        }
        PushMsgUtils2.savePushRedDotMsgList(pushMsgDataList);
        RedDotManager.getInstance().clearDesktopRedDotNum();
    }

    private void initAliSdk() {
        AppLog.i(TAG, "initAliSdk");
        if (DeviceUtils.isAliVersion()) {
            IAliService aliSdkInitService = ServiceLoader.getService(IAliService.class);
            if (aliSdkInitService != null) {
                AppLog.i(TAG, "initAliSdk  " + aliSdkInitService.checkOrInit());
            } else {
                AppLog.e(TAG, "aliSdkInitService is null.");
            }
        }
    }

    private void initHaAndChannel() {
        AnalysisApi.initHAAbility();
        AnalysisApi.updateChannel(from, channelId);
    }

    private void signAndReportFromUri() {
        String method;
        // For the /showtab path the method comes from the query and may be blank, in which case
        // signAndReport ignores it; other paths return early when no report mapping exists.
        if (StringUtils3.isEqual(path, "/showtab")) {
            method = UrlUtils2.getQueryParameter(uri, "method");
        } else {
            method = OpenSchemaManager.getReportMapValue(uri);
            if (!StringUtils3.isNotBlank(method)) {
                return;
            }
        }
        signAndReport(method);
    }

    /**
     * 判断是否从桌面启动且国家码改变
     */
    private boolean isFromDesktopWithCountryChange() {
        IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
        return startAppService != null && startAppService.isFromDesk()
                && CountryManager.getInstance().isCountryCodeChange();
    }

    private void doJump() {
        AppLog.i(TAG, "doJump");
        // Outside the service country, with a network connection, uri and every derived field are
        // replaced by the redirect target before navigating.
        if (!CountryManager.getInstance().isInServiceCountry()
                && NetworkUtils2.isNetworkConn()) {
            AppLog.i(TAG, "CountryManager.isInServiceCountry() is false and "
                    + "NetworkStartup.isNetworkConn() is true");
            Uri redirectUri = OpenSchemaManager.getRedirectUri(uri);
            uri = redirectUri;
            refreshParams(redirectUri);
        }
        // 从桌面启动且国家码改变时，统一跳转到主页面
        if (isFromDesktopWithCountryChange()) {
            AppLog.i(TAG, "doJump: jump to MainActivity");
            IMainService service = ServiceLoader.getService(IMainService.class);
            if (service != null) {
                service.launchMainActivity(AppContext.getContext(),
                        OpenSchemaManager.getInstance().getDefaultMethod(),
                        null, null, null);
            }
        } else {
            if (launchHelper != null) {
                launchHelper.jumpToSource();
                // The destination jump uses dataUri, the raw intent URI, while the back-referrer
                // check uses the possibly localised or redirected uri.
                boolean launchResult = launchHelper.jumpToDestination(dataUri);
                launchHelper.finishAllWhenBackRefer(uri);

                // launch failed
                if (!launchResult) {
                    AppLog.i(TAG, "jump to destination failed.");
                    getView().showErrorIdDialog(R.string.open_ability_invalid_message);
                }
            }
        }
        // Reporting, finishing the launcher and closing the splash happen on both branches,
        // including when the jump failed.
        signAndReportFromUri();
        TraversalManager3.getInstance().finishActivity(LauncherActivity.class);
        // Posted so that the splash activity is finished on the main thread.
        ThreadUtils.postToMain(new FinishSplashTask());
    }

    private String getChannelParam(Uri uri) {
        return UrlUtils2.getQueryParameter(uri, "channelId");
    }

    private void signAndReport(String method) {
        AppLog.i(TAG, "signAndReport:" + method);
        ILaunchService launchService = ServiceLoader.getService(ILaunchService.class);
        // Nothing is reported without the launch service or with a blank method; the shortcut flag
        // is true only when from equals the shortcut channel's value.
        if (launchService != null && StringUtils3.isNotBlank(method)) {
            LaunchReportHelper.getInstance().setFromLauncher(true);
            LaunchReportHelper.getInstance().setFromShortcut(
                    StringUtils3.isEqual(from, ChannelSource.SHORTCUT.getFrom()));
            launchService.signAndReport(method);
        }
    }

    /**
     * Returns false for a null activity, intent or data URI, an invalid scheme, or an invalid host
     * unless the scheme is content or file; only a true result leaves launchHelper set for
     * startJump.
     */
    public boolean checkAndInitJump(Activity activity, Intent intent) {
        AppLog.i(TAG, "checkAndInitJump");
        if (activity == null) {
            AppLog.e(TAG, "checkAndInitJump, activity is null");
            return false;
        }

        if (intent == null) {
            AppLog.e(TAG, "checkAndInitJump, intent is null");
            return false;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        Uri uri = safeIntent.getData();
        // Set before the null check, so dataUri becomes null when the intent carries no data.
        dataUri = uri;

        if (uri == null) {
            AppLog.e(TAG, "checkAndInitJump, uri is null");
            return false;
        }

        // Notice removal and the deep-link hand-off run before scheme and host validation, so they
        // still happen when this method later returns false.
        deleteNoticeMsgFromIntent(safeIntent);
        IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
        if (startAppService != null) {
            startAppService.setDeepLink(uri);
        } else {
            AppLog.w(TAG, "checkAndInitJump startAppService is null.");
        }

        if (!OpenSchemaManager.getInstance().isValidSchema(uri.getScheme())) {
            AppLog.e(TAG, "checkAndInitJump, scheme is invalid.");
            return false;
        }

        if (!OpenSchemaManager.getInstance().isValidHost(uri.getHost())
                && !StringUtils3.isEqual(uri.getScheme(), "content")
                && !StringUtils3.isEqual(uri.getScheme(), "file")) {
            AppLog.e(TAG, "checkAndInitJump, host is invalid.");
            return false;
        }

        restart = getRestartParam(uri);

        String taskId = safeIntent.getStringExtra("contentTaskId");
        // A content task id marks a launch from the desktop badge: the badge channel values are
        // used, fromDesk is set, and the red-dot click is reported; otherwise from and channelId
        // come from the URI.
        if (StringUtils3.isNotEmpty(taskId)) {
            AppLog.i(TAG, "set from badge");
            from = ChannelSource.ACTIVE_OPEN_BADGE.getFrom();
            channelId = ChannelSource.ACTIVE_OPEN_BADGE.getChannelId();
            if (startAppService != null) {
                startAppService.setFromDesk(true);
            }
            reportDesktopRedDotPush(taskId);
        } else {
            AppLog.i(TAG, "set from uri value");
            from = UrlUtils2.getQueryParameter(uri, "from");
            LaunchReportHelper.getInstance().setFromShortcut(
                    StringUtils3.isEqual(from, ChannelSource.SHORTCUT.getFrom()));
            channelId = UrlUtils2.getQueryParameter(uri, "channelId");
            if (startAppService != null) {
                startAppService.setFromDesk(false);
            }
        }

        IUpdateSourceService updateSourceService = ServiceLoader.getService(IUpdateSourceService.class);
        if (updateSourceService == null) {
            AppLog.w(TAG, "IUpdateSourceService is null");
        } else {
            updateSourceService.updateShuqiSdkChannel(from, channelId);
        }

        // The helper and the derived fields use the localised URI, while dataUri keeps the
        // original one.
        Uri localSchemaUri = OpenSchemaManager.getLocalUri(uri);
        launchHelper = new LaunchHelper(activity, localSchemaUri);
        refreshParams(localSchemaUri);

        // Stored push messages are cleared only when the intent asks for it with flagClearContent.
        if (safeIntent.getBooleanExtra("flagClearContent", false)) {
            String platForm = safeIntent.getStringExtra("hotDotPlatForm");
            clearContent(platForm);
        }
        return true;
    }

    public void clearContent(String platForm) {
        IPushService pushService = ServiceLoader.getService(IPushService.class);
        if (pushService != null) {
            // The desktop red-dot count is reset only when the push service reports that it
            // deleted stored messages.
            if (pushService.deletePushMsgInSp()) {
                AppLog.i(TAG, "onCreate clearDesktopRedDotNum");
                RedDotManager.getInstance().clearDesktopRedDotNum();
            }
        }
    }

    @Override
    public void onNext() {
        AppLog.i(TAG, "onNext");
        // init drm
        IStartAppService service = ServiceLoader.getService(IStartAppService.class);
        if (service != null) {
            service.initDrm();
        }
        initHaAndChannel();
        doJump();
    }

    public void startJump() {
        // A null helper means checkAndInitJump did not complete, so nothing is opened.
        if (launchHelper == null) {
            AppLog.w(TAG, "startJump mLaunchHelper is null return");
            return;
        }
        checkAndOpenNextPage();
    }

    /**
     * Finishes the splash activity, if one exists, when it runs.
     */
    public static class FinishSplashTask implements Runnable {
        @Override
        public void run() {
            TraversalManager3.getInstance().finishActivity(SplashScreenActivity.class);
        }
    }
}
