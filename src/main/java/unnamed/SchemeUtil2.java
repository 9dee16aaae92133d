/*
 * Turns scheme URIs and web addresses into screen launches. The needEnter* methods inspect a URI's
 * path and close any open reading screen. They then open a book, detour through ShowAdActivity
 * first, or return false when the URI is not a reading or light-read link. The startX and openX
 * methods build Intents for the online web screens or the bookshelf from the current or given
 * Activity, and many of them merge origin data via Util.addFromInfoToBundle before launching. The
 * ad detour is taken only when the URI asks for backToAd and both AdManager switches report
 * enabled; otherwise the target screen opens directly. State shared across calls lives outside the
 * class: the current Activity from APP, tab selection via MainTabConfig and BSUtil, and channel
 * keys written to SPHelper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.ShowAdActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.ActivityWebNoTitle;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/**
 * 以URL跳转的模式
 */
public class SchemeUtil2 {
    public static final int noValue = -1;
    public static final String isOnlineKey = "isOnline";

    /**
     * 投放渠道标识
     */
    public static final String toufangChannel = "toufang_huawei";

    //================免费/收费模式下 =============
    public static void enterLightReadByFeeMode(Uri uri) {
        // Does nothing for a null URI. Otherwise it sends a local broadcast instead of starting an
        // Activity, so whatever receiver is registered for action_jump_light_read performs the
        // switch.
        if (uri != null) {
            // 加入跳转轻阅读的逻辑
            Intent intent = new Intent("action_jump_light_read");
            // The position extra depends on the current mode: 3 in free mode, 1 otherwise. The
            // whole URI travels along as from_other_uri.
            if (PluginRely.isCurrentFreeMode()) {
                intent.putExtra("position", 3);
            }else {
                intent.putExtra("position", 1);
            }
            intent.putExtra("from_other_uri", uri);
            PluginRely.sendLocalBroadCast(intent);
        }
    }

    /**
     * @param context
     * @param uri
     * @return 是否有处理进入轻阅读第一页
     */
    public static boolean needEnterLightReadFirstPage(Context context, String uri) {
        // Returns true only when the URI path contains LightGlanceFragment and a launch was
        // started. An empty string, an empty path or any other path returns false and starts
        // nothing.
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsedUri = Uri.parse(uri);
        if (parsedUri != null) {
            String path = parsedUri.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // backToAd is read with Uri.getBooleanQueryParameter, so a missing parameter counts as
            // true and only values such as false or 0 turn it off. For example, ?backToAd=0 skips
            // ShowAdActivity and calls enterLightReadByFeeMode directly.
            if (path.contains("LightGlanceFragment")) {
                // 是否需要回到广告位界面
                boolean hasable = parsedUri.getBooleanQueryParameter("backToAd", true);
                // 需要回到广告位界面，且广告开关打开
                if (hasable && (AdManager.isPushBackAdEnabled() && AdManager.isShowAdEnabled())) {
                    // 先进入广告页，backToAd 默认为 true
                    Intent intent = new Intent(context, ShowAdActivity.class);
                    // ShowAdActivity receives the flag as order and the parsed URI in
                    // from_other_uri, with from_light_read_first_page marking this entry point.
                    intent.putExtra("order", hasable);
                    intent.putExtra("from_light_read_first_page", true);
                    intent.putExtra("from_other_uri", parsedUri);
                    context.startActivity(intent);
                } else {
                    // 直接跳转轻阅读相关界面
                    enterLightReadByFeeMode(parsedUri);
                }
                // Both branches count as handled, so true is returned whether the ad screen or the
                // broadcast was used.
                return true;
            }
        }
        return false;
    }

    /**
     * @param context
     * @param url
     * @param pushSource
     * @return 是否需要进入阅读页
     */
    public static boolean needEnterReadPage(Context context, String url, String pushSource) {
        // Channel and bottom tab are selected from the URI before the read-page check, so the
        // selection happens even when the path turns out not to be a reading link.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            BSUtil.selectChannelAndBottom(uri);  // 根据 uri 选中频道和底部标签
            // Delegates with needShelef false, which keeps the ad detour possible when the
            // bookshelf is already in the stack.
            return needEnterReadPage(context, uri, false, pushSource);
        }
        return false;
    }

    /**
     * 是否需要进入阅读页
     *
     * @param url
     * @return 是否需要进入阅读页
     */
    public static boolean needEnterReadPage2(String url) {
        if (!TextUtils.isEmpty(url)) {
            return needEnterReadPage2(Uri.parse(url));
        }
        return false;
    }

    /**
     * 关闭当前阅读类界面，并判断路径是否指向阅读页
     *
     * @param uri
     * @return 是否需要进入阅读页
     */
    public static boolean needEnterReadPage2(Uri uri) {
        // Any open TXT, cartoon or HTML reader is finished before the path test, so a non-reading
        // URI still closes the reader. Unlike needEnterReadPage, the TXT reader is closed with
        // finish rather than finish2, and nothing is opened here; the caller only learns whether
        // the path contains /readbook.
        if (uri != null) {
            Activity activity = APP.getCurrActivity();
            if (activity != null && (activity instanceof Activity_BookBrowser_TXT
                    || activity instanceof ActivityCartoon || activity instanceof Activity_BookBrowser_HTML)) {
                activity.finish();
            }
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && path.contains("/readbook")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要进入阅读页，来源固定为 push
     *
     * @param path
     * @param needShelef
     * @return 是否需要进入阅读页
     */
    public static boolean needEnterReadPageLater(Context context, String path, boolean needShelef) {
        // Works like the String overload of needEnterReadPage, but passes the caller's needShelef
        // and a fixed push source. needShelef true rules out the ad detour.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            BSUtil.selectChannelAndBottom(uri);  // 根据 uri 选中频道和底部标签
            return needEnterReadPage(context, uri, needShelef, "push");
        }
        return false;
    }

    // 抽取KEY值
    private static final String toufangChannelKey = "sp_toufang_huawei";

    /**
     * Preference key under which needEnterReadPage stores invest_type_reactive when a /readbook
     * URI contains toufangChannel.
     */
    private static final String invest_type = "sp_toufang_invest_type";
    private static final String invest_type_reactive = "reactive";

    /**
     * 是否需要 进入阅读界面
     *
     * @param context
     * @param uri
     * @param needShelef
     * @param fromId
     * @return
     */
    public static boolean needEnterReadPage(Context context, Uri uri, boolean needShelef, String fromId) {
        // The trace node is reported before anything else, so every call is recorded, even one
        // with a null URI.
        OpenBookReporter.reportNode("解析_needEnterReadPage_在线入口");

        if (uri != null) {
            // The current reader is closed before the path is examined: cartoon and HTML readers
            // via finish, the TXT reader via its own finish2. instanceof is false for null, so
            // when no Activity is current nothing is closed.
            Activity activity = APP.getCurrActivity();
            if (activity instanceof ActivityCartoon
                    || activity instanceof Activity_BookBrowser_HTML) {
                activity.finish();
            }
            if (activity instanceof Activity_BookBrowser_TXT) {
                ((Activity_BookBrowser_TXT) activity).finish2();
            }
            // 看看 路径是否是进入阅读页面
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // Only paths containing /readbook are handled. Anything else, including an empty path,
            // returns false without opening a screen.
            if (path.contains("/readbook")) {
                String from = uri.getQueryParameter("from");
                String uriString = uri.toString();
                // When the full URI text contains toufangChannel, the from query value is saved
                // under toufangChannelKey and the invest type is set to reactive. A URI with no
                // from parameter passes null to setString.
                if (!TextUtils.isEmpty(uriString) && uriString.contains(toufangChannel)) {  //  加入渠道key判断
                    SPHelper.getInstance().setString(toufangChannelKey, from);
                    // 记录投放类型
                    SPHelper.getInstance().setString(invest_type, invest_type_reactive);
                    LOG.D("TOUFANG", " SchemeUtil   from: " + from);
                }
                // 返回广告页，未带参数时默认为 true
                boolean backToAd = uri.getBooleanQueryParameter("backToAd", true);
                // The ad detour needs all of these: backToAd true (the default when absent), both
                // AdManager switches on, needShelef false, and an ActivityBookShelf already in the
                // stack. For example, ?backToAd=0, needShelef true, or no bookshelf in the stack
                // each go straight to openBook.
                if ((backToAd && (AdManager.isPushBackAdEnabled() && AdManager.isShowAdEnabled())) && !needShelef && ActivityStack.isExist(ActivityBookShelf.class)) {
                    // 热启动时先进入开屏广告页
                    TimeTracer.start("热启动开屏广告");
                    Intent intent = new Intent(context, ShowAdActivity.class);
                    intent.putExtra("order", backToAd);
                    intent.putExtra("from_read_book", true);
                    intent.putExtra("from_other_uri", uri);
                    intent.putExtra("startShelef", needShelef);
                    // Origin info is added to the extras only when useUrlFrom is empty or exactly
                    // false. Any other value, such as true or FALSE, leaves the extras as they
                    // are.
                    String useUrlFrom = uri.getQueryParameter("useUrlFrom");
                    if (StringUtil.isEmptyNull(useUrlFrom) || useUrlFrom.equals("false")) {
                        intent.putExtras(Util.addFromInfoToBundle(intent.getExtras(), null));
                    }
                    context.startActivity(intent);
                } else {
                    // 直接跳转阅读界面
                    return openBook(uri, needShelef, fromId);
                }
                // Returns true after starting the ad screen; the direct branch returns openBook's
                // result instead.
                return true;
            }
        }
        return false;
    }

    /**
     * 按 uri 打开书籍
     *
     * @param parse
     * @param isStartShelf
     * @param fromId
     * @return
     */
    public static boolean openBook(Uri parse, boolean isStartShelf, String fromId) {
        OpenBookReporter.reportNode("解析_openBook_开书");
        // Hands the URI, shelf flag and source to SchemeUtil.onJumpReadBook and returns its result
        // unchanged, after reporting a trace node.
        return SchemeUtil.onJumpReadBook(parse, isStartShelf, fromId);

    }

    public static void openChapterEndUrl(Bundle bundle) {
        // Does nothing when there is no current Activity or the bundle is null. Otherwise the
        // bundle gains origin info and ActivityOnline opens from the current Activity.
        if (APP.getCurrActivity() != null && bundle != null) {
            Intent intent = new Intent(APP.getCurrActivity(), ActivityOnline.class);
            bundle = Util.addFromInfoToBundle(bundle, APP.getCurrActivity());
            intent.putExtras(bundle);
            APP.getCurrActivity().startActivity(intent);
        }
    }

    public static void openPPSFeedback(Bundle bundle) {
        // Performs the same launch as openChapterEndUrl: ActivityOnline from the current Activity,
        // with origin info merged into the caller's bundle.
        if (APP.getCurrActivity() != null && bundle != null) {
            Intent intent = new Intent(APP.getCurrActivity(), ActivityOnline.class);
            bundle = Util.addFromInfoToBundle(bundle, APP.getCurrActivity());
            intent.putExtras(bundle);
            APP.getCurrActivity().startActivity(intent);
        }
    }

    public static final void startBookShelf(Bundle bundle) {
        Activity currActivity = APP.getCurrActivity();
        if (currActivity == null) {
            return;
        }
        // Book status is cleared before the shelf opens. A null bundle starts the shelf with no
        // extras at all.
        APP.clearBookStatus();
        Intent intent = new Intent(currActivity, ActivityBookShelf.class);
        if (bundle != null) {
            intent.putExtras(Util.addFromInfoToBundle(bundle, currActivity));
        }
        currActivity.startActivity(intent);
    }

    /**
     * Launches ActivityOnline for a result under request code 4099 with url and rightStr extras.
     * Origin info is merged back only if addFromInfoToBundle returns a bundle.
     */
    public static final void startOnlineURL(Activity activity, String url, String rightStr) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        Intent intent = new Intent(activity, ActivityOnline.class);
        intent.putExtra("url", url);
        intent.putExtra("rightStr", rightStr);
        Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 4099);
        Util.setStartActivitTransition(activity);
    }

    public static final void startOnlineURL(final Activity activity, final String url, final boolean havelocalfile) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        // Building and starting the Intent are posted with runOnUiThread, which runs at once when
        // already on the main thread, so this overload can be called from a background thread.
        // clearBookStatus still runs on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ActivityWeb.class);
                intent.putExtra("url", url);
                intent.putExtra("haveDownloadManager", havelocalfile);
                Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), activity);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // ActivityWeb launches in this class use request code 24576, while ActivityOnline
                // launches mostly use 4099.
                activity.startActivityForResult(intent, 24576);
                Util.setStartActivitTransition(activity);
            }
        });
    }

    /**
     * Like the three-argument ActivityWeb overload, the Intent is built on the UI thread and
     * started under request code 24576.
     */
    public static final void startOnlineURL(final Activity activity, final String url, final boolean havelocalfile, boolean immediate) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ActivityWeb.class);
                intent.putExtra("url", url);
                intent.putExtra("haveDownloadManager", havelocalfile);
                intent.putExtra("immediate", false);
                Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), activity);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.startActivityForResult(intent, 24576);
                Util.setStartActivitTransition(activity);
            }
        });
    }

    public static final void startOnlineURLFull(final Activity activity, final String url) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(activity, ActivityWebNoTitle.class);
                // The URL goes through URL.appendURLParam before being stored, unlike the other
                // ActivityWeb launches here, and the target is ActivityWebNoTitle.
                intent.putExtra("url", URL.appendURLParam(url));
                Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), activity);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.startActivityForResult(intent, 24576);
                Util.setStartActivitTransition(activity);
            }
        });
    }

    /**
     * @param activity
     * @param url
     */
    public static final void startOnlineURLWith(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        // This overload adds no origin info and uses the symmetric transition, unlike most other
        // ActivityOnline launches here.
        Intent intent = new Intent(activity, ActivityOnline.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, 4099);
        Util.setStartActivitSymmetryTransition(activity);
    }

    public static final void startOnlineURLWith(Activity activity, String url, boolean needShelef) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        Intent intent = new Intent(activity, ActivityOnline.class);
        intent.putExtra("url", url);
        // startShelef carries needShelef to ActivityOnline; the receiving screen reads it under
        // this exact key.
        intent.putExtra("startShelef", needShelef);
        activity.startActivityForResult(intent, 4099);
        Util.setStartActivitTransition(activity);
    }

    public static final void startOnlineURLWith(Activity activity, String url, boolean needShelef, Bundle extras) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        Intent intent = new Intent(activity, ActivityOnline.class);
        intent.putExtra("url", url);
        intent.putExtra("startShelef", needShelef);
        // The caller's extras are merged after url and startShelef, so a url or startShelef key
        // inside extras overrides the values set just above.
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 4099);
        Util.setStartActivitTransition(activity);
    }

    /**
     * @param activity
     * @param url
     * @param backAction
     */
    public static final void startOnlineURLWithBackAction(Activity activity, String url, int async, int backAction) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        Intent intent = new Intent(activity, ActivityOnline.class);
        intent.putExtra("url", url);
        // Only backAction is forwarded along with url.
        intent.putExtra("backAction", backAction);
        activity.startActivityForResult(intent, 4099);
        Util.setStartActivitTransition(activity);
    }

    /**
     * @param activity
     * @param url
     * @param havelocalfile
     * @param immediate
     */
    public static final void startOnlineURLWithNav(final Activity activity, final String url, final boolean havelocalfile, final boolean immediate) {
        if (activity == null) {
            return;
        }
        APP.clearBookStatus();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ActivityOnline.class);
                intent.putExtra("url", url);
                intent.putExtra("haveDownloadManager", havelocalfile);
                // The immediate argument travels as isChange, and this ActivityOnline launch uses
                // request code 24576 rather than 4099.
                intent.putExtra("isChange", immediate);
                Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), activity);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.startActivityForResult(intent, 24576);
                Util.setStartActivitTransition(activity);
            }
        });
    }

    /**
     * @param activity
     * @param url
     * @param needShelef
     */
    public static final void startOnlineURLnew(Activity activity, String url, boolean needShelef) {
        // Delegates with pushType 0 and discards the boolean result.
        startOnlineURLnew(activity, url, needShelef, 0);
    }

    public static final void startURL(String url) {
        // Passes an empty title; startURL(url, title) then adds isAnim false and isSign false.
        startURL(url, "");
    }

    /**
     * @param closeback 是否关闭当前界面
     */
    public static final void startUrl(String url, boolean closeback) {
        // Defaults: no back button or title, an empty source, and an animated transition.
        startUrl(url, closeback, false, "", true);
    }

    /**
     * 打开网页，满足条件时先进入广告页
     *
     * @param activity
     * @param url
     * @param needStartBookShelf 是否需要回到书架
     * @return
     */
    public static final boolean startOnlineURLnew(Activity activity, final String url, final boolean needStartBookShelf, final int pushType) {
        if (activity == null) {
            return false;
        }
        APP.clearBookStatus();
        boolean needShowAd = false;
        // needShowAd is decided from the raw string, so any occurrence of backToAd counts. For
        // example, ...?backToAd=false with both switches on still routes through ShowAdActivity,
        // which then receives order false.
        if (!TextUtils.isEmpty(url) && url.contains("backToAd") && (AdManager.isPushBackAdEnabled() && AdManager.isShowAdEnabled())) {
            needShowAd = true;
        }
        // pageLink 直接跳转
        if (url != null && (url.startsWith("page:") || url.startsWith("plugin:"))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("startShelef", needStartBookShelf);
            return PageRouter.startActivityOrFragment(activity, url, bundle);
        }
        Uri uri = Uri.parse(url);
        String target = uri.getQueryParameter("target");
        // Only a single-character target accepted by Util.isNumeric sets the main tab. For
        // example, target=3 selects position 3, while target=12 is ignored because its length is
        // 2.
        if (!TextUtils.isEmpty(target) && target.length() == 1 && Util.isNumeric(target)) {
            MainTabConfig.setTargetPosition(Integer.parseInt(target));
        }
        Intent intent;
        int anim_id = 0;
        // With the ad detour, the Intent goes to ShowAdActivity with ActivityWeb as class and no
        // enter animation. Otherwise ActivityWeb opens directly with push_left_in.
        if (needShowAd) {
            intent = new Intent(activity, ShowAdActivity.class);
            intent.putExtra("order", uri.getBooleanQueryParameter("backToAd", true));
            intent.putExtra("class", ActivityWeb.class);
            intent.putExtra("startShelef", needStartBookShelf);
            anim_id = R.anim.anim_none;
        } else {
            intent = new Intent(activity, ActivityWeb.class);
            anim_id = R.anim.push_left_in;
        }
        // 返回时要选中的频道
        String target_channel = uri.getQueryParameter("select_key");
        // select_key is forwarded as bundle_back_to_channel only when it is non-empty.
        if (!StringUtil.isEmptyNull(target_channel))
            intent.putExtra("bundle_back_to_channel", target_channel);
        intent.putExtra("url", url);
        intent.putExtra("pushNum", pushType);
        intent.putExtra("needStartBookShelf", needStartBookShelf);
        Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The transition override follows startActivity so that it applies to this launch. The
        // exit animation here is anim_none in both branches.
        Util.overridePendingTransition(activity, anim_id, R.anim.anim_none);
        return true;
    }

    /**
     * @param url       访问地址
     * @param closeback 是否关闭当前界面
     * @param backFrom  是否显示返回按钮和标题
     * @param from      来源
     * @param animated  进入时是否使用过渡动画
     */

    public static final void startUrl(String url, boolean closeback, boolean backFrom, String from, boolean animated) {
        // Returns silently when no Activity is current. Otherwise it follows startOnlineURLnew
        // with ActivityOnline as the target, but without the page:/plugin: shortcut and the
        // select_key forwarding.
        Activity currActivity = APP.getCurrActivity();
        if (currActivity == null) {
            return;
        }
        LOG.E("BLUE_LINE", "startUrl  url : " + url);
        APP.clearBookStatus();
        boolean needShowAd = false;
        if (!TextUtils.isEmpty(url) && url.contains("backToAd") && (AdManager.isPushBackAdEnabled() && AdManager.isShowAdEnabled())) {
            needShowAd = true;
        }
        Uri uri = Uri.parse(url);
        String target = uri.getQueryParameter("target");
        if (!TextUtils.isEmpty(target) && target.length() == 1 && Util.isNumeric(target)) {
            MainTabConfig.setTargetPosition(Integer.parseInt(target));
        }
        Intent intent;
        if (needShowAd) {
            intent = new Intent(currActivity, ShowAdActivity.class);
            intent.putExtra("order", uri.getBooleanQueryParameter("backToAd", true));
            intent.putExtra("class", ActivityOnline.class);
        } else {
            intent = new Intent(currActivity, ActivityOnline.class);
        }
        intent.putExtra("url", url);
        intent.putExtra("closeback", closeback);
        intent.putExtra("backfrom", backFrom);
        intent.putExtra("from", from);
        Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), currActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        currActivity.startActivity(intent);
        // animated true uses the standard start transition; false passes 0, 0 so the switch shows
        // no animation.
        if (animated) {
            Util.setStartActivitTransition(currActivity);
        } else {
            Util.overridePendingTransition(currActivity, 0, 0);
        }
    }

    /**
     * 跳转浏览器网页
     *
     * @param url   访问地址
     * @param title 标题
     */
    public static final void startURL(String url, String title) {
        // Defaults isAnim to false, which selects the standard transition.
        startURL(url, title, false);
    }

    /**
     * 跳转浏览器网页
     *
     * @param url    访问地址
     * @param title  标题
     * @param isAnim true 时使用对称过渡动画
     */
    public static final void startURL(String url, String title, boolean isAnim) {
        // Defaults isSign to false.
        startURL(url, title, isAnim, false);
    }

    /**
     * 跳转浏览器网页
     *
     * @param url
     * @param title
     * @param isAnim
     * @param isSign
     */
    public static final void startURL(String url, String title, boolean isAnim, boolean isSign) {
        // Every startURL overload ends here except the navIndex one. The title is sent as rightStr
        // and isSign as its own extra, and the result comes back under request code 4099.
        Activity currActivity = APP.getCurrActivity();
        if (currActivity == null) {
            return;
        }
        APP.clearBookStatus();
        Intent intent = new Intent(currActivity, ActivityOnline.class);
        intent.putExtra("url", url);
        intent.putExtra("rightStr", title);
        intent.putExtra("isSign", isSign);
        Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), currActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        currActivity.startActivityForResult(intent, 4099);
        // isAnim true picks the symmetric transition; false uses the standard one.
        if (isAnim) {
            Util.setStartActivitSymmetryTransition(currActivity);
        } else {
            Util.setStartActivitTransition(currActivity);
        }
    }

    /**
     * 浏览器页面，导航条相关： 跳转到指定index的导航条
     */
    public static final void startURL(String url, int navIndex, String title) {
        // Same as the four-argument startURL, but it sends naviIndex, has no isSign, and always
        // uses the standard transition.
        Activity currActivity = APP.getCurrActivity();
        if (currActivity == null) {
            return;
        }
        APP.clearBookStatus();
        Intent intent = new Intent(currActivity, ActivityOnline.class);
        intent.putExtra("url", url);
        intent.putExtra("naviIndex", navIndex);
        intent.putExtra("rightStr", title);
        Bundle bundle = Util.addFromInfoToBundle(intent.getExtras(), currActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        currActivity.startActivityForResult(intent, 4099);
        Util.setStartActivitTransition(currActivity);
    }
}
