/*
 * Bridges web-page download requests for a WebFragment to app-store downloads. showAGDAppDownload
 * resolves the page's ids to an H5APPData and opens the app if it is already installed; otherwise
 * it records the app in waitingDownloads under its package name and starts or toggles a download
 * through AGDManager. When such a request succeeds, appDownloadListener registers
 * downloadStatusListener for the package, and its callbacks feed updateViewStatus, which turns
 * store status codes into AppStatus values on the view. pauseDownload and cancelDownload route by
 * ad source to AGDManager or the PPS ad manager. requestAppCenterData caches a server app list in
 * preferences.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.ad.H5APPData;
import com.huawei.ad.HWAppDispatchManager;
import com.huawei.ad.HWAppDispatchManagerExtendKt;
import com.huawei.ad.HWPPSManager;
import com.huawei.ad.IHiAdManager;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WebAppDownloadPresenter extends FragmentPresenter<WebFragment> {

    public final String logTag = "WebFragmentPresenter";
    /**
     * Apps the page asked to download, keyed by package name. Status callbacks for packages absent
     * here are ignored by updateViewStatus. Entries leave at status 6, through removeDownloadData,
     * or all at once in onDestroy.
     */
    public final Map<String, H5APPData> waitingDownloads = new HashMap<>();

    public final NetListener<String> appDownloadListener = new NetListener<String>() {
        @Override
        public void onSuccess(String packageName) {
            LOG.D(logTag, "onSuccess: 下载状态返回结果，注册下载监听, packageName: " + packageName);
            // Registering here, once the download request reports success, is what lets later
            // status changes for this package reach downloadStatusListener.
            AGDManager.getInstance().registerDownloadCallback(packageName, downloadStatusListener);
        }

        @Override
        public void onFail(int errCode) {
            LOG.E(logTag, "onFail: 下载状态返回结果错误");
        }
    };

    public final NetListener<DownloadStatus> downloadStatusListener = new NetListener<DownloadStatus>() {
        @Override
        public void onSuccess(DownloadStatus downloadStatus) {
            LOG.D(logTag, "onSuccess: downloadStatus is: " + downloadStatus);
            if (downloadStatus == null) {
                return;
            }
            LOG.D(logTag, "onSuccess: status: " + downloadStatus.finalStatus + " - packageName: " + downloadStatus.packageName);
            // A package missing from waitingDownloads gives null appData, so updateViewStatus
            // returns without touching the view.
            updateViewStatus(downloadStatus, waitingDownloads.get(downloadStatus.packageName));
        }

        @Override
        public void onFail(int errCode) {
            // Error code 2 gets its own toast; every other code shows the generic failure toast.
            if (errCode == 2) {
                PluginRely.showToast("请升级应用商店");
            } else {
                PluginRely.showToast("下载失败");
            }
        }
    };

    public WebAppDownloadPresenter(WebFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        waitingDownloads.clear();
    }

    private void updateViewStatus(DownloadStatus downloadStatus, H5APPData appData) {

        if (downloadStatus == null || appData == null) {
            LOG.D(logTag, "wrapDownloadStatus: status is error");
            return;
        }
        AppStatus status = null;
        String desc = null;

        // Maps store codes to view states: -99999 and 3 give DOWNLOAD, 0 WAITING, 1 DOWNLOADING, 4
        // PAUSE, 5 INSTALLING and 6 INSTALLED; only 1, 4, 5 and 6 carry a description. Code 7 and
        // any unlisted code leave status null, so the view is not updated.
        switch (downloadStatus.finalStatus) {
            case -99999:
                // 未下载
                status = AppStatus.DOWNLOAD;
                break;
            case 1:
                // 下载中
                status = AppStatus.DOWNLOADING;
                desc = "下载中";
                break;
            case 4:
                // 下载暂停（继续下载）
                status = AppStatus.PAUSE;
                desc = "继续下载";
                break;
            case 6:
                // 安装完成
                waitingDownloads.remove(downloadStatus.packageName);
                status = AppStatus.INSTALLED;
                desc = "安装完成";
                break;
            case 5:
                // 正在安装
                status = AppStatus.INSTALLING;
                desc = "正在安装";
                LOG.D(logTag, "wrapDownloadStatus: 正在安装，状态： " + appData.getAppName());
                break;
            case 0:
                status = AppStatus.WAITING;
                break;
            case 3:
                status = AppStatus.DOWNLOAD;
                break;
            case 7:
                break;

        }
        // The view is updated only when a state was mapped and getView() is non-null.
        if (status != null && getView() != null) {
            getView().setAGDAAPPStatus(status, appData, downloadStatus, desc);
        }
    }

    /**
     * 控制下载任务
     *
     * @param data 应用数据
     */
    private void controlDownloadTask(H5APPData data) {
        if (data == null) {
            return;
        }
        // Queries the current state first so one Download action toggles the task. A task at 1 is
        // paused, at 4 resumed, at -99999 started and at 0 cancelled, and other states are left
        // alone. For example, two calls on a task at 1 first pause it and then, once it reports 4,
        // resume it.
        AGDManager.getInstance().queryDownloadTask(data.getPackageName(), new NetListener<DownloadStatus>() {
            @Override
            public void onSuccess(DownloadStatus downloadStatus) {
                LOG.D(logTag, "onSuccess: 查询当前应用下载状态: " + downloadStatus);
                if (downloadStatus == null) {
                    return;
                }
                int status = downloadStatus.finalStatus;
                LOG.D(logTag, "onSuccess: packageName: " + downloadStatus.packageName + " - status: " + status);
                if (status == 4) {
                    AGDManager.getInstance().resumeDownloadTask2(data.getPackageName(), appDownloadListener);
                } else if (status == 1) {
                    AGDManager.getInstance().pauseDownloadTask2(data.getPackageName(), appDownloadListener);
                } else if (status == -99999) {
                    // Unlike the appStoreDownload path in startDownload, this download passes null
                    // as the fourth argument.
                    AGDManager.getInstance().download2(data.getAdId(), data.getPackageName(), data.getDownloadParam(), null, appDownloadListener);
                } else if (status == 0) {
                    AGDManager.getInstance().cancelDownloadTask(data.getPackageName());
                }
            }

            @Override
            public void onFail(int errCode) {
                LOG.E(logTag, "onFail: 查询当前应用下载状态失败： " + errCode);
            }
        });
    }

    /**
     * 请求应用中心数据
     */
    public void requestAppCenterData() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("requestId", String.valueOf(System.currentTimeMillis()));
        parameter.put("mediaPkgName", "com.huawei.hwireader");
        parameter.put("deviceId", DeviceInfor.getDeviceId());
        // Joins the parameters as key=value& in HashMap iteration order rather than insertion
        // order, leaving a trailing &, e.g. a=1&b=2&c=3&.
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : parameter.entrySet()) {
            params.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        try {
            PluginRely.postUrlString(false, "https://client.media.example/commerce/commerce-strategy-engine/v1/service/adinfo/applist", new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int i, Object o, Object... objArr) {
                    LOG.D(logTag, "onHttpEvent: data: " + o);
                    // Only event 5 with a String payload is parsed, and its data array is stored
                    // as JSON text under app_center_data. Event 0 is logged as an error, and every
                    // other event is ignored.
                    if (i == 5) {
                        if (o instanceof String) {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject((String) o);
                            if (obj != null) {
                                com.alibaba.fastjson.JSONArray array = obj.getJSONArray("data");
                                if (array != null) {
                                    SPHelperTemp.getInstance().setString("app_center_data", array.toJSONString());
                                }
                            }
                        }
                    } else if (i == 0) {
                        LOG.E(logTag, "onHttpEvent: requestAppCenterData error: " + o);
                    }
                }
            }, null, params.toString());
        } catch (UnsupportedEncodingException e) {
            LOG.E(logTag, "requestAppCenterData: " + e.getMessage());
        }
    }

    /**
     * 开放下载接口
     *
     * @param result 应用参数
     */
    public void showAGDAppDownload(JSONObject result) {
        if (result == null) {
            LOG.D(logTag, "showAGDAppDownload: json is null");
            return;
        }
        // action defaults to empty, while appId and code must both be present; code selects the
        // app map and appId the entry within it.
        String action = result.optString("action", "");
        String adId = result.optString("appId");
        String posId = result.optString("code");
        String title = getView() != null ? getView().getButtonText() : "";
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(adId)) {
            return;
        }
        Map<String, H5APPData> agdAppDataMap = HWAppDispatchManager.getInstance().getAgdDataMapByAppId(posId);
        if (agdAppDataMap == null) {
            return;
        }
        H5APPData appData = agdAppDataMap.get(adId);
        if (appData == null) {
            return;
        }
        // The ad click for Download actions is reported before the install check, so it is
        // reported even when the app is only opened.
        if ("Download".equals(action)) {
            HWAppDispatchManagerExtendKt.reportAdClick(appData.getAdId(), appData.getAppName(), title, "ag", HWAppDispatchManager.getInstance().getPosCode(), HWAppDispatchManager.getInstance().getActId());
        }

        // An installed app is launched instead of downloaded, and only when a view is attached; it
        // is not added to waitingDownloads.
        if (ApkUtils.isAppInstalled(appData.getPackageName())) {
            if (getView() != null) {
                ApkUtils.openApk(getView().getActivity(), appData.getPackageName());
            }
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }
        appData.setAction(action);

        // 保存下载数据
        waitingDownloads.put(appData.getPackageName(), appData);

        startDownload(action, appData);
    }

    /**
     * 开始下载应用
     *
     * @param action  应用action 标识
     * @param appData 广告返回的应用信息
     */
    public void startDownload(String action, H5APPData appData) {
        if (appData == null) {
            return;
        }
        // appStoreDownload downloads directly, and Download goes through the state query in
        // controlDownloadTask. Any other action does nothing, although showAGDAppDownload has
        // already stored the app.
        if ("appStoreDownload".equals(action)) { // 应用市场下载
            AGDManager.getInstance().download2(appData.getAdId(), appData.getPackageName(), appData.getDownloadParam(), "5400", appDownloadListener);
        } else if ("Download".equals(action)) {
            controlDownloadTask(appData);
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(JSONObject json) {
        String adId = json.optString("appId");
        String posId = json.optString("code");
        String adSource = json.optString("appSource");
        // All three fields are required. HWAD_AGD apps are paused by package name with no
        // listener, so no status callback gets registered. Other sources go through the PPS ad
        // looked up by appId.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(posId) || TextUtils.isEmpty(adId)) {
            return;
        }
        if ("HWAD_AGD".equals(adSource)) {
            Map<String, H5APPData> agdAppDataMap = HWAppDispatchManager.getInstance().getAgdDataMapByAppId(posId);
            H5APPData appData = agdAppDataMap == null ? null : agdAppDataMap.get(adId);
            if (appData != null) {
                AGDManager.getInstance().pauseDownloadTask2(appData.getPackageName(), null);
            }
        } else {
            INativeAd iNativeAd = HWPPSManager.getInstance().getInativeAd(adId);
            if (iNativeAd != null) {
                IHiAdManager.getInstance().pauseDownload(iNativeAd);
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload(JSONObject json) {
        String adId = json.optString("appId");
        String posId = json.optString("code");

        String adSource = json.optString("appSource");
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(posId) || TextUtils.isEmpty(adId)) {
            return;
        }
        // Same routing by ad source as pauseDownload, cancelling instead of pausing.
        if ("HWAD_AGD".equals(adSource)) {
            Map<String, H5APPData> agdAppDataMap = HWAppDispatchManager.getInstance().getAgdDataMapByAppId(posId);
            H5APPData appData = agdAppDataMap == null ? null : agdAppDataMap.get(adId);
            if (appData != null) {
                AGDManager.getInstance().cancelDownloadTask(appData.getPackageName());
            }
        } else {
            INativeAd iNativeAd = HWPPSManager.getInstance().getInativeAd(adId);
            if (iNativeAd != null) {
                IHiAdManager.getInstance().cancelDownload(iNativeAd);
            }
        }
    }

    /**
     * 注册下载监听
     *
     * @param appData 广告数据
     */
    public void registerDownloadCallback(H5APPData appData) {
        // appData must be non-null. Registers for status updates directly, without a prior
        // download request, and the app must also be in waitingDownloads for updates to reach the
        // view.
        LOG.D(logTag, "registerDownloadCallback: 返回的应用：" + appData.getAppName() + " 正在下载，注册下载监听");
        AGDManager.getInstance().registerDownloadCallback(appData.getPackageName(), downloadStatusListener);
    }

    /**
     * 获取下载数据
     *
     * @return 下载数据
     */
    public H5APPData getWaitingDownloadData() {
        if (waitingDownloads.isEmpty()) {
            return null;
        }
        Iterator<Map.Entry<String, H5APPData>> iterator = waitingDownloads.entrySet().iterator();
        // With several pending apps this returns whichever entry HashMap iteration yields first,
        // which is not necessarily the earliest stored.
        if (iterator.hasNext()) {
            return iterator.next().getValue();
        }
        return null;
    }

    /**
     * 移除下载数据
     *
     * @param appData 下载数据
     */
    public void removeDownloadData(H5APPData appData) {
        if (appData == null) {
            return;
        }
        // Removes by package name, so any entry for the same package is dropped, not only this
        // exact object.
        waitingDownloads.remove(appData.getPackageName());

    }
}
