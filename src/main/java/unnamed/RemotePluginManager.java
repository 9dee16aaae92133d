/*
 * Checks a server for newer plugin packages, downloads them and keeps a cache of installed plugin
 * versions, all through a lazily created singleton. installedVersions holds the version per plugin
 * id and is filled from PluginManager. downloadTasks holds the task per file name, and pendingIds
 * marks single info requests in flight. Plugins are checked one at a time by downloadPluginInfo or
 * as a force-update batch by updateInstallPlugin. Both turn server entries into tasks with
 * parsePluginTask and pass the ones that qualify to downloadPlugin. Results go out as
 * action_plugin_install or action_plugin_info broadcasts, and installReceiver feeds install
 * results back into the cache.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.drama.DramaAdPosManagerProvider;
import com.torbedor.iReader.drama.DramaInjection;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePluginManager {
    public static final String TAG = "[remote_plugin]";

    /**
     * 插件版本最大值
     */
    public static int MAX_VERSION = Integer.MAX_VALUE;
    /**
     * 如果onFail error=这个值，忽略错误跳过判断条件
     */
    public static int RETRY_ERROR_CODE = 1;

    public static RemotePluginManager instance;
    /**
     * Ids are added before a single info request and removed in both callbacks, so a repeat call
     * for the same id returns early while one is in flight.
     */
    public HashSet<String> pendingIds = new HashSet<String>();

    /**
     * Filled when the server offers a newer version. An entry is removed by an install broadcast
     * or by enterPluginError.
     */
    public ConcurrentHashMap<String, DownloadProperty> downloadTasks = new ConcurrentHashMap<String, DownloadProperty>();

    /**
     * After any install broadcast an entry is set to MAX_VERSION, so later version checks treat
     * that plugin as current until loadInstalledVersions overwrites it.
     */
    public ConcurrentHashMap<String, Double> installedVersions = new ConcurrentHashMap<String, Double>();
    /**
     * Set only by maxInstallPluginsVersion. While it is false, updateInstallPlugin reloads real
     * versions first.
     */
    public boolean versionsLoaded = false;

    /**
     * The second null check inside the class lock keeps concurrent first calls from building two
     * instances. Creation also registers the broadcast receiver.
     */
    public static RemotePluginManager getInstance() {
        if (instance == null) {
            synchronized (RemotePluginManager.class) {
                if (instance == null)
                    instance = new RemotePluginManager();
            }
        }

        return instance;
    }

    public RemotePluginManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_plugin_install");
        filter.addAction("action_plugin_download");
        // installReceiver is a field initializer, so it is already assigned here even though it is
        // declared below the constructor. Only the install action is acted on in onReceive.
        ActionManager.registerBroadcastReceiver(installReceiver, filter);
    }

    /**
     * 插件安装的广播接收器
     */
    public ActionObservable.ActionReceiver installReceiver = new ActionObservable.ActionReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts without extras are dropped before any field is read.
                if (intent.getExtras() == null)
                    return;

                if ("action_plugin_install".equalsIgnoreCase(intent.getAction())) {
                    String pluginId = intent.getExtras().getString("pluginId");
                    double version = intent.getExtras().getDouble("pluginVersion");
                    boolean actionSuccess = intent.getExtras().getBoolean("actionSuccess");

                    // The ad plugin's cached version is read before the put below can overwrite
                    // it, so the change check compares against the value from before this
                    // broadcast.
                    Double oldVersion = installedVersions.get("pluginwebdiff_ad");
                    // This runs whether or not actionSuccess is true, and it also ends any
                    // download task for the plugin.
                    installedVersions.put(pluginId, new Double(MAX_VERSION));
                    downloadTasks.remove(pluginId);
                    LOG.D(TAG, pluginId + "_" + (actionSuccess ? "安装成功" : "安装失败") + "_版本:" + version);
                    // The Double is unboxed, so this is a numeric comparison. For example, cached
                    // 3.0 with broadcast 3.0 skips the refresh, while a missing entry or a
                    // broadcast of 4.0 submits it to the thread pool.
                    if ((oldVersion == null || oldVersion != version) && "pluginwebdiff_ad".equals(pluginId)) {
                        ThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                LOG.D(TAG, "更新广告排期DyncPlugin");
                                AdUtil.updateAdSchedule();
                            }
                        });
                    }
                    // The drama plugin sets up its SDK and then its ad position provider, directly
                    // in the receiver rather than on the thread pool.
                    if ("pluginwebdiff_drama".equals(pluginId)) {
                        DramaInjection.intSDK();
                        initDramaProvider();
                    }
                }
            } catch (Throwable e) {
                // Any failure, including ones from the SDK setup, is only logged.
                LOG.e(e);
            }
        }
    };

    /**
     * 构造批量查询版本的请求体，只有指定的Id列表
     *
     * @param pluginIds 指定的Id列表
     */
    private byte[] buildBatchRequestBody(HashMap<String, Double> pluginIds) {
        // Returns null for an empty map, so updateInstallPlugin makes no request when no installed
        // plugin is on the force-update list.
        if (pluginIds == null || pluginIds.size() <= 0) {
            return null;
        }

        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();

        // Each entry becomes an object with id and version. A JSON error on one entry is logged
        // and the partly filled object is still added.
        for (String pluginId : pluginIds.keySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", pluginId);
                obj.put("version", pluginIds.get(pluginId));
            } catch (JSONException e1) {
                LOG.e(e1);
            }

            arr.put(obj);
        }

        try {
            // The array is keyed by the string "17", the same number sent as the tasks form field.
            // The JSON is appended to data as is.
            json.put(String.valueOf(17), arr);

            String str = "tasks=17" + "&versions=0" + "&data=" + json.toString();
            LOG.E("plugindownload", " postdata " + str);
            // Null from an encoding failure leads updateInstallPlugin to skip the request, the
            // same as an empty map does.
            return str.getBytes("UTF-8");
        } catch (Exception e) {
            LOG.e(e);
        }

        return null;
    }

    /**
     * 获取指定插件的下载进度
     *
     * @param pluginId 指定的插件Id
     * @return 当前始终返回1
     */
    public double getDownloadProgress(String pluginId) {
        return 1;
    }

    /**
     * 请求单个插件的信息，需要时下载并安装
     *
     * @param pluginId 插件Id
     * @param version  请求的版本
     * @param isOnce   为true时不判断已安装的版本
     */
    public void downloadPluginInfo(final String pluginId, final Double version, final boolean isOnce) {
        LOG.d(TAG + "开始请求单个插件接口_" + pluginId + "_版本：" + version);

        // An empty id returns before any broadcast, so no result is announced for it.
        if (StringUtil.isEmpty(pluginId)) {
            return;
        }
        //插件是否已经安装，安装了就不需要下载了
        if (installedVersions.size() == 0) {
            loadInstalledVersions();
        }
        Double installedVersion = installedVersions.get(pluginId);
        // Only a strictly newer cached version short-circuits. With 3.0 cached, a request for 2.0
        // broadcasts success, but a request for 3.0 still asks the server. isOnce skips this
        // check. version is unboxed here, so it must be non-null whenever the plugin is cached.
        if (!isOnce && installedVersion != null && installedVersion > version) {
            //已经安装过，直接跳过
            broadcastInstallSuccess(pluginId, version);
            return;
        }
        if (downloadTasks.containsKey(pluginId)) {
            //已经有下载任务，继续处理该任务
            downloadPlugin(pluginId);
            return;
        } else {
            //还没下载
            if (pendingIds.contains(pluginId)) {
                //已经在请求中，就不需要再次请求了
                return;
            }
        }

        // refresh is always sent as 1.
        String diff = "1";
        pendingIds.add(pluginId);
        // The query carries the version PluginManager reports, not the version passed in.
        final String url = new StringBuilder(URL.URL_CLIENT_PLUGIN)
                .append("?plugin_id=")
                .append(pluginId)
                .append("&plugin_version=")
                .append(PluginManager.getPluginVersion(pluginId))
                .append("&refresh=")
                .append(diff)
                .append("&package=")
                .append(APP.getPackageName())
                .toString();

        JsonHttpChannel<DownloadProperty> channel = new JsonHttpChannel<DownloadProperty>() {
            @Override
            public DownloadProperty parseBody(String json)
                    throws JSONException {
                // The raw response is logged and recorded with the request URL for
                // PluginErrorReporter before being turned into a task.
                LOG.I(TAG + "updateInstallPlugin_" + "单个插件接口返回", json);
                String infor = "[\"postUrl\":" + url + ",\"postData\":nopost]";
                PluginErrorReporter.getInstance().putPluginDownloadInfor("downloadPluginInfo", infor, " result: " + json);
                return parsePluginTask(new JSONObject(json));
            }
        };

        channel.setOnHttpJsonEventListener(new AbstractHttpCallback<DownloadProperty>() {
            @Override
            public void onFail(int errorCode, String msg) {
                // An error code equal to RETRY_ERROR_CODE is reported as an install success with
                // the requested version. Any other code sends a failed action_plugin_info, with
                // noPlugin true for nonzero codes and false for code 0.
                if (errorCode == RETRY_ERROR_CODE) {
                    broadcastInstallSuccess(pluginId, version);
                } else {
                    Intent intent = new Intent("action_plugin_info");
                    intent.putExtra("actionSuccess", false);
                    intent.putExtra("pluginId", pluginId);
                    intent.putExtra("noPlugin", errorCode != 0);
                    ActionManager.sendBroadcast(intent);
                }
                // Clearing the pending id in both callbacks lets a later call ask for this plugin
                // again.
                pendingIds.remove(pluginId);
            }

            @Override
            public void onSuccess(ApiResult<DownloadProperty> result) {
                DownloadProperty prop = result.data;
                // The task is downloaded only if it belongs to this APK and is newer than what
                // PluginManager has. For example, server 5.0 over local 4.0 downloads, while 4.0
                // over 4.0 broadcasts success with the requested version instead.
                if (prop != null
                        && PluginInstaller2.isPluginPertainToThisApk(prop)
                        && PluginManager.getPluginVersion(prop.mFileName) < prop.mVersion) {
                    LOG.d(TAG + "开始下载插件=" + prop.mFileName + "_版本：" + prop.mVersion);
                    // Keyed by the server's file name rather than the requested pluginId, and
                    // downloadPlugin looks the task up by that same key.
                    downloadTasks.put(prop.mFileName, prop);
                    downloadPlugin(prop.mFileName);
                } else {
                    broadcastInstallSuccess(pluginId, version);
                }
                pendingIds.remove(pluginId);
            }
        });

        channel.getUrlString(URL.appendURLParam(url));
    }

    /**
     * Puts back the real version from PluginManager in place of a MAX_VERSION mark. It clears the
     * pending request and the task so the plugin can be asked for again, and broadcasts a failed
     * action_plugin_info.
     */
    public void enterPluginError(String pluginId) {
        installedVersions.put(pluginId, PluginManager.getPluginVersion(pluginId));
        pendingIds.remove(pluginId);
        downloadTasks.remove(pluginId);
        Intent intent = new Intent("action_plugin_info");
        intent.putExtra("actionSuccess", false);
        intent.putExtra("pluginId", pluginId);
        ActionManager.sendBroadcast(intent);
    }

    public boolean isInstallPlugin(String pluginId, double version) {
        Double installedVersion = installedVersions.get(pluginId);
        // An uncached plugin counts as not installed. Cached 3.0 satisfies a request for 3.0 but
        // not 3.5; note this uses >= while downloadPluginInfo short-circuits only on >.
        return installedVersion == null ? false : installedVersion >= version;
    }

    /**
     * 将所有已安装插件的版本设置为最大值
     */
    public void maxInstallPluginsVersion() {
        if (installedVersions.size() == 0) {
            loadInstalledVersions();
        }
        // Only keys already cached are raised, so plugins missing from the map stay missing.
        for (String pluginName : ((AbstractMap<String, Double>) installedVersions).keySet()) {
            installedVersions.put(pluginName, (double) MAX_VERSION);
        }
        // With the flag set, updateInstallPlugin no longer reloads real versions, so the batch
        // request sends MAX_VERSION for each cached plugin.
        versionsLoaded = true;
    }

    /**
     * 批量请求强制升级插件的信息，并下载有新版本的插件
     */
    public void updateInstallPlugin() {
        if (!versionsLoaded) {
            // Loading only overwrites or adds keys, so entries for plugins that are no longer
            // installed keep their old values.
            loadInstalledVersions();
        }
        final HashMap<String, Double> pluginPairs = getForceUpdatePlugins();
        LOG.D(TAG, "强制升级的插件=" + pluginPairs);
        byte[] requestBody = buildBatchRequestBody(pluginPairs);

        StringBuilder sb = new StringBuilder(URL.appendURLParam(URL.URL_INIT_MSG_TASK));

        String packageName = APP.getAppContext().getPackageName();
        // Picks & when the base URL already has a ? after its first character, otherwise ?.
        if (sb.indexOf("?") > 0) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        if (packageName != null) {
            sb.append("package=" + packageName);
        } else {
            sb.append("package=");
        }
        final String url = sb.toString();
        LOG.E("plugindownload", " url " + sb.toString());

        // Without force-update plugins no request is made, so no broadcast follows either.
        if (requestBody != null) {
            final String postData = new String(requestBody);
            CachedHttpRequest request = new CachedHttpRequest();
            request.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest sender, int eventType, Object param) {
                    // Type 6 is read as the response bytes and type 0 reports failure for every
                    // requested plugin. All other types do nothing.
                    if (eventType == 6) {
                        try {
                            byte[] data = (byte[]) param;
                            String jsonstring = new String(data, "UTF-8");
                            LOG.I(TAG + "updateInstallPlugin_" + "批量接口返回", jsonstring);
                            LOG.E("plugindownload", " result " + jsonstring);
                            JSONObject json = new JSONObject(jsonstring);

                            // Each element of data carries its own data string, which holds a JSON
                            // array of plugin entries. Groups whose inner array is empty or
                            // unreadable are skipped.
                            JSONArray types = json.optJSONArray("data");
                            int size = types == null ? 0 : types.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObj = types.getJSONObject(i);
                                String taskData = jsonObj.optString("data");
                                JSONArray jsonArray = toJsonArray(taskData);

                                int pluginSize = jsonArray == null ? 0 : jsonArray.length();
                                if (jsonArray == null || pluginSize == 0) {
                                    continue;
                                }

                                for (int j = 0; j < pluginSize; j++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                                    DownloadProperty prop = parsePluginTask(jsonObject);
                                    // 在P3为17060103的设备上不下载hotfix_class
                                    if (prop != null
                                            && PluginInstaller2.isPluginPertainToThisApk(prop)
                                            && PluginManager.getPluginVersion(prop.mFileName) < prop.mVersion
                                            && (!"hotfix_class".equals(prop.mFileName) || !Device.getP3().equals("17060103"))) {
                                        LOG.d(TAG + "开始下载插件：" + prop.mFileName + "_版本：" + prop.mVersion);
                                        downloadTasks.put(prop.mFileName, prop);
                                        downloadPlugin(prop.mFileName);
                                    }
                                }

                            }

                            // Runs after all tasks are queued: any force-update plugin that got no
                            // download task is reported installed with its cached version.
                            for (String pluginId : pluginPairs.keySet()) {
                                if (!downloadTasks.containsKey(pluginId)) {
                                    broadcastInstallSuccess(pluginId, installedVersions.get(pluginId));
                                }
                            }
                            String infor = "[\"postUrl\":" + url + ",\"postData\":" + postData + "]";
                            PluginErrorReporter.getInstance().putPluginDownloadInfor("updateInstallPlugin", infor, " result: " + jsonstring);
                        } catch (Exception e) {
                            // A parse, cast or number failure reports every requested plugin as
                            // failed, even if some downloads were already queued above.
                            LOG.e(e);
                            broadcastPluginInfo(pluginPairs);
                        }
                    } else if (eventType == 0) {
                        broadcastPluginInfo(pluginPairs);
                    }
                }
            });
            if (DgConfigStore.mode == 1) {
                request.isIgnoreHttpsConf(true);
            }

            request.getUrlByteArray(sb.toString(), requestBody);
        }

    }

    /**
     * Unlike the onFail path in downloadPluginInfo, noPlugin is always false here.
     */
    private void broadcastPluginInfo(final HashMap<String, Double> pluginPairs) {
        for (String pluginId : pluginPairs.keySet()) {
            Intent intent = new Intent("action_plugin_info");
            intent.putExtra("actionSuccess", false);
            intent.putExtra("pluginId", pluginId);
            intent.putExtra("noPlugin", false);
            ActionManager.sendBroadcast(intent);
        }
    }

    /**
     * Loads a config plugin and calls a static method on one of its classes by reflection to get a
     * list of ids. It keeps only cached plugins on that list. For example, list [a, b] with cache
     * {a: 2.0, c: 1.0} gives {a: 2.0}.
     */
    private HashMap<String, Double> getForceUpdatePlugins() {
        HashMap<String, Double> map = new HashMap<String, Double>();
        ArrayList<String> forceList = null;
        try {
            if (PluginManager.loadDiffPlugin("pluginwebdiff_confighuawei")) {
                Class<?> cls = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.plugin.config.PluginConfig");
                Method method = cls.getDeclaredMethod("getForceUpdatePlugins");
                if (method != null) {
                    forceList = (ArrayList) method.invoke(null);
                }
            }
        } catch (Exception e) {
            // On any failure forceList stays null and the map comes back empty, so
            // updateInstallPlugin sends no request.
            LOG.e(e);
        }
        Set<String> installedPlugins = ((AbstractMap<String, Double>) installedVersions).keySet();
        for (String pluginId : installedPlugins) {
            if (forceList != null && forceList.contains(pluginId)) {
                map.put(pluginId, installedVersions.get(pluginId));
            }
        }
        return map;
    }

    private JSONArray toJsonArray(String json) {
        // Null for empty text or text that is not a JSON array; the caller counts either as no
        // plugins.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private void initDramaProvider() {
        DramaInjection.setAdPosManagerProvider(new DramaAdPosManagerProvider());
    }

    /**
     * For one queued task, either installs a local zip, treats the plugin as already installed, or
     * starts the download. A missing task does nothing.
     */
    private void downloadPlugin(String pluginId) {
        DownloadProperty prop = downloadTasks.get(pluginId);
        if (prop == null) {
            return;
        }

        // 下载状态为1的任务不再处理
        if (prop.mDownload_INFO.downloadStatus == 1) {
            return;
        }
        // The task is registered with the download manager before any version check, so both the
        // cancel and the start below act on it.
        FileDownloadManager.getInstance().add(prop);

        boolean isAlreadyInstall = false;
        String zipPath = prop.getFilePath();
        // -1 means no installed or built-in copy, so any positive task version is above it.
        Double installVersion = Double.valueOf(-1);
        Double defaultVersion = Double.valueOf(-1);
        if (PluginManager.getInstalledPlugin().containsKey(prop.mFileName)) {
            //小于已安装插件，不需要重复安装
            PluginConfig2 installConfig = PluginManager.getInstalledPlugin().get(prop.mFileName);
            installVersion = installConfig.getVersion();
        }
        if (PluginManager.getDefaultPlugin().containsKey(prop.mFileName)) {
            //小于内置插件，不需要重复安装
            defaultVersion = PluginManager.getDefaultPlugin().get(prop.mFileName);
        }

        if (FILE.isExist(zipPath)) {
            //如果有zip版本
            PluginInstaller2 installer = (PluginInstaller2) PluginFactory.createPlugin(prop.mFileName);
            PluginConfig2 zipConfig = installer.getPluginMeta();
            Double zipVersion = Double.valueOf(zipConfig == null ? 0 : zipConfig.getVersion());

            // The zip is installed only if it reaches the task version and beats both the
            // installed and built-in copies. With task 5.0 and installed 4.0, a 5.0 zip installs,
            // but a 4.0 zip is deleted and downloaded again. A zip without meta counts as version
            // 0 and is deleted.
            if (zipVersion >= prop.mVersion && zipVersion > defaultVersion && zipVersion > installVersion) {
                //zip版本满足要求，直接安装
                PluginInstaller.getInstance().install(installer, prop);
                isAlreadyInstall = true;
            } else {
                FILE.deleteFileSafe(new File(zipPath));
            }
        }

        // This is checked apart from the zip. A task no newer than the installed or built-in copy
        // is reported with installVersion, which is -1 when only a built-in copy exists.
        if (prop.mVersion <= installVersion || prop.mVersion <= defaultVersion) {
            broadcastInstallSuccess(pluginId, installVersion);
            isAlreadyInstall = true;
        }
        if (isAlreadyInstall) {
            //已经安装，取消下载任务
            FileDownloadManager.getInstance().cancel(prop.getFilePath(), true);
        } else {
            FileDownloadManager.getInstance().start(prop.mDownload_INFO.filePathName);
        }
    }

    /**
     * Every call comes back through installReceiver, which marks the plugin at MAX_VERSION and
     * drops its download task.
     */
    private void broadcastInstallSuccess(String pluginId, double version) {
        Intent intent = new Intent("action_plugin_install");
        intent.putExtra("pluginId", pluginId);
        intent.putExtra("pluginVersion", version);
        intent.putExtra("actionSuccess", true);
        ActionManager.sendBroadcast(intent);
    }

    private DownloadProperty parsePluginTask(JSONObject info) {
        // type is used as the plugin id, and it also sets the zip path and the plugin directory.
        String id = info.optString("type");
        String version = info.optString("version");
        String downloadType = info.optString("downloadType", "1");
        String downloadUrl = info.optString("downloadUrl", "");

        ExtInfo ext = new ExtInfo();
        ext.add("downloadtype", downloadType);
        String filePath = PluginUtil.getZipPath(id);
        info.optString("diffUrl", "");
        String pack = info.optString("package_name");
        boolean equalBaseVersion = true;
        ArrayList<String> packs = null;
        if (pack != null && pack.length() > 0) {
            // For example, "a,b" becomes [a, b]; an empty package_name leaves the list null.
            String[] packages = pack.split(",");
            if (packages != null && packages.length > 0) {
                packs = new ArrayList<String>();
                Collections.addAll(packs, packages);
            }
        }
        // The directory is created even if the task is later rejected.
        FILE.createDir(PluginUtil.getPlugDir(id));

        double d = 0;
        if (!TextUtils.isEmpty(version)) {
            // An empty version gives 0. A non-numeric one throws NumberFormatException, which
            // updateInstallPlugin catches as a general failure.
            d = Double.valueOf(version);
        }

        DownloadProperty task = new DownloadProperty(8, filePath, 0,
                downloadUrl, "", id, "", "", "", "", d, "",
                equalBaseVersion, ext, packs);
        // Tasks built here are marked for automatic download.
        task.mAutoDownload = true;
        return task;
    }

    private void loadInstalledVersions() {
        // Copies each non-null installed config's version into the cache, overwriting existing
        // entries, including MAX_VERSION marks.
        ConcurrentHashMap<String, PluginConfig2> map = PluginManager.getInstalledPlugin();
        if (map != null) {
            Set<String> keys = ((AbstractMap<String, PluginConfig2>) map).keySet();
            for (String key : keys) {
                PluginConfig2 config = map.get(key);
                if (config != null) {
                    double version = config.getVersion();
                    installedVersions.put(key, version);
                }
            }
        }
    }
}
