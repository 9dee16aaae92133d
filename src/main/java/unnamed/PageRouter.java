package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.Platform.Share.fragment.ShareFragment;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.batch.ui.DownloadFragment;
import com.torbedor.iReader.batch.ui.SelectionsFragment;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.cloud3.ui.ActivityMyCloudNoteList;
import com.torbedor.iReader.cloud3.ui.BookNoteListFragment;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.dync.PluginHolder;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.fragment.LoadPluginFragment;
import com.torbedor.iReader.ui.fragment.MessageFragment;
import com.torbedor.iReader.ui.fragment.SwitchFreeModeAnimFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.WifiSendlistFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 内部页面跳转分发
 */
public final class PageRouter {
    /**
     * 本地插件scheme
     */
    public final static String SCHEME_PLUGIN = "plugin";
    /**
     * 本地页面scheme
     */
    public final static String SCHEME_PAGE = "page";
    /**
     * HTTP scheme
     */
    public final static String SCHEME_HTTP = "http";
    /**
     * HTTPS scheme
     */
    public final static String SCHEME_HTTPS = "https";

    public final static String BUNDLE_KEY_SKIP_START_ACTIVITY = "BUNDLE_KEY_SKIP_START_ACTIVITY";
    public final static String BUNDLE_KEY_NOT_FULLSCREEN = "BUNDLE_KEY_NOT_FULLSCREEN";
    public final static String BUNDLE_KEY_NOT_FULLSCREEN_TITLE = "BUNDLE_KEY_NOT_FULLSCREEN_TITLE";

    public static HashMap<String, String> pageClassMap = new HashMap<String, String>();

    static {
        // 此处配置传统页面
        pageClassMap.put("bookListFragment", BookListDetailFragment.class.getName());
        pageClassMap.put("ActivityMyCloudNoteList", ActivityMyCloudNoteList.class.getName());
        pageClassMap.put("CloudFragment", CloudFragment.class.getName());
        pageClassMap.put("MessageFragment", MessageFragment.class.getName());
        pageClassMap.put("ClubPlayerActivity", ClubPlayerActivity.class.getName());
        pageClassMap.put("SelectionsFragment", SelectionsFragment.class.getName());
        pageClassMap.put("BookNoteListFragment", BookNoteListFragment.class.getName());
        pageClassMap.put("ActivityFee", ActivityFee.class.getName());
        pageClassMap.put("LocalBookFragment", LocalBookFragment.class.getName());
        pageClassMap.put("WifiSendlistFragment", WifiSendlistFragment.class.getName());
        pageClassMap.put("ShareFragment", ShareFragment.class.getName());
        pageClassMap.put("DownloadFragment", DownloadFragment.class.getName());
        pageClassMap.put("SwitchFreeModeAnimFragment", SwitchFreeModeAnimFragment.class.getName());
        pageClassMap.put("goTab", ActivityBookShelf.class.getName());
    }

    /**
     * 根据插件URl创建对应的页面跳转
     *
     * @param url    插件跳转url地址
     * @param bundle 额外携带信息
     * @return 页面跳转对象
     */
    public static PageRouter2 getPluginEnter(String url, Bundle bundle) {
        PageRouter2 enter = null;
        // A null holder ends plugin routing with null, letting queryEnterFromUrlInner fall through
        // to the page and web schemes.
        PluginHolder pluginHolder = queryPluginHolder(url, bundle);
        if (pluginHolder == null) {
            return enter;
        }
        // The plugin id "main" marks pages built into the host. They are resolved directly by
        // class name with the holder's own bundle, skipping every install and version check.
        if ("main".equals(pluginHolder.mPluginId)) {// 内置页面
            enter = createPageEnter(pluginHolder.mPageName, pluginHolder.bundle);
        } else {
            boolean isSupportPlugin = false;
            // The extra string is copied into the caller's bundle, not the holder's, and only when
            // the caller supplied one.
            if (bundle != null && !TextUtils.isEmpty(pluginHolder.mExtra)) {// 插件扩展信息
                bundle.putString("extra", pluginHolder.mExtra);
            }
            // A plugin_version supplied by the caller overrides the version parsed from the URL.
            if (bundle != null && bundle.containsKey("plugin_version")) {
                pluginHolder.mPluginVersion = bundle.getDouble("plugin_version");
            }
            AbsPlugin plugin = null;
            // MAX_VERSION means any version will do. The plugin then counts as installed only if
            // both the local manager and the remote manager report it.
            if (pluginHolder.mPluginVersion == RemotePluginManager.MAX_VERSION) {// 无需指定插件版本
                if (PluginManager.isInstall(pluginHolder.mPluginId) &&
                        RemotePluginManager.getInstance().isInstallPlugin(pluginHolder.mPluginId, pluginHolder.mPluginVersion)) {
                    isSupportPlugin = true;
                }
                pluginHolder.mIsInstalled = isSupportPlugin;
            } else {
                // Otherwise the installed plugin must be at least the requested version. For
                // example, a request for 2.0 passes with 3.1 installed but fails with 1.5.
                isSupportPlugin = PluginManager.isInstall(pluginHolder.mPluginId) && pluginHolder.mPluginVersion <= PluginManager.getPluginVersion(pluginHolder.mPluginId);
                pluginHolder.mIsInstalled = isSupportPlugin;
                // For the configuration plugin id alone, a missing install is attempted on the
                // spot from the asset. The result of that install decides which branch follows.
                if (pluginHolder.mIsInstalled == false && "pluginwebdiff_confighuawei".equals(pluginHolder.mPluginId)) {
                    plugin = PluginFactory.createPlugin(pluginHolder.mPluginId);
                    // For this id, createPlugin must return a PluginInstaller2, since the cast is
                    // not checked here.
                    PluginInstaller2 installer = (PluginInstaller2) plugin;
                    pluginHolder.mIsInstalled = installer.installAssetPlugin();
                }
            }
            // While the plugin is absent, the route opens LoadPluginFragment as a Fragment. It
            // carries the original url (unless one is already present), the plugin id and the
            // requested version.
            if (!pluginHolder.mIsInstalled) {// 插件没有安装，需要等待安装完成后在跳转
                enter = new PageRouter2();
                enter.targetClass = LoadPluginFragment.class;
                // 2: Fragment
                enter.type = 2;
                enter.extras = pluginHolder.bundle;
                if (enter.extras == null) {
                    enter.extras = new Bundle();
                }
                if (!enter.extras.containsKey("url")) {
                    enter.extras.putString("url", url);
                }
                enter.extras.putString("pluginId", pluginHolder.mPluginId);
                enter.extras.putDouble("pluginVersion", pluginHolder.mPluginVersion);
            } else {
                // An installed plugin yields a route only if its factory object is a
                // PluginInstaller2, its diff plugin loads, and its meta maps the page name to an
                // entry class. Any failed step leaves enter null.
                plugin = PluginFactory.createPlugin(pluginHolder.mPluginId);
                if (plugin instanceof PluginInstaller2) {
                    boolean isPridePluin = PluginManager.loadDiffPlugin(pluginHolder.mPluginId);
                    if (isPridePluin) {
                        PluginInstance instance = (PluginInstaller2) plugin;
                        PluginConfig2 meta = instance.getPluginMeta();
                        if (meta != null) {
                            enter = createPageEnter(meta.getEnterClassName(pluginHolder.mPageName), pluginHolder.bundle);
                        }
                    }
                }
            }
            // pluginName is set both on the loader route and on a resolved plugin page, but never
            // in the "main" built-in branch.
            if (enter != null) {
                enter.pluginName = pluginHolder.mPluginId;
            }
        }
        return enter;
    }

    /**
     * 查询插件信息，解析url并转化成插件信息包装对象。
     * 优先通过反射调用插件中的解析方法，失败时使用本地解析。
     *
     * @param url    跳转url
     * @param bundle 额外信息
     * @return 插件信息包装对象
     */
    public static PluginHolder queryPluginHolder(String url, Bundle bundle) {
        // Prefers the static queryPluginFromUrl method, found by reflection, of the PluginConfig
        // class loaded after the configuration plugin.
        PluginHolder pluginHolder = null;
        try {
            // If the configuration plugin does not load, or the reflected method returns null, the
            // result stays null. The local PluginRouter parser runs only when this block throws,
            // including on a failed class lookup, method lookup or cast.
            if (PluginManager.loadDiffPlugin("pluginwebdiff_confighuawei")) {
                IreaderApplication application = IreaderApplication.getInstance();
                Class clazz = application.getClassLoader().loadClass("com.torbedor.iReader.plugin.config.PluginConfig");
                Method method = clazz.getDeclaredMethod("queryPluginFromUrl", String.class, Bundle.class);
                if (method != null) {
                    Object result = method.invoke(null, url, bundle);
                    if (result != null) {
                        pluginHolder = (PluginHolder) result;
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            pluginHolder = PluginRouter.queryPluginFromUrl(url, bundle);
        }
        return pluginHolder;
    }

    /**
     * 从url地址中返回对应的页面信息
     */
    public static BaseFragment getFragment(String url, Bundle data) {
        PageRouter2 enter = null;
        BaseFragment fragment = null;
        // A missing bundle is created and a url key is added only if absent, so resolution always
        // sees a url while a caller's own url is kept.
        if (data == null) {
            data = new Bundle();
        }
        if (!data.containsKey("url")) {
            data.putString("url", url);
        }
        // Runs the full plugin, page and web resolution; a null route gives a null fragment.
        enter = queryEnterFromUrlInner(url, data);
        if (enter != null) {
            fragment = enter.makeFragment();
        }
        return fragment;
    }

    /**
     * 从url地址中返回对应的Page信息
     */
    public static BaseFragment getPluginFragment(String url, Bundle data) {
        PageRouter2 enter = null;
        BaseFragment fragment = null;
        if (data == null) {
            data = new Bundle();
        }
        if (!data.containsKey("url")) {
            data.putString("url", url);
        }
        // Unlike getFragment, this calls getPluginEnter alone, skipping the page-map and web
        // fallbacks of queryEnterFromUrlInner.
        enter = getPluginEnter(url, data);
        if (enter != null) {
            fragment = enter.makeFragment();
        }
        return fragment;
    }

    /**
     * 从url地址中解析并返回相对应得到页面对象
     */
    public static PageRouter2 queryEnterFromUrlInner(String url, Bundle data) {
        PageRouter2 enter = null;
        // A null or empty url resolves to nothing.
        if (StringUtil.isEmpty(url)) {
            return enter;
        }
        try {
            // All spaces are stripped before parsing. If the URI is still malformed it is retried
            // URL-encoded, which escapes ':' and '/'; the parsed scheme is then null, and only the
            // plugin lookup, which uses the unencoded url, can still match.
            url = url.replace(" ", "");
            URI uri = null;
            try {
                uri = URI.create(url);
            } catch (Exception e) {
                uri = URI.create(URLEncoder.encode(url, "utf-8"));
            }
            String scheme = uri.getScheme();
            // Plugin routing always gets the first chance; the scheme checks below only run when
            // it returns null.
            enter = getPluginEnter(url, data);
            if (enter == null && SCHEME_PAGE.equalsIgnoreCase(scheme)) {
                String authority = uri.getAuthority();
                String path = uri.getPath();
                if (!StringUtil.isEmpty(path)) {
                    path = path.substring(1, path.length());
                }
                if ("main".equalsIgnoreCase(authority)) {// 主要的宿主功能
                    // 找到对应的Java Class
                    if (pageClassMap.containsKey(path)) {
                        enter = createPageEnter(pageClassMap.get(path), data);
                    }
                }
            }
            // Any http or https URL not claimed by a plugin becomes a WebFragment route that uses
            // the caller's bundle as its extras.
            if (enter == null && (SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme))) {// 网页跳转
                enter = new PageRouter2();
                enter.extras = data;
                // 2: Fragment
                enter.type = 2;
                enter.targetClass = WebFragment.class;
            }
        } catch (Exception e) {
            // Errors are logged, and whatever enter had been assigned before the failure is
            // returned.
            LOG.e(e);
        }
        return enter;
    }

    /**
     * 从url地址中解析并跳转到相应得到页面对象
     */
    public static boolean startActivityOrFragment(Activity activity, String url, Bundle data) {
        // Each shorter overload fills in defaults (request code -1, isInstalled true, no new
        // activity) and ends in the six-argument version.
        return startActivityOrFragmentForResult(activity, url, data, -1);
    }

    /**
     * 从url地址中解析并跳转到相应得到页面对象，可以有返回值
     */
    public static boolean startActivityOrFragmentForResult(Activity activity, String url, Bundle data,
                                                           int requestCode) {
        return startActivityOrFragmentForResult(activity, url, data, requestCode, false);
    }

    /**
     * 从url地址中解析并跳转到相应得到页面对象，可以有返回值
     *
     * @param isOpenActivity 是否使用activity打开
     */
    public static boolean startActivityOrFragmentForResult(Activity activity, String url, Bundle data,
                                                           int requestCode, boolean isOpenActivity) {
        return startActivityOrFragmentForResult(true, activity, url, data, requestCode, isOpenActivity);
    }

    /**
     * 从url地址中解析并跳转到相应得到页面对象，可以有返回值
     */
    public static boolean startActivityOrFragmentForResult(boolean isInstalled, Activity activity, String url, Bundle data, int requestCode) {
        return startActivityOrFragmentForResult(isInstalled, activity, url, data, requestCode, false);
    }

    /**
     * 从url地址中解析并跳转到相应得到页面对象，可以有返回值
     *
     * @param activity            activity
     * @param url                 url
     * @param data                data
     * @param requestCode         requestCode
     * @param activityAndFragment 是否使用新的Activity打开
     * @return 是否跳转成功
     */
    public static boolean startActivityOrFragmentForResult(boolean isInstalled, Activity activity, String url, Bundle data, int requestCode, boolean activityAndFragment) {
        Bundle bundle = data;
        // The sign-page gate only applies while the basic service is on.
        boolean successed = BasicServiceManager.isBasicServiceOn();
        if (successed) {
            boolean isSign = false;
            // A bundle marks the sign page either through isSign or through a url that contains
            // the sign path. Without a bundle, the url's ca query parameter decides, as in
            // ...?ca=Welfare.Index.
            if (null != data) {
                String dataUrl = data.getString("url");
                isSign = data.getBoolean("isSign");
                if ((dataUrl != null && dataUrl.contains("/zycl/sign/index")) || isSign) {
                    isSign = true;
                }
            } else if (url != null) {
                isSign = "Welfare.Index".equals(Uri.parse(url).getQueryParameter("ca"));
            }
            if (isSign) {
                // The dialog's confirm action re-enters this method with the same arguments. The
                // current call reports false because nothing has been opened yet.
                BasicServiceManager.showDialog(activity,
                        () -> startActivityOrFragmentForResult(isInstalled, activity, url, data, requestCode, activityAndFragment), () -> {
                });
                return false;
            }
        }
        // From here on, successed is reused as the navigation result.
        successed = false;
        // A URL that another app handles counts as success at once, before the bundle is touched.
        if (SchemeUtil.isNeedLaunchOtherApp(activity, url)) {
            return true;
        }
        // An http or https link with launch=outside anywhere in it, in any letter case, goes to
        // the system viewer instead of an in-app page.
        if (url != null && (url.startsWith(SCHEME_HTTP + "://") || url.startsWith(SCHEME_HTTPS + "://")) &&
                url.toLowerCase().contains("launch=outside")) {
            return openExternalUrl(activity, url);
        } else {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Keys the caller already set take priority. Only a missing url (with spaces stripped)
            // and a missing newActivity are filled in.
            if (!bundle.containsKey("url")) {
                bundle.putString("url", url.replace(" ", ""));
            }
            if (!bundle.containsKey("newActivity")) {
                bundle.putBoolean("newActivity", activityAndFragment);
            }
            // The two special plugin URLs are refused with false.
            boolean isSpecialPluginUrl = isSpecialPluginUrl(bundle);
            if (isSpecialPluginUrl) {
                return false;
            }

            String filedUrl = bundle.getString("url", "");
            // useUrlFrom is stored when it appears in either the argument url or the bundle's url,
            // but its value is always read from the argument url's query. So a flag found only in
            // the bundle url stores false, because parseBoolean(null) is false.
            boolean isHasfrom = (!StringUtil.isEmptyNull(url) && url.contains("useUrlFrom"));
            boolean isBundleFrom = (!StringUtil.isEmptyNull(filedUrl) && filedUrl.contains("useUrlFrom"));
            if(isHasfrom || isBundleFrom ){
                boolean isUseFrom = Boolean.parseBoolean(Uri.parse(url).getQueryParameter("useUrlFrom"));
                bundle.putBoolean("useUrlFrom",isUseFrom);
            }

            PageRouter2 enter = queryEnterFromUrlInner(url.replace(" ", ""), bundle);
            // startWebFragment defaults to true when absent. When it is false, a route that lands
            // on WebFragment is not started and counts as failure.
            if (bundle.getBoolean("startWebFragment", true)) {
                successed = enter != null && enter.startActivityOrFragmentForResoult(isInstalled, activity, requestCode);
            } else {
                // 不跳转WebFragment页面
                successed = (enter != null && enter.targetClass != WebFragment.class
                        && enter.startActivityOrFragmentForResoult(isInstalled, activity, requestCode));
            }
        }
        return successed;
    }

    /**
     * 判断url是否为需要转场动画的详情Fragment
     *
     * @param url              url
     * @param data             data
     * @param detailFragmentVG 在哪个容器布局显示
     * @return 是否需要转场动画的Fragment
     */
    public static boolean isDetailFragmentWithTrans(String url, Bundle data, View detailFragmentVG) {
        boolean isDetailFragment = false;
        // All three inputs must be present before the url is tested; otherwise the caller falls
        // back to a plain start.
        if (!TextUtils.isEmpty(url) && data != null && detailFragmentVG != null) {
            isDetailFragment = Util.isDetailFragment(url);
        }
        return isDetailFragment;
    }


    public static boolean startDetailFragmentWithTrans(Activity activity, String url, Bundle data,
                                                       View detailFragmentVG) {
        // Takes the transition path only for detail pages, applying the same url fill-in and
        // special-plugin refusal as the plain start.
        if (isDetailFragmentWithTrans(url, data, detailFragmentVG)) {
            if (data == null) {
                data = new Bundle();
            }
            if (!data.containsKey("url")) {
                data.putString("url", url.replace(" ", ""));
            }
            boolean isSpecialPluginUrl = isSpecialPluginUrl(data);
            if (isSpecialPluginUrl) {
                return false;
            }
            PageRouter2 enter = queryEnterFromUrlInner(url.replace(" ", ""), data);
            return enter != null && enter.startDetailFragmentWithTrans(activity, url, data, detailFragmentVG);
        } else {
            // Any other url goes through the ordinary start with request code -1.
            return PageRouter.startActivityOrFragment(activity, url, data);
        }
    }

    /**
     * 从url中解析出需要跳转的页面并跳转。
     *
     * @param startWebFragment 为false时不跳转WebFragment页面
     */
    public static boolean startActivityOrFragment(Activity activity, String url, Bundle data,
                                                  boolean startWebFragment) {
        return startActivityOrFragment(true, activity, url, data, startWebFragment);
    }

    /**
     * 从url中解析出需要跳转的页面并跳转。
     *
     * @param startWebFragment 为false时不跳转WebFragment页面
     */
    public static boolean startActivityOrFragment(boolean isInstalled, Activity activity, String url, Bundle data,
                                                  boolean startWebFragment) {
        if (data == null) {
            data = new Bundle();
        }
        // This overwrites any startWebFragment value the caller had already set.
        data.putBoolean("startWebFragment", startWebFragment);
        return startActivityOrFragmentForResult(isInstalled, activity, url, data, -1);
    }

    /**
     * 从url地址中解析出的页面是否可以启动
     *
     * @param startWebFragment 为false时不跳转WebFragment页面
     */
    public static boolean checkCanStartActivityOrFragment(boolean isInstalled, Activity activity, String url, Bundle data,
                                                          boolean startWebFragment) {
        if (data == null) {
            data = new Bundle();
        }
        data.putBoolean("startWebFragment", startWebFragment);
        boolean successed = true;
        // Mirrors the routing checks of startActivityOrFragmentForResult without the sign dialog,
        // the other-app hand-off or any start. An external-launch web link is always reported as
        // startable.
        if (url != null && (url.startsWith(SCHEME_HTTP + "://") || url.startsWith(SCHEME_HTTPS + "://")) &&
                url.toLowerCase().contains("launch=outside")) {
            // 外部打开的网页链接可直接启动
        } else {
            if (data == null) {
                data = new Bundle();
            }
            // The same fill-in rules as the real start apply, and newActivity defaults to false
            // here.
            if (!data.containsKey("url")) {
                data.putString("url", url.replace(" ", ""));
            }
            if (!data.containsKey("newActivity")) {
                data.putBoolean("newActivity", false);
            }
            boolean isSpecialPluginUrl = isSpecialPluginUrl(data);
            if (isSpecialPluginUrl) {
                return false;
            }

            // A url that resolves to no route reports false.
            PageRouter2 enter = queryEnterFromUrlInner(url.replace(" ", ""), data);
            successed = (enter != null);
            if (successed) {
                // 1: Activity, 2: Fragment
                if (data.getBoolean("startWebFragment", true)) {
                    // A route counts as startable when interceptActivityNotFullScreen returns true
                    // or its type is Activity (1) or Fragment (2). A class that was neither keeps
                    // PageRouter2's default type and fails unless intercepted.
                    successed = enter.interceptActivityNotFullScreen(activity, -1) ||
                            enter.type == 1 ||
                            enter.type == 2;
                } else {
                    // 不跳转WebFragment页面
                    successed = (enter.targetClass != WebFragment.class)
                            && (enter.interceptActivityNotFullScreen(activity, -1) ||
                            enter.type == 1 ||
                            enter.type == 2);
                }
            }
        }
        return successed;
    }

    // 创建打开页面
    public static PageRouter2 createPageEnter(String targetClassName, Bundle data) {
        PageRouter2 pageEnter = new PageRouter2();
        try {
            // Any load failure, such as an unknown class name, is logged and yields null instead
            // of a half-filled route.
            Class<?> targetClass = IreaderApplication.getInstance().getClassLoader().loadClass(targetClassName);
            pageEnter.targetClass = targetClass;
            // Only androidx Fragment subclasses get type 2 and only Activity subclasses get type
            // 1; any other class keeps PageRouter2's default type.
            if (isSubclassOf(targetClass, Fragment.class)) {
                // 2: Fragment
                pageEnter.type = 2;
            } else if (isSubclassOf(targetClass, Activity.class)) {
                // 1: Activity
                pageEnter.type = 1;
            }
            pageEnter.extras = data;
        } catch (Exception e) {
            LOG.e(e);
            pageEnter = null;
        }
        return pageEnter;
    }

    // 是否是子类
    public static boolean isSubclassOf(Class cls, Class superClass) {
        if (cls == superClass) {
            return true;
        }
        if (cls == Object.class) {
            return !cls.isPrimitive();
        }
        if (cls.isArray()) {
            if (!cls.isArray()) return false;
            return isSubclassOf(
                    cls.getComponentType(),
                    superClass.getComponentType()
            );
        }
        // An interface never counts as a subclass unless it is superClass itself.
        if (cls.isInterface()) {
            return false;
        }
        // Walks up from the direct superclass, comparing by identity, so interfaces that cls
        // implements are never matched. For a Fragment subclass the walk reaches Fragment and
        // returns true; passing Object and reaching a null superclass returns false.
        Class cur = cls.getSuperclass();
        while (true) {
            if (cur == null) return false;
            if (cur == superClass) return true;
            cur = cur.getSuperclass();
        }
    }

    // 执行外部跳转的url地址
    public static boolean openExternalUrl(Activity activity, String url) {
        boolean successed = true;
        try {
            // Util.addFromEventUrl runs first, inside the try, so a failure there also gives
            // false.
            Util.addFromEventUrl(url, activity);
            Uri myBlogUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, myBlogUri);
            // A null activity still returns true, since only an exception turns the result false.
            // An intent with no handler throws ActivityNotFoundException and gives false.
            if (activity != null) {
                activity.startActivity(intent);
                successed = true;
            }
        } catch (Exception e) {
            LOG.e(e);
            successed = false;
        }
        return successed;
    }

    /**
     * 是否是自定义插件url
     */
    public static boolean isSpecialPluginUrl(Bundle result) {
        boolean isSpecialPluginUrl = false;
        if (result != null && result.containsKey("url")) {
            String url = result.getString("url");
            // Matching is by substring, so these two plugin paths still count when a query string
            // or prefix surrounds them.
            if (!TextUtils.isEmpty(url) && (url.contains("plugin://pluginwebdiff_bookshelfcard/MineDetailFragment") || url
                    .contains("plugin://pluginwebdiff_bookdetail/PersonalFragment"))) {
                isSpecialPluginUrl = true;
            }
        }
        return isSpecialPluginUrl;
    }

    /**
     * 判断一个scheme是否是固定协议
     *
     * @param scheme scheme
     * @return boolean
     */
    public static boolean isPluginScheme(String scheme) {
        // The comparison is case-sensitive, unlike the scheme checks in queryEnterFromUrlInner.
        return !TextUtils.isEmpty(scheme) && (SCHEME_PLUGIN.equals(scheme) || SCHEME_PAGE.equals(scheme));
    }

    /**
     * 拼装插件的url地址
     *
     * @param pluginId 插件id
     */
    public static String makePluginUrl(String pluginId) {
        return new StringBuilder(SCHEME_PLUGIN).append("://").append(pluginId).toString();
    }

    /**
     * 拼装本地页面的跳转地址
     */
    public static String makePageUrl(String path) {
        return new StringBuilder(SCHEME_PAGE).append("://").append("main").append("/").append(path).toString();
    }
}
