/*
 * Manages plugin APKs at run time. It keeps a registry of installed plugins that is read lazily by
 * getInstalledPlugin through readInstalledPlugin and written back by save. It installs plugins
 * bundled in assets when their version in mDefaultList is higher than the installed one. It loads
 * a plugin by adding its APK to a MultiPathClassLoader that replaces the package info's
 * mClassLoader, the thread context loader and classLoaderOverride, and then rebuilds resources in
 * reloadInstalledPluginResources. init must run first, because it captures mPackageInfo,
 * mBaseClassLoader and mOrgAssetPaths, which every later load, removal and resource rebuild relies
 * on. mLoadLock serializes loader changes, mInstalledPluginListLock guards the registry and its
 * file, and mLoadedDiffPluginListLock guards the loaded maps.
 */
package com.torbedor.iReader.plugin;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApkDexLoader;
import unnamed.ChannelFragmentClient;
import unnamed.FallbackResources;
import unnamed.HotfixClassLoader;
import unnamed.PluginConfig2;
import unnamed.PluginInstaller2;
import unnamed.PluginInstance;
import unnamed.PluginManager3;
import unnamed.PluginSwitch;
import unnamed.PluginUtil2;
import unnamed.StringUtil;
import unnamed.ThemeLayoutFactory;
import unnamed.TimeLogger;
import unnamed.MultiPathClassLoader;

public class PluginManager {

    /**
     * Held by loadInstalledPlugins, removeLoadedPlugin and the slow path of loadDiffPlugin, so
     * only one of them rewires the class loader chain and resources at a time.
     */
    public static final Object mLoadLock = new Object();
    /**
     * Guards writes to mInstalledPluginList, its lazy assignment in getInstalledPlugin and the
     * file write in save, so the file reflects a single state of the map.
     */
    public static final Object mInstalledPluginListLock = new Object();
    public static final String PLUGIN_ID = "id";
    public static final String PLUGIN_VERSION = "version";
    /**
     * Stays null until getInstalledPlugin first fills it from readInstalledPlugin; keys are plugin
     * ids.
     */
    public static ConcurrentHashMap<String, PluginConfig2> mInstalledPluginList = null;
    /**
     * Plugins whose APKs have been added to a class loader, keyed by id. It is created on the
     * first putLoadedDiffPlugin, so null means nothing has been loaded yet.
     * reloadInstalledPluginResources adds an asset path for each key.
     */
    public static HashMap<String, PluginConfig2> mLoadedDiffPluginList = null;
    /**
     * Filled alongside mLoadedDiffPluginList in putLoadedDiffPlugin;
     * reloadInstalledPluginResources uses it to build each loaded plugin's APK path.
     */
    public static HashMap<String, String> mLoadedDiffPluginPathinfoList = null; // 当前加载的插件的pathinfo
    @SuppressLint("StaticFieldLeak")
    public static Context mBaseContext;
    /**
     * The application's loader before any plugin loader is installed. removeLoadedPlugin restores
     * it after the last plugin is unloaded, and hotfix loading replaces its parent.
     */
    public static ClassLoader mBaseClassLoader;
    /**
     * Read reflectively from the base context in init, and null until then. Its mClassLoader and
     * mResources fields are overwritten whenever plugins are loaded or removed.
     */
    public static Object mPackageInfo; // packageinfo，用于切换classloader和资源
    /**
     * Taken in putLoadedDiffPlugin so the two loaded maps are updated together.
     */
    public static Object mLoadedDiffPluginListLock = new Object();
    public static double VERSION_EXP_SEARCH = 158.296;
    public static double VERSION_EXP_BOOKSTORE = 55.299658310003;

    /**
     * 默认加载的初始版本
     */
    public static HashMap<String, Double> mDefaultList = new HashMap<String, Double>();

    static {
        // Versions of the plugins bundled in assets. A bundled plugin is installed when its
        // version here exceeds the installed one, and readInstalledPlugin drops installed entries
        // older than these so that they get reinstalled.
        mDefaultList.put("pluginweb_search", 10140.2133501301);
        mDefaultList.put("pluginwebdiff_bookdetail", 48.2133501301);
        mDefaultList.put("pluginwebdiff_confighuawei", 55.2133500301);
        mDefaultList.put("pluginwebdiff_bookstore", 56.2133501301);
        mDefaultList.put("pluginwebdiff_bookstore2", 11.2133409301);
        mDefaultList.put("pluginwebdiff_bookshelfcard", 37.2133409301);
        mDefaultList.put("pluginwebdiff_ad", 44.2133501301);
        mDefaultList.put("pluginwebdiff_common", 32.2133501301);
        mDefaultList.put("pluginwebdiff_minehuawei", 14.2133409301);
        mDefaultList.put("pluginwebdiff_game", 10.2133409301);
        mDefaultList.put("pluginwebdiff_bookstore3", 4.2133501301);
        mDefaultList.put("pluginwebdiff_group", 21.2133501301);
        mDefaultList.put("pluginwebdiff_lightglancehuawei", 4.2133409301);
        mDefaultList.put("pluginwebdiff_drama", 19.2133501303);
    }

    /**
     * App asset paths recorded by initOrgAssetPaths before any plugin path is added.
     * reloadInstalledPluginResources adds them to each new AssetManager before plugin APKs, and
     * setWebViewAssetPath uses them to skip paths the app already owns.
     */
    public static ArrayList<String> mOrgAssetPaths = new ArrayList<>();

    /**
     * Puts config under pluginName and rewrites the whole registry file through save, whose result
     * is not checked. Returns false only when the registry could not be obtained.
     */
    public static boolean addInstalledPlugin(String pluginName, PluginConfig2 config) {
        if (getInstalledPlugin() != null) {
            synchronized (mInstalledPluginListLock) {
                mInstalledPluginList.put(pluginName, config);
            }
            save();
            return true;
        }
        return false;
    }

    /**
     * Empties a framework cache object reflectively: it calls the object's no-argument clear
     * method if one exists, then clears its mThemedEntries field if present. Exceptions from
     * either call are swallowed, so a missing or changed member does not stop the caller's other
     * clears.
     */
    public static void clearCacheObject(Object obj) {
        if (obj == null) {
            return;
        }
        Method m = Util.getMethod(obj.getClass(), "clear");
        if(m!=null){
            try {
                m.invoke(obj);
            } catch (Exception e) {
            }
        }
        Object mThemedEntries = Util.getField(obj, "mThemedEntries");
        if (mThemedEntries != null) {
            m = Util.getMethod(mThemedEntries.getClass(), "clear");
            if(m!=null){
                try {
                    m.invoke(mThemedEntries);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Flushes the caches of a Resources object (layouts, drawables, colors, state lists, animators
     * and the TypedArray pool) so that values resolved before a resource swap are not reused. Each
     * cache is looked up by field name and skipped when absent.
     */
    public static void clearResoucesDrawableCache(Object mResources) {
        if (mResources == null){
            return;
        }

        Method flushLayoutCache = Util.getMethod(mResources.getClass(), "flushLayoutCache");
        if (flushLayoutCache != null) {
            try {
                flushLayoutCache.invoke(mResources);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        Object cache = Util.getField(mResources, "mDrawableCache");
        clearCacheObject(cache);

        cache = Util.getField(mResources, "mColorDrawableCache");
        clearCacheObject(cache);

        cache = Util.getField(mResources, "mColorStateListCache");
        clearCacheObject(cache);

        cache = Util.getField(mResources, "mAnimatorCache");
        clearCacheObject(cache);

        cache = Util.getField(mResources, "mStateListAnimatorCache");
        clearCacheObject(cache);

        cache = Util.getField(mResources, "mTypedArrayPool");
        if (cache != null) {

            // 取空 TypedArray 池
            Method release = Util.getMethod(cache.getClass(), "acquire");
            try {
                // Each acquire call removes one pooled instance, and the loop ends at the first
                // null, which means the pool is empty.
                Object ta = release.invoke(cache);
                while(ta != null)
                    ta = release.invoke(cache);
            } catch (IllegalAccessException e) {
                LOG.e(e);
            } catch (InvocationTargetException e) {
                LOG.e(e);
            }
        }
    }

    /**
     *  清除视图构造相关的缓存
     */
    public static void clearViewConstructorCache() {
        //清除 layoutInflater 内存缓存
        ThemeLayoutFactory.constructorCache.clear();

        // Constructor caches are filled through whatever class loader was current. This method
        // runs after every change to the loaded plugin set, so entries resolved through the
        // previous loader are dropped.
        ChannelFragmentClient.clearCache();

        // The AppCompat TintContextWrapper class is loaded by name and its static sCache list is
        // cleared under CACHE_LOCK. Every failure, including the class being absent, is ignored.
        try {
            //清除 appCompatLayoutInflater 的 TintContextWrapper 对应 Context 的缓存
            final Class tinyTintContextClass = IreaderApplication.getInstance().getClassLoader().loadClass("androidx.appcompat.widget.TintContextWrapper");
            Field cache = tinyTintContextClass.getDeclaredField("sCache");
            Field cacheLock = tinyTintContextClass.getDeclaredField("CACHE_LOCK");
            if (cacheLock != null) {
                cacheLock.setAccessible(true);
                synchronized (cacheLock.get(null)){
                    cache.setAccessible(true);
                    ((List) cache.get(null)).clear();
                }
            } else {
                cache.setAccessible(true);
                ((List)cache.get(null)).clear();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the bundled bookstore version, or null if that entry is absent.
     */
    public static Double getBookStoreVersion() {
        return mDefaultList.get("pluginwebdiff_bookstore");
    }

    public static HashMap<String, Double> getDefaultPlugin() {
        return mDefaultList;
    }

    /**
     * Builds one JSON array of {id, version} objects, one per bundled plugin except
     * pluginwebdiff_confighuawei, and stores it under the key "17". With the current table that is
     * 13 entries. If no entry qualifies, an empty object is returned.
     */
    public static JSONObject getDefaultPluginJson() {
        if (mDefaultList != null) {
            JSONObject configJson = new JSONObject();
            JSONArray pluginsArray = new JSONArray();
            HashMap<String, Double> defaultPlugins = mDefaultList;
            for (String plugin : defaultPlugins.keySet()) {
                if ("pluginwebdiff_confighuawei".equals(plugin)) {//插件下发构造不传华为配置插件
                    continue;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put(PLUGIN_ID, plugin);

                    json.put(PLUGIN_VERSION, defaultPlugins.get(plugin));
                } catch (JSONException e) {
                    LOG.e(e);
                }
                pluginsArray.add(json);
            }

            if (pluginsArray.size() > 0) {
                try {
                    configJson.put(String.valueOf(17), pluginsArray);
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
            return configJson;
        }
        return null;
    }

    /**
     * Lazy initialisation with a check outside the lock. Concurrent first callers may each read
     * the plugin list, but only the first result is assigned under the lock, so every caller gets
     * the same map instance afterwards.
     */
    public static ConcurrentHashMap<String, PluginConfig2> getInstalledPlugin() {
        if (mInstalledPluginList != null) {
            return mInstalledPluginList;
        } else {
            ConcurrentHashMap<String, PluginConfig2> list = readInstalledPlugin();
            synchronized (mInstalledPluginListLock) {
                if (mInstalledPluginList == null) {
                    mInstalledPluginList = list;
                }
            }
        }
        return mInstalledPluginList;
    }

    public static String getInstalledPluginListFilePath() {
        // The file that save writes the registry to.
        return PluginUtil2.getInsidePluginPath() + "installedlist.plugin";
    }

    public static HashMap<String, PluginConfig2> getLoadedDiffPlugin() {
        return mLoadedDiffPluginList;
    }

    /**
     *  @param pluginName 插件名字
     * @Description 获取已加载插件的pathinfo
     */
    public static String getLoadedDiffPluginPathinfo(String pluginName) {
        return mLoadedDiffPluginPathinfoList == null ? null : mLoadedDiffPluginPathinfoList.get(pluginName);
    }

    /**
     * 获取已经安装插件的版本
     *
     * @param pluginName
     * @return
     */
    public static double getPluginVersion(String pluginName) {
        // Makes sure the registry is loaded before it is read. The result is 0 when the plugin is
        // not installed or its config has no version; for example, an installed config with
        // version 40.5 returns 40.5.
        getInstalledPlugin();
        double pluginVersion = 0d;
        Double tempDouble;
        if (mInstalledPluginList.get(pluginName) != null && (tempDouble = mInstalledPluginList.get(pluginName).getVersion()) != null) {
            pluginVersion = tempDouble;
        }
        return pluginVersion;
    }

    public static void init(Application application) {
        // Read reflectively from the base context; loader and resource swaps later write into this
        // object.
        mPackageInfo = Util.getField(application.getBaseContext(), "mPackageInfo");

        mBaseContext = application.getBaseContext();
        // classLoaderOverride starts as the base loader. loadDiffPlugin and both preLoadDexFile
        // methods test whether it has since been replaced by a MultiPathClassLoader.
        IreaderApplication.getInstance().classLoaderOverride = mBaseContext.getClassLoader();

        mBaseClassLoader = mBaseContext.getClassLoader();
        IreaderApplication.getInstance().setNowResources(mBaseContext.getResources());
        IreaderApplication.getInstance().configResources = mBaseContext.getResources();
        // Recorded here, before any plugin is loaded, so the list holds only the app's own asset
        // paths.
        initOrgAssetPaths(mBaseContext);

        if (PluginSwitch.isLoadIntalledPlugins()) {
            loadInstalledPlugins();
        }
    }

    /**
     * Set once, under the class lock, by initHotFixPlugins.
     */
    public static boolean isHotfixPluginInited = false;

    /**
     * 进行热修复相关的初始化逻辑
     */
    public static void initHotFixPlugins() {
        // The flag is tested and set under the class monitor, so only the first caller runs the
        // loop. It is set before the work, so a failure inside is not retried by later calls.
        synchronized (PluginManager.class) {
            if (isHotfixPluginInited)
                return;
            isHotfixPluginInited = true;
        }

        ConcurrentHashMap<String, PluginConfig2> installed = getInstalledPlugin();
        HashMap<String, Double> initalList = getDefaultPlugin();
        for (String pluginName : initalList.keySet()) {
            if (PluginUtil.isHotFix(pluginName)) {
                // -1 stands for "not installed", so any bundled version installs. For example,
                // bundled 10.2 against installed 9.0 installs, while installed 10.2 is skipped.
                Double expVersion = -1d;
                Double oldVersion = initalList.get(pluginName);
                if (installed.containsKey(pluginName)) {
                    expVersion = installed.get(pluginName).getVersion();
                }
                PluginInstaller2 plugin = (PluginInstaller2) PluginFactory.createPlugin(pluginName);
                if (oldVersion > expVersion) {
                    plugin.installAssetPlugin();
                }
            }
        }
    }

    /**
     * 记录应用原有的资源路径
     *
     * @param context
     */
    public static void initOrgAssetPaths(Context context) {
        // Asset cookies are 1-based, so the loop runs from 1 to the block count inclusive. Each
        // cookie name is an asset path, and duplicates are kept once. If getCookieName cannot be
        // found, the list is left empty.
        try {
            mOrgAssetPaths.clear();
            AssetManager myAssets = context.getAssets();
            Method getStringBlockCount = Util.getMethod(myAssets.getClass(), "getStringBlockCount");
            Method getCookieName = Util.getMethod(myAssets.getClass(), "getCookieName", int.class);
            if (getCookieName == null)
                return;

            int count = (int) getStringBlockCount.invoke(myAssets);
            for (int i = 1; i <= count; i++) {
                String oldPath = (String) getCookieName.invoke(myAssets, i);
                if (!mOrgAssetPaths.contains(oldPath))
                    mOrgAssetPaths.add(oldPath);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 安装插件内assets内的plugin包,并更新进入已安装插件列表
     *
     * @param pluginName
     */
    public static void installAssetPlugin(String pluginName) {
        // Installs the bundled copy when the plugin is not installed (-1), or when the bundled
        // version is known and higher. For example, bundled 44.2 against installed 40.0 installs;
        // against installed 44.2 it does nothing.
        ConcurrentHashMap<String, PluginConfig2> installed = getInstalledPlugin();
        Double expVersion = -1d;
        Double oldVersion = getDefaultPlugin().get(pluginName);
        if (installed.get(pluginName) != null) {
            expVersion = installed.get(pluginName).getVersion();
        }
        PluginInstaller2 plugin = (PluginInstaller2) PluginFactory.createPlugin(pluginName);
        if (plugin != null){
            if (expVersion == -1d || (oldVersion != null && oldVersion > expVersion )) {
                plugin.installAssetPlugin();
            }
        }
    }

    /**
     * 在线程池中释放并加载 assets 内置插件
     */
    public static void installAssetPluginOnThread() {
        // Spreads the bundled plugins over four pool tasks. Within a task each plugin goes
        // install, load, then dex init, in that order: loadDiffPlugin needs the APK file on disk,
        // and preLoadDexFile finds the plugin's loader only after it has been loaded. The loads
        // still run one at a time, because loadDiffPlugin takes mLoadLock.
        ThreadPool.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                String oldVersion = SPHelper.getInstance().getString("iReader_version", "");
                // A non-empty stored app version means an earlier install exists, and only then is
                // the bookstore plugin installed first in this task.
                if (!StringUtil.isEmptyNull(oldVersion)) {//升级覆盖安装，优先释放书城插件
                    TimeLogger.start("插件安装-书城");
                    installAssetPlugin("pluginwebdiff_bookstore");
                    loadDiffPlugin("pluginwebdiff_bookstore");
                    preLoadDexFile("pluginwebdiff_bookstore");
                    TimeLogger.end("插件安装-书城");
                }
                TimeLogger.start("插件安装-广告");
                installAssetPlugin("pluginwebdiff_ad");
                loadDiffPlugin("pluginwebdiff_ad");
                preLoadDexFile("pluginwebdiff_ad");
                TimeLogger.end("插件安装-广告");

                TimeLogger.start("插件安装-config");
                installAssetPlugin("pluginwebdiff_confighuawei");
                loadDiffPlugin("pluginwebdiff_confighuawei");
                preLoadDexFile("pluginwebdiff_confighuawei");
                TimeLogger.end("插件安装-config");


            }
        });
        ThreadPool.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                installAssetPlugin("pluginwebdiff_common");
                loadDiffPlugin("pluginwebdiff_common");
                preLoadDexFile("pluginwebdiff_common");

                installAssetPlugin("pluginwebdiff_lightglancehuawei");
                loadDiffPlugin("pluginwebdiff_lightglancehuawei");
                preLoadDexFile("pluginwebdiff_lightglancehuawei");

                TimeLogger.start("插件安装-我的");
                installAssetPlugin("pluginwebdiff_minehuawei");
                loadDiffPlugin("pluginwebdiff_minehuawei");
                preLoadDexFile("pluginwebdiff_minehuawei");
                TimeLogger.end("插件安装-我的");

            }
        });
        ThreadPool.getExecutor().execute(new Runnable() {


            @Override
            public void run() {
                installAssetPlugin("pluginweb_search");
                loadDiffPlugin("pluginweb_search");
                preLoadDexFile("pluginweb_search");
                installAssetPlugin("pluginwebdiff_bookdetail");
                loadDiffPlugin("pluginwebdiff_bookdetail");
                preLoadDexFile("pluginwebdiff_bookdetail");
                installAssetPlugin("pluginwebdiff_bookshelfcard");
                loadDiffPlugin("pluginwebdiff_bookshelfcard");
                preLoadDexFile("pluginwebdiff_bookshelfcard");
            }
        });
        ThreadPool.getExecutor().execute(new Runnable() {


            @Override
            public void run() {
                installAssetPlugin("pluginwebdiff_group");
                loadDiffPlugin("pluginwebdiff_group");
                preLoadDexFile("pluginwebdiff_group");
                installAssetPlugin("pluginwebdiff_bookstore2");
                loadDiffPlugin("pluginwebdiff_bookstore2");
                preLoadDexFile("pluginwebdiff_bookstore2");
                installAssetPlugin("pluginwebdiff_bookstore3");
                loadDiffPlugin("pluginwebdiff_bookstore3");
                preLoadDexFile("pluginwebdiff_bookstore3");
                installAssetPlugin("pluginwebdiff_game");
                loadDiffPlugin("pluginwebdiff_game");
                preLoadDexFile("pluginwebdiff_game");
                installAssetPlugin("pluginwebdiff_drama");
                loadDiffPlugin("pluginwebdiff_drama");
                preLoadDexFile("pluginwebdiff_drama");
            }
        });
    }

    /**
     * 检测插件变化,如果asset插件版本大于当前版本,则安装asset插件; 应用重装或升级后需要判断
     */
    public static void installInitPlugins() {
        // Reinstalls bundled plugins whose bundled version exceeds the installed one; hotfix
        // plugins are skipped. A plugin that was never installed (-1) is left alone, except
        // pluginwebdiff_confighuawei. For example, bundled 44.2 against installed 40.0 is
        // installed, and a not-installed plugin is skipped.
        ConcurrentHashMap<String, PluginConfig2> installed = getInstalledPlugin();
        HashMap<String, Double> initalList = getDefaultPlugin();
        for (String pluginName : initalList.keySet()) {
            if (PluginUtil.isHotFix(pluginName)) {
                continue;
            }

            Double expVersion = -1d;
            Double oldVersion = initalList.get(pluginName);
            if (installed.get(pluginName) != null) {
                expVersion = installed.get(pluginName).getVersion();
            }
            PluginInstaller2 plugin = (PluginInstaller2) PluginFactory.createPlugin(pluginName);
            if (plugin != null && oldVersion > expVersion) {
                if (expVersion != -1d || "pluginwebdiff_confighuawei".equals(plugin.pluginName)) {
                    if(plugin.installAssetPlugin()){
                        try {
                            if ("pluginwebdiff_bookdetail".equals(pluginName)){
                                // After a successful bookdetail install, a DexClassLoader is built
                                // over the new APK and its dex cache directory, with the app
                                // loader's parent as parent. Any failure is only logged.
                                ClassLoader classLoader = new DexClassLoader(PluginUtil.getAPKPath(pluginName),
                                        PluginUtil.getDexCacheParentDirectPath(pluginName), null,
                                        IreaderApplication.getInstance().getClassLoader().getParent());
                            }
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        }
    }

    public static boolean isInstall(String pluginName) {
        // Reads the registry first, so this works before any other registry access.
        getInstalledPlugin();
        if (mInstalledPluginList != null && mInstalledPluginList.containsKey(pluginName)) {
            return true;
        }
        return false;
    }

    public static boolean isLoaded(String pluginName) {
        // Ignores version; the two-argument overload also checks it.
        if (mLoadedDiffPluginList != null && mLoadedDiffPluginList.containsKey(pluginName)) {
            return true;
        }
        return false;
    }

    public static boolean loadDiffPlugin(String pluginName) {
        // A required version of 0 accepts any loaded or installed version that is not negative.
        return loadDiffPlugin(pluginName, 0);
    }

    /**
     * 切换classloader
     *
     * @param pluginName
     */
    public synchronized static void loadHotfixPluginClassLoader(String pluginName) {
        // Only hotfix plugins are handled. If the base loader's parent is already a
        // HotfixClassLoader, the APK is added to it. Otherwise a new one is created over the old
        // parent and set as the base loader's parent, so class lookups delegate to it before the
        // base loader searches its own APK. Resources are not rebuilt here.
        if (!PluginUtil.isHotFix(pluginName))
            return;

        ConcurrentHashMap<String, PluginConfig2> installs = getInstalledPlugin();
        ClassLoader currentClassLoader = IreaderApplication.getInstance().getBaseContext().getClassLoader().getParent();
        if (currentClassLoader instanceof HotfixClassLoader) {
            HotfixClassLoader hotfixLoader = (HotfixClassLoader) currentClassLoader;
            hotfixLoader.addAPKPath(PluginUtil.getAPKPath(pluginName), PluginUtil.getLibFileInside(pluginName), PluginUtil.getPathInfo(pluginName));
        } else {
            ArrayList<String> pathinfos = new ArrayList<String>();
            pathinfos.add(PluginUtil.getPathInfo(pluginName));
            HotfixClassLoader loader = new HotfixClassLoader(PluginUtil.getAPKPath(pluginName), PluginUtil.getDexCacheParentDirectPath(pluginName), PluginUtil.getLibFileInside(pluginName), pathinfos, mBaseClassLoader.getParent());
            loader.setOrgAPKClassLoader(mBaseClassLoader);
            Util.setField(mBaseClassLoader, "parent", loader);
        }

        // Records the plugin as loaded so that isLoaded and the resource rebuild see it.
        putLoadedDiffPlugin(pluginName, installs.get(pluginName), PluginUtil.getPathInfo(pluginName));
    }

    /**
     * 加载已安装的网络(diff)插件;
     */
    public static void loadInstalledPlugins() {
        // Runs its body to completion once. The flag is set only after a web or dictionary plugin
        // was loaded, so the early returns (an empty registry, or no such plugins) leave it unset
        // and a later call tries again.
        synchronized (mLoadLock) {
            if (isIniteInstallPlugins)
                return;

            ConcurrentHashMap<String, PluginConfig2> installs = getInstalledPlugin();
            if (installs.isEmpty()) {
                return;
            }

            boolean isLoadWebPlugin = false;
            MultiPathClassLoader knot = null;

            for (String pluginName : installs.keySet()) {
                if (PluginUtil.isWebPlugin(pluginName) || "plugin_dict2".equals(pluginName)) { // 网络插件或词典插件

                    isLoadWebPlugin = true;
                    if (knot == null) {
                        // One MultiPathClassLoader over the base context's loader collects every
                        // web plugin and plugin_dict2, and each is recorded as loaded.
                        knot = new MultiPathClassLoader(IreaderApplication.getInstance().getBaseContext().getClassLoader());
                    }

                    knot.addAPKPath(pluginName, PluginUtil.getAPKPath(pluginName), PluginUtil.getLibFileInside(pluginName), PluginUtil.getPathInfo(pluginName));
                    putLoadedDiffPlugin(pluginName, installs.get(pluginName), PluginUtil.getPathInfo(pluginName));
                }
            }

            // Runs even when no web plugin was found, before the early return.
            clearViewConstructorCache();

            if (!isLoadWebPlugin) {
                return;
            }

            if (knot != null) {
                // The same loader goes into the package info, the current thread's context and
                // classLoaderOverride, so lookups through any of the three see the plugin classes.
                Util.setField(mPackageInfo, "mClassLoader", knot);// 网络插件使用multipath
                Thread.currentThread().setContextClassLoader(knot);
                IreaderApplication.getInstance().classLoaderOverride = knot;
            }

            // Rebuilds resources so that the newly recorded plugins' APKs are added as asset
            // paths.
            reloadInstalledPluginResources();

            isIniteInstallPlugins = true;
        }
    }

    public static boolean isIniteInstallPlugins = false;

    public static boolean loadLastVersionDiffPlugin(String pluginName) {
        // -1 is used when the plugin has no stored metadata.
        Double configVersion = -1.0;

        PluginInstaller2 plugin = (PluginInstaller2) PluginFactory.createPlugin(pluginName);
        PluginConfig2 config = plugin.getPluginMeta();

        if (config != null) {
            configVersion = config.getVersion();
        }
        Double defaultVersion = getDefaultPlugin().get(pluginName);

        double versionPluginNotCareError = 0;

        if (defaultVersion != null) {
            // The required version is the higher of the installed metadata version and the bundled
            // version. For example, installed 40.0 and bundled 44.2 require 44.2, and
            // loadDiffPlugin then reinstalls the bundled copy before loading it. With no metadata
            // and no bundled entry, -1 accepts anything.
            versionPluginNotCareError = Math.max(configVersion, defaultVersion.doubleValue());
        } else {
            versionPluginNotCareError = configVersion;
        }

        return PluginManager.loadDiffPlugin(pluginName, versionPluginNotCareError);
    }

    /**
     * 崩溃时调用
     * @param context
     */
    public static void onCrash(Context context) {
        ConcurrentHashMap<String, PluginConfig2> installed = getInstalledPlugin();

        // Acts only when the hotfix_class plugin is installed.
        if (installed.get("hotfix_class") != null) {
            long currentTime = System.currentTimeMillis();
            String count = Util.readString(PluginUtil.getCrashTimeFilePath(context));
            if (!TextUtils.isEmpty(count)) {
                long crashTime = Long.valueOf(count);

                long delt = currentTime - crashTime;
                // The last crash time is kept in a file. A crash within 2 minutes (120000 ms) of
                // the recorded one uninstalls the hotfix plugin; otherwise the time is refreshed.
                // For example, recorded 1000000 and now 1090000 gives 90000 and uninstalls. A
                // negative gap, from a clock set back, rewrites the time.
                if (delt > 0 && delt < 2 * 60 * 1000) {

                    PluginFactory.createPlugin("hotfix_class").uninstall();
                } else {
                    Util.writeString(PluginUtil.getCrashTimeFilePath(context), String.valueOf(currentTime));
                }
            } else {
                Util.writeString(PluginUtil.getCrashTimeFilePath(context), String.valueOf(currentTime));
            }
        }
    }

    /**
     * 预先初始化当前 multipath classloader 中所有插件的 dex
     */
    public static void preLoadDexFile() {
        // Acts only when the override loader is a MultiPathClassLoader. It initialises each
        // non-null loader in the first getClassLoaderCount slots, so the dex work is done ahead of
        // first class use.
        if (IreaderApplication.getInstance().classLoaderOverride != null && IreaderApplication.getInstance().classLoaderOverride instanceof MultiPathClassLoader) {
            MultiPathClassLoader loader = (MultiPathClassLoader) IreaderApplication.getInstance().classLoaderOverride;
            ApkDexLoader[] cls = loader.getClassLoaders();
            if (cls != null) {
                for (int i = 0; i < loader.getClassLoaderCount(); i++) {
                    if (cls[i] != null) {
                        cls[i].ensureInit();
                    }
                }
            }
        }
    }

    static public void putLoadedDiffPlugin(String pluginName, PluginConfig2 config, String pathinfo) {
        // Both maps are created on first use and written under one lock, so every loaded name also
        // has a pathinfo entry. Loading a name twice replaces its config and pathinfo.
        synchronized (mLoadedDiffPluginListLock) {
            if (mLoadedDiffPluginList == null) {
                mLoadedDiffPluginList = new HashMap<String, PluginConfig2>();
            }
            if (mLoadedDiffPluginPathinfoList == null) {
                mLoadedDiffPluginPathinfoList = new HashMap<String, String>();
            }
            mLoadedDiffPluginList.put(pluginName, config);
            mLoadedDiffPluginPathinfoList.put(pluginName, pathinfo);
        }
    }

    /**
     * 读取已安装的插件列表.
     *
     * @return
     */
    public static ConcurrentHashMap<String, PluginConfig2> readInstalledPlugin() {
        long time = System.currentTimeMillis();

        // Starts from a copy of the full plugin list. Each entry is paired with a plugin instance:
        // a null config is filled from the instance's metadata, and a present one is pushed into
        // the instance.
        ConcurrentHashMap<String, PluginConfig2> ret = new ConcurrentHashMap<>(PluginManager3.getAllPluginList(IreaderApplication.getInstance()));

        try {
            Set<Map.Entry<String, PluginConfig2>> pluginConfig2 = ret.entrySet();
            for (Map.Entry<String, PluginConfig2> entry : pluginConfig2) {
                String pluginId = entry.getKey();
                PluginConfig2 pluginConf = entry.getValue();
                PluginInstance instance = (PluginInstaller2) PluginFactory.createPlugin(pluginId);
                if (entry.getValue() == null) {
                    pluginConf = instance.getPluginMeta();
                } else {
                    instance.setMeta(entry.getValue());
                }

                // ConcurrentHashMap iterators are weakly consistent, so removing and replacing
                // entries while iterating does not throw.
                if (!TextUtils.isEmpty(pluginId)) {
                    //屏蔽版本低于25的"pluginweb_search"
                    if (pluginId.equals("pluginweb_search")) {
                        // pluginweb_search configs below version 25 are dropped.
                        if (pluginConf.getVersion() < 25) {
                            ret.remove(pluginId);
                        }
                    }
                    if (instance.isVersionSupportedNow()) {
                        // Entries the instance reports as unsupported, or that are older than
                        // their bundled version, are dropped so the bundled copy gets installed.
                        // For example, bookstore installed at 50.0 is below bundled 56.2 and is
                        // removed.
                        if (getDefaultPlugin().get(pluginId) != null && getDefaultPlugin().get(pluginId) > pluginConf.getVersion()) {
                            ret.remove(pluginId);
                        } else {
                            ret.put(pluginId, pluginConf);
                        }
                    } else {
                        ret.remove(pluginId);
                    }
                }
            }
        } catch (Exception e) {
            // On any exception, the map is returned as filtered up to that point.
            LOG.E("log", e.getMessage());
            return ret;
        }

        time = System.currentTimeMillis() - time;
        // Logs the elapsed read time in milliseconds.
        LOG.E("splash", "readinstall " + time);
        return ret;
    }

    /**
     * 重置插件资源
     */
    public static void reloadInstalledPluginResources() {
        try {
            // A fresh AssetManager is built on every call rather than patching the old one. App
            // paths go in first, falling back to the package resource path when none were
            // recorded, then WebView paths, then each loaded plugin APK.
            AssetManager mAssetManager = AssetManager.class.newInstance();
            Method mAddAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            // apk资源加载
            if (mOrgAssetPaths.size() != 0) {
                for (String path : mOrgAssetPaths) {
                    mAddAssetPath.invoke(mAssetManager, path);
                }
            } else {
                mAddAssetPath.invoke(mAssetManager, IreaderApplication.getInstance().getPackageResourcePath());
            }

            setWebViewAssetPath(IreaderApplication.getInstance().getResources(), mAssetManager);

            // 插件资源加载
            if (mLoadedDiffPluginList != null && mLoadedDiffPluginList.size() != 0) {
                for (String pluginName : mLoadedDiffPluginList.keySet()) {
                    // pluginwebdiff_confighuawei is added to the class loader by loadDiffPlugin,
                    // but its APK is not added as an asset path.
                    if (!pluginName.equalsIgnoreCase("pluginwebdiff_confighuawei")){
                        mAddAssetPath.invoke(mAssetManager, PluginUtil.getAPKPath(pluginName, mLoadedDiffPluginPathinfoList.get(pluginName)));
                    }
                }
            }
            Resources res = IreaderApplication.getInstance().getResources();
            // The new resources take their display metrics and configuration from the current
            // ones, so only the asset set changes.
            FallbackResources fallbackRes = new FallbackResources(mAssetManager, res.getDisplayMetrics(), res.getConfiguration());
            // The same object goes into the base context (fields at every class level), the
            // package info and the application, so every route to resources returns it.
            Util.setFieldAllClass(IreaderApplication.getInstance().getBaseContext(), "mResources", fallbackRes);
            Util.setField(mPackageInfo, "mResources", fallbackRes);
            IreaderApplication.getInstance().setNowResources(fallbackRes);
            // Clearing the cached theme lets the context build a new one on the next request,
            // instead of keeping one bound to the previous assets.
            Util.setField(IreaderApplication.getInstance().getBaseContext(), "mTheme", null);
        } catch (Throwable t) {
            // Any failure while rebuilding is reported through the crash handler, not just logged.
            CrashHandler.throwCustomCrash(t);
        }
    }

    public static void setWebViewAssetPath(Resources res, AssetManager mAssetManager) {
        // API 21 to 27: copies into the new AssetManager the asset paths of the current resources
        // that are not app, plugin or hotfix paths. On 28 and later: adds the WebView provider's
        // APK taken from WebViewFactory. Any failure is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                ArrayList<String> addedList = new ArrayList<>();

                AssetManager mWebViewAssets = res.getAssets();
                Method getStringBlockCount = Util.getMethod(mWebViewAssets.getClass(), "getStringBlockCount");
                Method getCookieName = Util.getMethod(mWebViewAssets.getClass(), "getCookieName", int.class);
                Method addAssetPathAsSharedLibrary = Util.getMethod(mWebViewAssets.getClass(), "addAssetPathAsSharedLibrary", String.class);

                // Without addAssetPathAsSharedLibrary the method adds nothing on this branch.
                if (addAssetPathAsSharedLibrary == null)
                    return;

                Integer count = (Integer) getStringBlockCount.invoke(mWebViewAssets);
                String cookieName = null;
                for (int i = 1; i <= count; i++) {
                    cookieName = (String) getCookieName.invoke(mWebViewAssets, i);

                    // A path is kept only if it is non-empty, not one of the app's own paths, and
                    // does not contain "pluginweb" or "hotfix". That leaves paths added to the
                    // app's assets after startup.
                    if (!TextUtils.isEmpty(cookieName) && !mOrgAssetPaths.contains(cookieName) && !cookieName.contains("pluginweb")
                            && !cookieName.contains("hotfix")) {
                        addedList.add(cookieName);
                    }
                }

                if (addedList.size() > 0) {
                    if (addAssetPathAsSharedLibrary != null) {
                        for (String added : addedList) {
                            addAssetPathAsSharedLibrary.invoke(mAssetManager, added);
                        }
                    } else {
                        Method addAssetPath = Util.getMethod(mWebViewAssets.getClass(), "addAssetPath", String.class);
                        for (String added : addedList) {
                            addAssetPath.invoke(mAssetManager, added);
                        }
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class factory = mBaseClassLoader.loadClass("android.webkit.WebViewFactory");
                // The static getLoadedPackageInfo returns the loaded WebView provider's
                // PackageInfo. When it is null, nothing is added.
                Object packageInfo = factory.getDeclaredMethod("getLoadedPackageInfo").invoke(null);
                if (packageInfo != null && ((PackageInfo)packageInfo).applicationInfo != null)
                {
                    String codePath = ((PackageInfo)packageInfo).applicationInfo.sourceDir;
                    AssetManager mWebViewAssets = res.getAssets();
                    Method addAssetPathAsSharedLibrary = Util.getMethod(mWebViewAssets.getClass(), "addAssetPathAsSharedLibrary", String.class);
                    if (addAssetPathAsSharedLibrary != null) {
                        addAssetPathAsSharedLibrary.invoke(mAssetManager, codePath);
                    } else {
                        Method addAssetPath = Util.getMethod(mWebViewAssets.getClass(), "addAssetPath", String.class);
                        addAssetPath.invoke(mAssetManager, codePath);
                    }
                }
            } catch (Throwable t) {
                // If the WebViewFactory route throws, the package ids assigned in the current
                // assets are matched against two hard-coded system WebView APK paths. Each match
                // whose file exists is added.
                try {
                    AssetManager mWebViewAssets = res.getAssets();
                    Method addAssetPathAsSharedLibrary = Util.getMethod(mWebViewAssets.getClass(), "addAssetPathAsSharedLibrary", String.class);
                    Method getAssignedPackageIdentifiers = Util.getMethod(mWebViewAssets.getClass(), "getAssignedPackageIdentifiers");
                    if (getAssignedPackageIdentifiers != null) {
                        // The returned SparseArray maps package ids to package names, so valueAt
                        // gives the names to match.
                        SparseArray<String> pckgNames = (SparseArray) getAssignedPackageIdentifiers.invoke(mWebViewAssets);
                        if (pckgNames != null) {
                            HashMap<String, String> knownPaths = new HashMap<>();
                            knownPaths.put("com.google.android.webview", "/system/app/WebViewGoogle/WebViewGoogle.apk");
                            knownPaths.put("com.android.webview", "/system/app/webview/webview.apk");
                            if (knownPaths.size() > 0) {
                                for (int i = 0; i < pckgNames.size(); i++) {
                                    if (knownPaths.containsKey(pckgNames.valueAt(i))) {
                                        String sourceDir = knownPaths.get(pckgNames.valueAt(i));
                                        if (FILE.isExist(sourceDir)) {
                                            if (addAssetPathAsSharedLibrary != null) {
                                                addAssetPathAsSharedLibrary.invoke(mAssetManager, sourceDir);
                                            } else {
                                                Method addAssetPath = Util.getMethod(mWebViewAssets.getClass(), "addAssetPath", String.class);
                                                addAssetPath.invoke(mAssetManager, sourceDir);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (Throwable ex) {
                    LOG.e(ex);
                }
            }
        }
    }

    /**
     * 移除插件Classloader
     */
    public static void removeLoadedPlugin(String pluginName) {
        // Holds mLoadLock and does nothing if the plugin is not loaded. Removing the last plugin
        // restores the base loader in all three places. Otherwise the plugin is removed from the
        // MultiPathClassLoader; if the override is not one, the method returns without rebuilding
        // resources.
        synchronized (mLoadLock) {
            if (!isLoaded(pluginName)) {
                return;
            }
            if (mLoadedDiffPluginList == null) {
                return;
            }

            mLoadedDiffPluginList.remove(pluginName);

            // Constructor caches are cleared before the loader changes, so no entry resolved
            // through the plugin's classes remains.
            clearViewConstructorCache();

            if (mLoadedDiffPluginList.size() == 0) {
                Util.setField(mPackageInfo, "mClassLoader", mBaseClassLoader);
                Thread.currentThread().setContextClassLoader(mBaseClassLoader);
                IreaderApplication.getInstance().classLoaderOverride = mBaseClassLoader;
                Thread.currentThread().setContextClassLoader(mBaseClassLoader);
            } else {
                ClassLoader cur = IreaderApplication.getInstance().classLoaderOverride;
                if (!(cur instanceof MultiPathClassLoader)) {
                    return;
                }
                MultiPathClassLoader diffClassLoader = (MultiPathClassLoader) cur;
                diffClassLoader.removePlugin(pluginName);
            }

            // Rebuilt so the removed plugin's APK is no longer an asset path.
            reloadInstalledPluginResources();
        }
    }

    /**
     * 保存安装的插件列表到文件,文件名为installedlist.plugin
     *
     * @return
     */
    public static boolean save() {
        // Writes the registry as a JSON array of {id, meta} objects, replacing the file content.
        // It returns false only on an exception, and true without writing when the registry was
        // never read.
        synchronized (mInstalledPluginListLock) {
            if (mInstalledPluginList != null) {
                FileOutputStream fos = null;
                try {
                    JSONArray array = new JSONArray();
                    for (String key : mInstalledPluginList.keySet()) {
                        PluginConfig2 config = mInstalledPluginList.get(key);
                        JSONObject json = new JSONObject();
                        json.put(PLUGIN_ID, key);
                        // meta is the config's toString output.
                        json.put("meta", config.toString());
                        array.add(json);
                    }
                    String json = array.toString();
                    String path = getInstalledPluginListFilePath();
                    File file = new File(path);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    fos = new FileOutputStream(file);
                    fos.write(json.getBytes());
                } catch (Exception e) {
                    LOG.e(e);
                    return false;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * 去除已安装的插件
     *
     * @param pluginName
     * @return
     */
    public static boolean unInstalledPlugin(String pluginName) {
        // Unloads first, so the loader and resources drop the plugin before its registry entry is
        // removed and the file saved.
        removeLoadedPlugin(pluginName);
        if (getInstalledPlugin() != null) {
            synchronized (mInstalledPluginListLock) {
                mInstalledPluginList.remove(pluginName);
            }
            save();
            return true;
        }
        return false;
    }

    public static boolean isLoaded(String pluginName, Double expversion) {
        // True only when the plugin is loaded at a version at least expversion. For example,
        // loaded 44.2 satisfies 44.0 but not 45.0.
        if (mLoadedDiffPluginList != null && mLoadedDiffPluginList.get(pluginName) != null
                && mLoadedDiffPluginList.get(pluginName).getVersion() >= expversion) {
            return true;
        }
        return false;
    }

    public static boolean loadDiffPlugin(String pluginName, double expversion) {
        //已加载且版本满足要求时直接返回
        if (getLoadedDiffPlugin() != null && getLoadedDiffPlugin().containsKey(pluginName)) {
            PluginConfig2 currentLoaded = getLoadedDiffPlugin().get(pluginName);
            if (null != currentLoaded && currentLoaded.getVersion() >= expversion) {
                return true;
            }
        }

        synchronized (mLoadLock) {
            PluginInstaller2 installer = (PluginInstaller2) PluginFactory.createPlugin(pluginName);
            // The APK file must exist. Only pluginwebdiff_confighuawei is installed from assets
            // when missing; any other plugin returns false.
            if (!FILE.isExist(PluginUtil.getAPKPath(pluginName))) {
                if ("pluginwebdiff_confighuawei".equals(pluginName)) {
                    boolean isOk = installer.installAssetPlugin();
                    if (!isOk)
                        return false;
                } else {
                    return false;
                }
            }

            PluginConfig2 config;

            config = installer.getPluginMeta();

            // && binds tighter than ||, so this reinstalls when the metadata is missing, or when
            // the bundled version is newer than the installed one and also meets expversion. For
            // example, bundled 44.2, installed 40.0 and expversion 42 reinstall; expversion 50
            // does not.
            if (config == null || getDefaultPlugin().get(pluginName) != null && getDefaultPlugin().get(pluginName) > config.getVersion() && getDefaultPlugin().get(pluginName) >= expversion) {
                installer.installAssetPlugin();
                config = installer.getPluginMeta();
            }

            String pathinfo = PluginUtil.getPathInfo(pluginName);
            String apkPath = PluginUtil.getAPKPath(pluginName, pathinfo);
            String libFile = PluginUtil.getLibFileInside(pluginName, pathinfo);
            // Continuing that example, with expversion 50 the installed 40.0 fails this check and
            // the method returns false.
            if (config != null && config.getVersion() >= expversion) {
                ClassLoader external = IreaderApplication.getInstance().classLoaderOverride;
                // Reached when loaded at a lower version: the plugin is removed and added again so
                // the new APK path replaces the old one. If the override is not a
                // MultiPathClassLoader, the loader is left as is but the plugin is still recorded.
                if (getLoadedDiffPlugin() != null && getLoadedDiffPlugin().containsKey(pluginName)) {
                    if (external instanceof MultiPathClassLoader) {
                        MultiPathClassLoader multiClassloader = (MultiPathClassLoader) external;
                        multiClassloader.removePlugin(pluginName);
                        multiClassloader.addAPKPath(pluginName, apkPath, libFile, pathinfo);
                    }
                } else if (external instanceof MultiPathClassLoader) {
                    MultiPathClassLoader multiClassloader = (MultiPathClassLoader) external;
                    multiClassloader.addAPKPath(pluginName, apkPath, libFile, pathinfo);
                } else {
                    // The current override becomes the parent of a new MultiPathClassLoader, which
                    // is then installed in all three places.
                    MultiPathClassLoader multiClassloader = new MultiPathClassLoader(external);
                    multiClassloader.addAPKPath(pluginName, apkPath, libFile, pathinfo);
                    Util.setField(mPackageInfo, "mClassLoader", multiClassloader);
                    Thread.currentThread().setContextClassLoader(multiClassloader);
                    IreaderApplication.getInstance().classLoaderOverride = multiClassloader;
                }

                clearViewConstructorCache();
                // Recorded before the rebuild, because reloadInstalledPluginResources takes its
                // plugin APK paths from the loaded maps.
                putLoadedDiffPlugin(pluginName, config, pathinfo);

                reloadInstalledPluginResources();

                return true;
            }

            return false;
        }

    }

    /**
     * 预先初始化指定插件的 dex
     */
    public static void preLoadDexFile(String pluginName) {
        if (IreaderApplication.getInstance().classLoaderOverride != null && IreaderApplication.getInstance().classLoaderOverride instanceof MultiPathClassLoader) {
            MultiPathClassLoader loader = ((MultiPathClassLoader) IreaderApplication.getInstance().classLoaderOverride);
            ApkDexLoader[] cls = loader.getClassLoaders();
            if (cls == null) {
                return;
            }
            // Scans from the highest slot down and stops at the first loader whose id matches, so
            // only one slot is initialised. The length check guards against a count larger than
            // the array.
            for (int i = loader.getClassLoaderCount() - 1; i >= 0; i--) {
                if (i < cls.length && cls[i] != null && pluginName.equals(cls[i].getPluginId())) {
                    cls[i].ensureInit();
                    return;
                }
            }
        }
    }

}
