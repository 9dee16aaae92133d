/*
 * Connects a web page to the app's APK download handling and sends download or install status back
 * to the page. Page requests come in through onDownloadParser, switchDownloadStatus, openURL and
 * the scan and network helpers. Each app description is parsed into a DownloadProperty, which
 * AutoDownloadHelper queues or pauses and ApkUtils installs or opens. Status goes the other way:
 * AppStatusInfo finds the download task by APK file name or package name, combines it with the
 * installed package version, and the JSON goes to the callback URL stored on the web view.
 * Broadcast progress updates share one throttle timestamp, JsBridgeActions.lastTime.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadJsBridge {
    /**
     * switchDownloadStatus compares these action words case-insensitively. They are public and not
     * final, so reassigning one changes which page command reaches which branch.
     */
    public String downloadAction = "download";
    public String openAction = "open";
    public String installAction = "install";
    public String pauseAction = "pause";
    public String uninstallAction = "uninstall";

    /**
     * Parses the whole payload with the one-argument onParserApk overload, not the overload that
     * also takes a page URL, and queues the result at once.
     */
    private void handleAddSoft(Activity activity, JSONObject jb) {
        DownloadProperty downloadProperty = ApkInfoParser.onParserApk(jb);
        AutoDownloadHelper.add(activity, downloadProperty);
    }

    /**
     * Dispatches on the AppAction field, case-insensitively. A missing AppAction becomes an empty
     * string and matches no branch, so nothing happens. Any exception from a branch is logged and
     * not rethrown.
     */
    private void handleUseApp(Activity activity, AbsDownloadWebView webView, JSONObject jb) {
        try {
            String pageUrl = jb.optString("Url", "");
            String action = jb.optString("AppAction", "");
            // The APK description is read from the nested AppData object, but the page URL comes
            // from the outer payload. If AppData is absent, optJSONObject yields null and that
            // null is passed on.
            if (action.equalsIgnoreCase("apkDown")) {//在线应用下载apk
                JSONObject appData = jb.optJSONObject("AppData");
                addApkWithUrl(activity, pageUrl, appData);
            } else if (action.equalsIgnoreCase("apkPage")) {//单机应用下载apk
                SchemeUtil2.startOnlineURLFull(activity, pageUrl);
            } else if (action.equalsIgnoreCase("CheckAppStatus")) {//应用状态
                onUseAppCheckAppStatus(activity, webView, jb);
            } else if (action.equalsIgnoreCase("RegisterDownloadedCallback")) {
                // 不做处理
            } else if (action.equalsIgnoreCase("BeginHtmlGame")) {//在线游戏
                SchemeUtil2.startOnlineURLFull(activity, pageUrl);
            } else if (action.equalsIgnoreCase("OpenApp")) {//打开应用
                String packageName = jb.optString("packName");
                ApkUtils.openApk(activity, packageName);
            } else if (action.equalsIgnoreCase("RegisterProgressCallbackSingle")) {
                // The single and batch variants behave the same here. The payload is parsed into a
                // new ApkCallback and handed to the web view, and later status reports read it
                // back through getRegisterApkMethod.
                AbsDownloadWebView.ApkCallback apkCallback = new AbsDownloadWebView.ApkCallback();
                apkCallback.onParser(jb);
                webView.registerApkMethod(apkCallback);
            } else if (action.equalsIgnoreCase("RegisterProgressCallbackBatch")) {
                AbsDownloadWebView.ApkCallback apkCallback = new AbsDownloadWebView.ApkCallback();
                apkCallback.onParser(jb);
                webView.registerApkMethod(apkCallback);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Uses the three-argument parser with false and the page URL, then queues the result the same
     * way handleAddSoft does.
     */
    private void addApkWithUrl(Activity activity, String pageUrl, JSONObject jb) {
        DownloadProperty downloadProperty = ApkInfoParser.onParserApk(false, jb, pageUrl);
        AutoDownloadHelper.add(activity, downloadProperty);
    }

    //待下载或者待更新通知界面刷新UI
    public void onDownloadBroadcast(CustomWebView webView, String action, Bundle bundle) {
        // Turns a download broadcast into a page callback. An event is dropped if it has no web
        // view, bundle, file name or action. Change events are rate-limited, Cancel is answered
        // from the broadcast's package name, and every other action looks up the download task by
        // file name.
        if (webView == null || bundle == null) return;
        String apkName = bundle.getString("FileName");
        if (StringUtil.isEmptyNull(apkName)) return;
        long uptimeMillis = SystemClock.uptimeMillis();
        if (StringUtil.isEmptyNull(action)) return;
        if (action.equals("com.torbedor.iReader.download.Change")) {
            // 限制频率
            if (uptimeMillis <= (JsBridgeActions.lastTime + 500)) {
                return;
            }
            JsBridgeActions.lastTime = uptimeMillis;
        } else if (action.equals("com.torbedor.iReader.download.Cancel")) {//取消任务，回调包名
            // Cancel does not look up the task. If the broadcast has no package name it becomes an
            // empty string, so the filter below never compares against null.
            String packName = bundle.getString("PackageName");
            if (StringUtil.isEmptyNull(packName)) packName = "";
            AppStatusInfo info = new AppStatusInfo(packName, "", apkName);
            AbsDownloadWebView.ApkCallback apkCallback = webView.getRegisterApkMethod();
            if (apkCallback == null) return;
            if (!apkCallback.canCallBack()) return;
            // A callback with a package name set only gets events for that package; one with an
            // empty package name gets all of them. An empty broadcast package therefore reaches
            // only unfiltered callbacks.
            if (!StringUtil.isEmptyNull(apkCallback.packageName) && !apkCallback.packageName.equals(packName))
                return;
            String statusJson = info.buildStatusJson(webView.getContext()).toString();
            JsBridgeActions.onJSCallBackServer(webView, apkCallback.callbackUrl, statusJson);
            return;
        }
        // Other actions turn the file name into its full download path and look up the task. A
        // task without extended file info is skipped, because its package name is needed both for
        // the filter and for the status.
        String apkFullPath = FileDownloadConfig.getDownloadFullPath(apkName);
        DownloadProperty downloadProperty = FileDownloadManager.getInstance().getProperty(apkFullPath);
        if (downloadProperty == null) return;
        if (downloadProperty.mFileInforExt == null) return;
        AppStatusInfo info = new AppStatusInfo(downloadProperty.mFileInforExt.getPackName(), "", apkName);

        AbsDownloadWebView.ApkCallback apkCallback = webView.getRegisterApkMethod();
        if (apkCallback == null) return;
        if (!apkCallback.canCallBack()) return;
        if (!StringUtil.isEmptyNull(apkCallback.packageName) && !apkCallback.packageName.equals(downloadProperty.mFileInforExt.getPackName()))
            return;
        String statusJson = info.buildStatusJson(webView.getContext()).toString();
        JsBridgeActions.onJSCallBackServer(webView, apkCallback.callbackUrl, statusJson);
    }

    /**
     * Reads the network type on the calling thread, then posts the script to the web view. A type
     * of -1 counts as offline, so netWorkCheck gets false for -1 and true for any other type.
     */
    public void checkNetWork(AbsDownloadWebView webView) {
        final boolean isOffline = Device.getNetType() == -1;
        // 判断当前网络
        webView.post(new Runnable() {
            @Override
            public void run() {
                String js = "javascript:netWorkCheck(" + (!isOffline) + ")";
                JsBridge2.evaluateJavascript(webView, js);
            }
        });
    }

    /**
     * Reports one package by name only; the empty apkName makes buildStatusJson search the task
     * list by package. Unlike onDownloadBroadcast, it does not consult canCallBack or the
     * callback's package filter.
     */
    public void jsOnlineResumeDownloadApkCallBack(CustomWebView webView, String packageName) {
        if (StringUtil.isEmptyNull(packageName)) return;
        final AppStatusInfo info = new AppStatusInfo(packageName, "", "");
        AbsDownloadWebView.ApkCallback apkCallback = webView.getRegisterApkMethod();
        if (apkCallback == null) return;
        String statusJson = info.buildStatusJson(webView.getContext()).toString();
        JsBridgeActions.onJSCallBackServer(webView, apkCallback.callbackUrl, statusJson);
    }


    /**
     * Entry point for page calls by method name: addSoft queues a download and UseApp goes to the
     * action dispatcher. Names compare case-insensitively, and a blank name, a null payload or any
     * other name is ignored.
     */
    public void onDownloadParser(Activity activity, AbsDownloadWebView webView, String methodName, JSONObject jb) {
        if (StringUtil.isEmptyNull(methodName)) return;
        if (jb == null) return;

        if (methodName.equalsIgnoreCase("addSoft")) {
            handleAddSoft(activity, jb);
        } else if (methodName.equalsIgnoreCase("UseApp")) {
            handleUseApp(activity, webView, jb);
        }
    }

    /**
     * 扫一扫
     *
     * @param jb
     */
    public void onScanCode(JSONObject jb) {
        // Sends event sd05 with pos 2 through the platform plugin, then opens the capture screen
        // on the activity APP reports as current. The JSON argument is not read.
        IPlatform pf = new PluginPlatform();
        HashMap<String, String> params = new HashMap<>();
        params.put("pos", "2");// 扫一扫
        pf.event("sd05", params);
        // 扫描二维码
        Activity act = APP.getCurrActivity();
        pf.startCaptureActivity(act);
    }


    /**
     * Builds one status entry per listed app and delivers {"result": [...]} to the page's
     * Callback. Entries with an empty package name are skipped. If AppList, PackageName or Id is
     * missing, getJSONArray or getString throws; the JSONException is caught and no callback is
     * sent.
     */
    public void onUseAppCheckAppStatus(final Activity activity, final WebView webView, JSONObject jb) {
        try {
            final String callback = jb.optString("Callback", "");

            JSONArray appList = jb.getJSONArray("AppList");
            int count = appList == null ? 0 : appList.length();
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject appJson = appList.getJSONObject(i);
                String pname = appJson.getString("PackageName");
                String id = appJson.getString("Id");
                String apkName = appJson.optString("ApkName", "");
                if (StringUtil.isEmptyNull(pname)) continue;
                AppStatusInfo info = new AppStatusInfo(pname, id, apkName);
                JSONObject statusJson = info.buildStatusJson(activity);
                if (statusJson != null) {
                    jsonArray.put(statusJson);
                }
            }
            json.put("result", jsonArray);
            final String resultJson = json.toString();
            // The JSON is built on the calling thread and only the callback is posted, because a
            // WebView must be touched from the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsBridgeActions.onJSCallBackServer(webView, callback, resultJson);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * 作用：处理H5的js事件
     */
    public void openURL(Activity activity, JSONObject jsonObject) {
        // Opens the Data field with the flag true. A null payload or empty Data does nothing.
        String url = "";
        if (jsonObject != null)
            url = jsonObject.optString("Data", "");
        if (!StringUtil.isEmptyNull(url)) {
            SchemeUtil2.startOnlineURL(activity, url, true);
        }
    }

    /**
     * Same input handling as openURL, but opens the page through startOnlineURLFull.
     */
    public void openURLFull(Activity act, JSONObject jb) {
        String pageUrl = "";
        if (jb != null) pageUrl = jb.optString("Data", "");
        if (!StringUtil.isEmptyNull(pageUrl)) {
            SchemeUtil2.startOnlineURLFull(act, pageUrl);
        }
    }

    //控制下载状态 H5
    public void switchDownloadStatus(Activity activity, String action, String infos) {
        // Parses infos into a DownloadProperty, using its ApkUrl field as the page URL, then
        // applies the action. open falls back to queuing when the app is not installed, and
        // install does the same when the APK file is missing, so download, open and install can
        // all start a download. pause pauses the task and uninstall does nothing. Invalid JSON is
        // logged.
        try {
            JSONObject jb = new JSONObject(infos);
            final DownloadProperty dp = ApkInfoParser.onParserApk(false,
                    jb, jb.optString("ApkUrl", ""));
            if (StringUtil.isEmptyNull(action) || StringUtil.isEmptyNull(infos))
                return;

            if (action.equalsIgnoreCase(downloadAction)) {
                AutoDownloadHelper.add(activity, dp);
            } else if (action.equalsIgnoreCase(openAction)) {
                // Without extended file info there is no package to check, so the open request
                // queues a download instead.
                if (dp.mFileInforExt != null && ApkUtils.isInstalled(activity, dp.mFileInforExt.getPackName())) {
                    ApkUtils.openApk(activity, dp.mFileInforExt.getPackName());
                } else {
                    AutoDownloadHelper.add(activity, dp);
                }
            } else if (action.equalsIgnoreCase(installAction)) {
                String filePath = dp.getFilePath();
                if (FILE.isExist(filePath)) {
                    ApkUtils.install(activity, filePath);
                } else {
                    AutoDownloadHelper.add(activity, dp);
                }
            } else if (action.equalsIgnoreCase(pauseAction)) {
                AutoDownloadHelper.pause(activity, dp);
            } else if (action.equalsIgnoreCase(uninstallAction)) {
                // 暂不支持
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * Describes one app for a status query. An empty apkName means look it up by package name;
     * otherwise it is looked up by download file name. buildStatusJson never produces
     * STATUS_UNKNOWN.
     */
    public static final class AppStatusInfo {
        public static final String KEY_ID = "Id";
        public static final String KEY_PACKAGE_NAME = "PackageName";
        public static final String KEY_STATUS = "Status";
        public static final String KEY_VERSION = "Version";
        public static final String KEY_PROGRESS = "Progress";
        public static final String KEY_APK_NAME = "ApkName";
        public static final int STATUS_NONE = 100;
        public static final int STATUS_PENDING = 200;
        public static final int STATUS_INSTALLED = 300;
        public static final int STATUS_DOWNLOADED = 400;
        public static final int STATUS_PAUSED = 500;
        public static final int STATUS_UNKNOWN = 600;
        public String packageName;
        public String apkName;
        public String id;

        public AppStatusInfo(String pname, String id, String apkName) {
            this.packageName = pname;
            this.id = id;
            this.apkName = apkName;
        }

        /**
         * Produces PackageName, Id, Status, Version and Progress; the ApkName key is not written.
         * It finds the task, maps its state to a status, then checks the installed package.
         * Version stays -1 unless that package is installed. A JSONException leaves the object
         * partly filled, but the result is never null.
         */
        public JSONObject buildStatusJson(Context context) {
            JSONObject object = new JSONObject();
            int status = STATUS_NONE;/* not installed */
            int version = -1;
            double percentage = 0;
            String path = FileDownloadConfig.getDownloadFullPath(apkName);
            DownloadProperty downloadProperty = null;
            try {
                if (StringUtil.isEmptyNull(apkName)) {//传的是包名
                    // Walks the list returned for argument 6 in order and takes the first task
                    // whose extended info has exactly this package name.
                    ArrayList<DownloadProperty> arrayList = FileDownloadManager.getInstance().getFilePropertys(6);
                    int len = arrayList == null ? 0 : arrayList.size();
                    for (int i = 0; i < len; i++) {
                        DownloadProperty dp = arrayList.get(i);
                        if (dp.mFileInforExt == null) continue;
                        if (StringUtil.isEmptyNull(packageName)) continue;
                        if (StringUtil.isEmptyNull(dp.mFileInforExt.getPackName())) continue;

                        if (dp.mFileInforExt.getPackName().equals(packageName)) {
                            downloadProperty = dp;
                            break;
                        }
                    }
                } else {//传的是apk文件名
                    downloadProperty = FileDownloadManager.getInstance().getProperty(path);
                }
                if (downloadProperty != null) {
                    // Progress is the task's mPercentage as stored; it stays 0 when no task is
                    // found.
                    percentage = ((double) downloadProperty.mDownload_INFO.mPercentage);
                    // Task states 1 and 2 give PENDING and PAUSED, but NONE for an automatic
                    // download. State 4 gives DOWNLOADED only while the file still exists. Any
                    // other state gives NONE.
                    switch (downloadProperty.mDownload_INFO.downloadStatus) {
                        case 1:
                            if (downloadProperty.mAutoDownload) {
                                status = STATUS_NONE;
                            } else {
                                status = STATUS_PENDING;
                            }
                            break;
                        case 2:
                            if (downloadProperty.mAutoDownload) {
                                status = STATUS_NONE;
                            } else {
                                status = STATUS_PAUSED;
                            }
                            break;
                        case 4:
                            if (FILE.isExist(downloadProperty.getFilePath())) {
                                status = STATUS_DOWNLOADED;
                            } else {
                                status = STATUS_NONE;
                            }
                            break;

                        default:
                            status = STATUS_NONE;
                            break;
                    }
                }
                // Only NONE and DOWNLOADED are checked against the installed package, so a pending
                // or paused task keeps its status. Example: a task for versionCode 12 with 12
                // installed gives INSTALLED, version 12. With 11 installed it stays DOWNLOADED,
                // version 11.
                if (status == STATUS_NONE || status == STATUS_DOWNLOADED) { //没下载 || 下载了未安装
                    PackageInfo packageInfo = ApkUtils.getApkPackageInfo(context, packageName);
                    if (packageInfo != null) {
                        version = packageInfo.versionCode;
                        // With no task at all, an installed package counts as INSTALLED whatever
                        // its version. A task without extended info keeps its status and only
                        // gains the installed version.
                        if (downloadProperty != null) {
                            if (downloadProperty.mFileInforExt != null) {
                                if (downloadProperty.mFileInforExt.getVersionCode() == packageInfo.versionCode) {    //下载的apk版本与已安装版本一致，认为已安装
                                    status = STATUS_INSTALLED;
                                }
                            }
                        } else { //没有下载任务，肯定是安装；
                            status = STATUS_INSTALLED;
                        }
                    }
                }

                object.put(KEY_PACKAGE_NAME, packageName);
                object.put(KEY_ID, id);
                object.put(KEY_STATUS, status);
                object.put(KEY_VERSION, version);
                object.put(KEY_PROGRESS, percentage);

            } catch (JSONException e) {
            }
            return object;
        }
    }
}
