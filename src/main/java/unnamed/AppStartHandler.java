/*
 * Classifies how the app was brought to the foreground and reports it as an init_app analytics
 * event. onApplicationCreated must run first: it arms firstLaunchPending and registers lifecycle
 * callbacks that count started activities. When the count reaches one, the started activity's
 * intent is parsed into a start source. A bookshelf or welcome activity resolves the static
 * cold/hot flag once, before that parse, so the event can read it. Stopped activities get a
 * has_export extra, which later marks a restart from the background, and all state lives on the
 * instance held by InstanceHolder.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.thirdAuthor.ZYAuthorActivity;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

public final class AppStartHandler {
    /**
     * Started minus stopped activities; reaching 1 means the app has just come to the foreground.
     */
    public int activityCount;
    /**
     * True from onApplicationCreated until applyColdLaunchFlag first runs, which copies it into
     * coldLaunch.
     */
    public boolean firstLaunchPending;
    /**
     * Makes applyColdLaunchFlag a one-shot for the life of this instance.
     */
    public boolean startupHandled = false;

    /**
     * Static so isColdLaunch can be read without the instance; trackInitApp reports it as
     * start_type.
     */
    public static boolean coldLaunch;

    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialized, and JVM class
     * initialization makes that thread-safe.
     */
    public static class InstanceHolder {
        public static AppStartHandler instance = new AppStartHandler();
    }

    public AppStartHandler(){

    }

    public static AppStartHandler getInstance() {
        return InstanceHolder.instance;
    }

    public void onApplicationCreated(Application application) {
        // A null application leaves the callbacks unregistered, so no start is ever reported.
        if (application == null) {
            return;
        }
        firstLaunchPending = true;
        FreeModeHelper.changePlatId(FreeModeController.getInstance().getCurrentMode());
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                // Each return to the foreground starts out as hot; only applyColdLaunchFlag can
                // turn it cold.
                if(activityCount == 1) {
                    coldLaunch = false;
                }
                // Runs before onParseStartUpEvent in the same callback so the event sees the
                // resolved flag. Trace: in a fresh process WelcomeActivity starts, the count
                // becomes 1 and the flag is cleared, then it is set to true from
                // firstLaunchPending, and the event says cold; later returns keep it false.
                if(activity instanceof ActivityBookShelf
                        || activity instanceof WelcomeActivity) {
                    applyColdLaunchFlag();
                }
                if (activityCount == 1) {
                    onParseStartUpEvent(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Marks this activity's intent so that, when it is started again as the first
                // activity, onParseStartUpEvent sees has_export and treats it as a return from the
                // background.
                Intent intent = activity.getIntent();
                if (intent != null) {
                    intent.putExtra("has_export", true);
                }
                activityCount--;
            }
        });
    }

    /**
     * 解析初始化应用，上报初始化应用启动方式
     **/
    public void onParseStartUpEvent(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Checked first, so a return from another app or from ZYAuthorActivity wins over every
            // other source.
            if (Util.backFromThird(activity)
                    || activity instanceof ZYAuthorActivity) {
                //其它应用返回，视为其它
                trackInitApp("第三方SDK返回", "第三方SDK返回", false);
                return;
            }
            Intent intent = activity.getIntent();
            if (intent == null) {
                return;
            }
            // In this class has_export comes only from onActivityStopped; stored badge push data
            // takes precedence over the plain desktop-icon report.
            boolean fromOutside = intent.getBooleanExtra("has_export", false);
            if (fromOutside) {
                if (!handleLauncherBadge(activity)) {
                    HuaweiEventReporter.updateFromAndChannelId("launcher.online", "none");
                    trackInitApp("桌面图标", "other", false);
                }
                return;
            }

            Uri uri = intent.getData();
            String shortcutID = ShortcutHelper2.getShortcutID(intent.getAction(), intent, activity, true);
            boolean hasExtPush = intent.hasExtra("ext_push");
            // A shortcut ID wins over any intent data; hasExtPush only switches
            // start_source_position to the notification bar.
            if (!StringUtil.isEmptyNull(shortcutID)) {
                HuaweiEventReporter.updateFromAndChannelId("launcher.shortcut", "none");
                trackInitApp("shortcut", "shortcut", hasExtPush);
            } else if (uri == null) {
                if (!handleLauncherBadge(activity)) {
                    HuaweiEventReporter.updateFromAndChannelId("launcher.online", "none");
                    //自然首次冷启动
                    trackInitApp("桌面图标", "other", hasExtPush);
                }
            } else {
                HuaweiEventReporter.parserFromInfoByUrl(uri);
                String url = uri.toString();
                String scheme = uri.getScheme();
                // For a matching scheme the variable host actually holds the URI path. Path
                // /privatedomain reports the startFrom query value as source_desc, otherwise the
                // whole URL; for example, path /privatedomain with startFrom=abc gives source_desc
                // abc.
                if (!TextUtils.isEmpty(scheme) && SchemeUtil.isMatchScheme(scheme)) {
                    String host = uri.getPath();
                    if (!TextUtils.isEmpty(host) && host.equals("/privatedomain")) {
                        String startFrom = uri.getQueryParameter("startFrom");
                        trackInitApp(Util.getFromPageType(url, "deeplink"), startFrom, hasExtPush);
                    } else {
                        trackInitApp(Util.getFromPageType(url, "deeplink"), url, hasExtPush);
                    }
                } else if (url.startsWith("local://CheckUpdateOnline") || url.toLowerCase().startsWith("http")) {
                    trackInitApp(Util.getFromPageType(url, "其它"), url, hasExtPush);
                } else if (url.toLowerCase().startsWith(URL.THREE_PUSH_URL) || url.toLowerCase().startsWith("splash://url")) {
                    String data = intent.getStringExtra("data");
                    String pushurl = null;
                    if (!StringUtil.isEmptyNull(data)) {
                        // Malformed data throws JSONException, which reaches the catch below and
                        // is reported as a desktop-icon start.
                        JSONObject payload = new JSONObject(data);
                        pushurl = payload.optString("url");
                    }
                    int messagetype = intent.getIntExtra("message_type", 0);
                    String tq = LauncherBadge.getInstance().getPushIdData();
                    trackInitApp(Util.getFromPageType(StringUtil.isEmptyNull(pushurl) ? url : pushurl,
                            messagetype == 0 ? "push" : "服务通知push"), !StringUtil.isEmptyNull(tq) ? tq :
                            (StringUtil.isEmptyNull(pushurl) ? url : pushurl), hasExtPush);
                } else if (url.toLowerCase().startsWith("androidzhangyueireader") || url.toLowerCase().startsWith("zhangyueireader")) {
                    //deepLink
                    trackInitApp("deeplink", url, hasExtPush);
                } else if (url.startsWith("splash://welcome")) {
                    trackInitApp("deeplink", url, hasExtPush);
                } else if (url.startsWith(URL.HM_CARD_OPEN_BOOK)
                        || url.startsWith(URL.HM_CARD_SEARCH)
                        || url.startsWith(URL.HM_CARD_BOOK_LIBRARY)) {
                    trackInitApp(Util.getFromPageType(url, "harmony_fa_card"), url, hasExtPush);
                } else {
                    // Any URI not matched above gets the file_explorer fallback label.
                    trackInitApp(Util.getFromPageType(url, "file_explorer"), url, hasExtPush);
                }
            }
        } catch (Exception e) {
            //未正常解析为其它应用返回或自然首次冷启动
            trackInitApp("桌面图标", "other", false);
            // Logged after the fallback report so the launch is still counted.
            LOG.e(e.getMessage());
        }
    }

    /**
     * Reports a launcher-badge start and returns true only when the launcher supports badges,
     * Util.isNeedAvoid is false and stored badge data is non-empty; otherwise it returns false so
     * the caller reports the desktop icon. show_badge 1 selects the red-dot fallback label and
     * anything else push, and bad JSON throws to the caller's catch.
     */
    private boolean handleLauncherBadge(Activity activity) throws Exception {
        if (BadgeManager.isSupportedLauncherBadge(activity) && !Util.isNeedAvoid(activity)) {
            String pushData = LauncherBadge.getInstance().getPushBadgeData();
            if (!TextUtils.isEmpty(pushData)) {
                JSONObject badgeJson = new JSONObject(pushData);
                int showBadge = badgeJson.optInt("show_badge");
                String url = badgeJson.optString("url");
                trackInitApp(Util.getFromPageType(url, showBadge == 1 ? "红点" : "push"),
                        LauncherBadge.getInstance().getPushIdData(),
                        false
                );
                HuaweiEventReporter.updateFromAndChannelId("launcher.badge", "none");
                return true;
            }
        }
        return false;
    }

    /**
     * @param app_start_info 跳转信息
     * @param from           跳转来源
     */
    private void trackInitApp(String app_start_info, String from, boolean hasExtPush) {
        // Nothing is sent while tracking is disabled or before the privacy dialog has been
        // accepted.
        if (!SensorsTracker.TRACKING_ENABLED || !PrivacyDialogHelper.isAgreePrivacyDialog()) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("keepPageInfo", true);
            // An empty start info defaults to the desktop-icon label, and an empty source defaults
            // to other.
            object.put("start_source", StringUtil.isEmptyNull(app_start_info) ? "桌面图标" : app_start_info);
            object.put("source_desc", StringUtil.isEmptyNull(from) ? "other" : from);
            object.put("start_type", isColdLaunch() ? "cold" : "hot");
            object.put("start_source_position", hasExtPush ? "通知栏" : "icon");
            // intact when the basic service is off, basic when it is on.
            object.put("privacy_mode", !BasicServiceManager.isBasicServiceOn() ? "intact" : "basic");
            object.put("hwbag_name", hasHwBag());
            object.put("mes_noti", Util.isNotificationEnabled(APP.getAppContext()) ? "1" : "0");
            SensorsTracker.trackEvent("init_app", object);
            LOG.I("init_app", "调用init_app" + ":" + object);
        } catch (Exception e) {
            // Failures are logged and swallowed so they never reach the caller.
            LOG.e(e);
        }
    }

    /**
     * True only if the package manager finds the fixed package; the not-found exception is
     * swallowed and leaves false.
     */
    private boolean hasHwBag() {
        boolean hasBag = false;
        try {
            PackageInfo packageInfo = APP.getAppContext().getPackageManager().getPackageInfo("com.huawei.hwread.dz", 0);
            if (packageInfo != null) {
                hasBag = true;
            }
        } catch (Exception e) {
        }
        LOG.D("TAG_INIT", "hasHWBag: " + hasBag);
        return hasBag;
    }

    private void applyColdLaunchFlag() {
        // Only the first bookshelf or welcome start resolves the flag.
        if (startupHandled) {
            return;
        }
        coldLaunch = firstLaunchPending;
        firstLaunchPending = false;
        startupHandled = true;
    }

    public static boolean isColdLaunch() {
        return coldLaunch;
    }
}
