/*
 * Drives app downloads through the AgdApi client and fetches promoted-app ads over HTTP, as one
 * process-wide instance. Download operations (start, pause, resume, cancel, query, progress
 * callbacks) go through checkClientAndRun. It reuses the connected agdApiClient, or reconnects and
 * then runs the queued step; start and resume first pass checkNetDownload. Ad queries first make
 * sure a bearer token is cached in validToken, requesting one through requestToken when needed.
 * They then post a JSON QueryRequestBean built by getPostData and filter the returned ads with
 * deleteIfNeed. Most results reach NetListener callers through handler on the main thread, and in
 * basic service mode the token and query paths fail fast without touching the network.
 */
package com.torbedor.iReader.ad.agd;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.Utils;
import com.huawei.ad.HWAdUtil;
import com.huawei.ad.bean.agd.AgdInstallResultImp;
import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.AgdDownloadButton;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.GetRecommendCardReq;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.GetRecommendCardResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApkUtils;
import unnamed.BasicServiceManager;
import unnamed.BookShelfTaskManager;
import unnamed.HwApiLoginManager;
import unnamed.OaidServiceConnection;
import unnamed.PhoneInfoUtils;
import unnamed.PrivacyDialogHelper;

@Keep
public class AGDManager {

    public static final String TAG = "ad_AGDManager";
    public static final String SOURCE = "HWAD_AGD";

    /**
     * Null until connect builds it and again after disconnect; every task runnable, here and in
     * the helper classes, rechecks it for null because disconnect can clear it between the
     * connection check and the run.
     */
    public AgdApiClient agdApiClient;
    public static final String URL_TOKEN = URL.URL_HOST_AGD + "/api/oauth2/v1/token";
    public static final String URL_QUERY = URL.URL_HOST_AGD + "/api/mas/v1/media/open/query";

    /**
     * Bound to the main looper, so listener callbacks posted through it run on the UI thread
     * whichever thread delivered the SDK or HTTP result.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * validToken and tokenExpiredTime are written by the token HTTP callback and read by
     * checkToken and getHeader on other threads, hence volatile; tokenExpiredTime is on the
     * elapsedRealtime clock, which keeps counting in deep sleep and ignores wall-clock changes.
     */
    public volatile String validToken;
    public volatile long tokenExpiredTime;
    /**
     * Set just before a token POST goes out and cleared when its event 5 or 0 arrives; while it is
     * set, further requestToken calls fail at once with -1 instead of sending a second request.
     */
    public volatile boolean isRequestToken;
    /**
     * Set by setIp and copied into NetworkInfo by each later getPostData call; it stays null until
     * setIp runs.
     */
    public String mIp;
    public static final String DEFAULT_AGS_SLOTID="YOUR_AGD_SLOT_ID";
    /**
     * Used by getPostData whenever the requested count is zero or negative.
     */
    public static final int DEFAULT_AGS_AD_COUNT = 10;
    /**
     * Holds the most recent start-download request; every start, here and in
     * StartDownloadRunnable, replaces it.
     */
    public StartDownloadV2IPCRequest downloadIPCRequest;

    /**
     * Weak references keep a pending connection or download result from holding a finished
     * Activity alive; wrActivityConnect is captured at each connect for connection resolution,
     * wrActivityDownload at each start for the status 15 resolution.
     */
    public WeakReference<Activity> wrActivityConnect;
    public WeakReference<Activity> wrActivityDownload;

    /**
     * Does nothing in basic service mode; otherwise it binds OaidServiceConnection and sets the
     * install result listener only when PrivacyDialogHelper.unShowPrivacyDialog returns true, so a
     * false result leaves both unset.
     */
    public static void bindIdentifierService() {
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        if (PrivacyDialogHelper.unShowPrivacyDialog()) {
            OaidServiceConnection.bindService(APP.getAppContext());
            AgdDownloadButton.setInstallResultListener(AgdInstallResultImp.getInstance());
        }
    }

    public void cancelDownloadTask(String packageName) {
        // Passes a null listener, so the cancel result is only logged.
        cancelDownloadTask(packageName, null);
    }

    /**
     * The JVM initializes instance once, when the holder class is first used by getInstance, which
     * creates the singleton lazily without explicit locking.
     */
    public static class InstanceHolder {
        public static final AGDManager instance = new AGDManager();
        public static AGDManager getInstance(){
            return InstanceHolder.instance;
        }
    }

    public static AGDManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns true only while the cached token is usable; otherwise it starts a token request with
     * no follow-up action and no listener and returns false, so the caller has to try again after
     * that request completes.
     */
    public boolean checkAndRequestToken() {
        if (checkToken()){
            return true;
        }
        requestToken(null, null);
        return false;
    }

    /**
     * Checks the connection only; unlike checkClientAndRun it never starts one.
     */
    private boolean checkClient() {
        LOG.I(TAG, "checkClient");
        return agdApiClient != null && agdApiClient.isConnected();
    }

    /**
     * With a connected client the runnable runs synchronously on the caller's thread; otherwise
     * connect builds a new client and runs it from onConnected. If the connection fails or is
     * suspended, the runnable is dropped and its listener hears nothing.
     */
    public void checkClientAndRun(Runnable runnable) {
        LOG.I(TAG, "checkClientAndRun");
        if (checkClient()) {
            runnable.run();
        }else {
            connect(runnable);
        }
    }

    /**
     * A token counts as valid while it is non-empty and more than one second remains before
     * tokenExpiredTime. Example: expires_in 3600 received at elapsedRealtime 10000 gives
     * tokenExpiredTime 3610000, so checks pass until 3608999. In basic service mode it always
     * returns false, which pushes callers into requestToken, and that then fails with -1.
     */
    public boolean checkToken() {
        if (BasicServiceManager.isBasicServiceOn()) {
            return false;
        }
        LOG.I(TAG, Util.getStackTraceString("checkToken"));
        return !TextUtils.isEmpty(validToken) && SystemClock.elapsedRealtime() < tokenExpiredTime - 1000;
    }

    /**
     * Each call disconnects the existing client before building a new one from the app context,
     * and the runnable is attached only to the callbacks of the new client.
     */
    public void connect(final Runnable runnable){
        LOG.I(TAG, "AG sdk service connect");
        // The current Activity is captured here because onConnectionFailed needs one to show the
        // resolution UI, and that callback can arrive after the Activity has gone.
        wrActivityConnect = new WeakReference<>(PluginRely.getCurrActivity());
        AgdApiClient.ConnectionCallbacks connectionCallbacks = new AgdApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                LOG.I(TAG, "onConnected");
                if (null != runnable) {
                    runnable.run();
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                LOG.I(TAG, "onConnectionSuspended:" + cause);
            }

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                LOG.I(TAG, "onConnectionFailed:" + connectionResult.getStatusCode());
                int statusCode = connectionResult.getStatusCode();
                LOG.I(TAG, "onConnectionFailed:" + statusCode);
                // Only status code 7 that carries a resolution is resolved, and only while the
                // captured Activity is alive and not finishing; any other failure is just logged,
                // and the pending runnable is not run.
                boolean resolving = (statusCode == 7 || statusCode == 7);
                if (resolving && connectionResult.hasResolution()) {
                    try {
                        if (wrActivityConnect != null && wrActivityConnect.get() != null && !wrActivityConnect.get().isFinishing()) {
                            // The Activity receives the outcome in its onActivityResult under
                            // request code 2222.
                            connectionResult.startResolutionForResult(wrActivityConnect.get(), 2222);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        // 启动提示失败
                        LOG.E(TAG, "start resolution failed");
                    }
                }
            }
        };

        // Dropping the old client first keeps a single live connection; the field is then
        // reassigned, so task runnables that read agdApiClient afterwards use the new client.
        if (null != agdApiClient) {
            agdApiClient.disconnect();
        }
        agdApiClient = new AgdApiClient.Builder(PluginRely.getAppContext())
                .addConnectionCallbacks(connectionCallbacks)
                .build();
        LOG.I(TAG, "connect: ");
        agdApiClient.connect();
    }

    /**
     * Callbacks are unregistered first, while the client can still be connected; once the client
     * is gone, unregisterDownloadCallbacks only clears the map and sends nothing.
     */
    public void disconnect() {
        unregisterDownloadCallbacks();
        LOG.D(TAG, "disconnect: disconnect AG sdk service");
        if (null != agdApiClient) {
            agdApiClient.disconnect();
            agdApiClient = null;
        }
    }

    /**
     * Returns silently when the package is already installed, without calling netListener.
     * Otherwise the flow is network check, then client check or connect, then the start request; a
     * step that stops early (no network, the dialog cancelled, a failed connection) also leaves
     * netListener uncalled.
     */
    public void download(String referrer, final String packageName, final String downloadParams, final NetListener netListener) {
        if (ApkUtils.isAppInstalled(packageName)) {
            LOG.I(TAG, "download --> 应用已安装");
            return;
        }
        checkNetDownload(new Runnable() {
            @Override
            public void run() {
                checkClientAndRun(new Runnable() {
                    @Override
                    public void run() {
                        // Captured when the start is sent so the status 15 branch below can show
                        // its resolution on the Activity the user started from.
                        wrActivityDownload = new WeakReference<>(PluginRely.getCurrActivity());
                        downloadIPCRequest = new StartDownloadV2IPCRequest();
                        // 应用包名
                        downloadIPCRequest.setPackageName(packageName);
                        // 应用下载参数
                        downloadIPCRequest.setDownloadParams(downloadParams);
                        // 应用下载标识，使用包名的hashCode
                        downloadIPCRequest.setDownloadFlag(packageName.hashCode());
                        // A null or empty referrer is left unset instead of being sent as empty
                        // text; the three-argument download passes an empty one and so never sets
                        // it.
                        if (!TextUtils.isEmpty(referrer)) {
                            downloadIPCRequest.setReferrer(referrer);
                        }

                        LOG.D(TAG, "run: download params: mPackageName: " + packageName + " - mReferrer: " + referrer + " - mDownloadParams: " + downloadParams);

                        // Rechecked because disconnect may have cleared the client after the
                        // connection check.
                        if (null == agdApiClient) {
                            return;
                        }

                        PendingResult<StartDownloadV2IPCRequest, TaskOperationResponse> pendingResult = AgdApi.startDownloadTaskV2(agdApiClient, downloadIPCRequest);

                        LOG.I(TAG, "download: ");

                        // Listener calls below are posted to handler so they run on the main
                        // thread whichever thread delivers the result; the two resolution branches
                        // only start the resolution UI and never call netListener.
                        pendingResult.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                            @Override
                            public void onResult(Status<TaskOperationResponse> result) {
                                LOG.I(TAG, "onResult: " + result.getStatusCode());
                                if (0 == result.getStatusCode()) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != netListener) {
                                                netListener.onSuccess(null);
                                            }
                                        }
                                    });
                                } else if (15 == result.getStatusCode()) {
                                    // Status 15 uses the Activity captured at start, while status
                                    // 6 below uses whatever Activity is current when the result
                                    // arrives; each resolution is skipped if its Activity is null
                                    // or finishing.
                                    try {
                                        if (wrActivityDownload != null && wrActivityDownload.get() != null && !wrActivityDownload.get().isFinishing()) {
                                            result.startResolutionForResult(wrActivityDownload.get(), 15);
                                        }
                                    } catch (IntentSender.SendIntentException e) {
                                        // 启动提示失败
                                        LOG.I(TAG, "startResolutionForResult failed");
                                    }
                                } else if (6 == result.getStatusCode()) {
                                    try {
                                        Activity activity = PluginRely.getCurrActivity();
                                        if (activity != null && !activity.isFinishing()) {
                                            result.startResolutionForResult(activity, 6);
                                        }
                                    } catch (IntentSender.SendIntentException e) {
                                        LOG.I(TAG, "startResolutionForResult failed");
                                    }
                                } else {
                                    // Every other status is forwarded unchanged to onFail, for
                                    // example a status of 3 becomes onFail(3).
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != netListener) {
                                                netListener.onFail(result.getStatusCode());
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @param packageName 推广应用的包名
     * @param downloadParams 应用下载参数
     */
    public void download(final String packageName, final String downloadParams, final NetListener netListener) {
        if (ApkUtils.isAppInstalled(packageName)) {
            LOG.I(TAG, "download --> 应用已安装");
            return;
        }
        // The empty referrer makes the four-argument overload skip setReferrer.
        download("", packageName, downloadParams, netListener);
    }

    /**
     * Gates a download step on DeviceInfor.getNetType. A result of -1 only shows a toast and drops
     * the step. For any type other than 3, a confirm dialog decides when the user has not ticked
     * the no-reminder box and BookShelfTaskManager.needShowMobileNetworkTip returns true; in every
     * other case the step runs at once on the calling thread.
     */
    private void checkNetDownload(final Runnable runnable) {
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        if (netType == -1) {
            APP.showToast(R.string.tip_net_error);
        } else if (netType != 3 && !SPHelper.getInstance().getBoolean("ad_download_net_alert", false) && BookShelfTaskManager.getInstance().needShowMobileNetworkTip()) {
            AlertDialogController.alertCheckbox(APP.getCurrActivity(), APP.getString(R.string.apk_download_tips),
                    APP.getString(R.string.chapter_net_not_remind), APP.getString(R.string.cancel), APP.getString(R.string.continue_downloading), new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int index, Object obj) {
                            // The checkbox state is saved whichever button is pressed, so ticking
                            // it and then cancelling also suppresses the dialog next time.
                            boolean isSaveAlert = (Boolean) obj;
                            SPHelper.getInstance().setBoolean("ad_download_net_alert", isSaveAlert);
                            // Only event index 11 runs the step; every other index sends the
                            // ag_download_net_state_receiver local broadcast instead, and the step
                            // is dropped.
                            if (11 == index) {
                                runnable.run();
                            } else {
                                PluginRely.sendLocalBroadCast(new Intent("ag_download_net_state_receiver"));
                            }
                        }
                    }, true);
        } else {
            runnable.run();
        }
    }

    /**
     * Same flow as download but split into StartDownloadTask, StartDownloadRunnable and
     * StartDownloadResultCallback, with an installType added; it does not check whether the
     * package is installed, and on success its listener receives the package name.
     */
    public void download2(String referrer, String packageName, String downloadParams, String installType, final NetListener<String> netListener) {
        checkNetDownload(new StartDownloadTask(this, packageName, downloadParams, installType, referrer, netListener));
    }

    /**
     * Builds a fresh QueryRequestBean on each call, reading device, network and media values at
     * that moment. Example: adCount 0 becomes 10 with page 1; with hwPersonalADSwitch at 1 and
     * AdUtil.getPersonalAdState true, personalize is 1, while a switch of 0 gives 0 whatever
     * AdUtil reports.
     */
    public QueryRequestBean getPostData(String slotId, int adCount) {
        QueryRequestBean requestBean = new QueryRequestBean();
        requestBean.setRequestId(getRequestId());
        requestBean.setApiVersion("1.0");
        AdSlot adSlot = new AdSlot();
        adSlot.setSlotId(slotId);
        adSlot.setAdCount(adCount <= 0 ? DEFAULT_AGS_AD_COUNT : adCount);
        adSlot.setInstalledApp(1);
        adSlot.setDownloadType(1);
        adSlot.setPageNumber(1);
        if (0 == SPHelper.getInstance().getInt("hwPersonalADSwitch", 0)) {//1、未开启个性化广告：非个性化广告
            adSlot.setPersonalize(0);
        } else {
            if (AdUtil.getPersonalAdState()) {//2、开启个性化广告
                adSlot.setPersonalize(1);
            } else {
                adSlot.setPersonalize(0);
            }
        }
        requestBean.setAdSlot(adSlot);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceModel(DeviceInfor.mModelNumber);
        deviceInfo.setOaid(DeviceInfor.getOaid());
        deviceInfo.setUdid(getUniqueID());
        deviceInfo.setLocale("zh_CN");
        deviceInfo.setCountry("CN");
        deviceInfo.setDeviceId(DeviceInfor.getDeviceId());
        deviceInfo.setDeviceType(String.valueOf(0));

        // The os value follows which API levels are positive: both gives 3 with both levels set,
        // only the Harmony level gives 2, otherwise 1 with just the Android level; for example
        // Harmony 0 and Android 30 give os 1.
        int harmonyApiVersion = Utils.getHarmonyApiVersion();
        int androidApiVersion = Build.VERSION.SDK_INT;

        LOG.D(TAG, "getPostData: harmonyApiLevel: " + harmonyApiVersion + " -- androidApiLevel: " + androidApiVersion);
        if (androidApiVersion > 0 && harmonyApiVersion > 0) {
            deviceInfo.setOs(3);
            deviceInfo.setAndroidApiLevel(androidApiVersion);
            deviceInfo.setHarmonyApiLevel(harmonyApiVersion);
        }else if (harmonyApiVersion > 0) {
            deviceInfo.setOs(2);
            deviceInfo.setHarmonyApiLevel(harmonyApiVersion);
        }else {
            deviceInfo.setOs(1);
            deviceInfo.setAndroidApiLevel(androidApiVersion);
        }
        requestBean.setDeviceInfo(deviceInfo);

        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.setConnectType(0);
        networkInfo.setCarrier(0);
        // Null unless setIp ran earlier.
        networkInfo.setIp(mIp);
        requestBean.setNetworkInfo(networkInfo);

        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setMediaPkgName(DeviceInfor.getApkPackageName());
        mediaInfo.setMediaVersion(String.valueOf(DeviceInfor.getAppVersionCode(APP.getAppContext())));
        requestBean.setMediaInfo(mediaInfo);
        return requestBean;
    }

    /**
     * Same media fields as getPostData; used to fill a caller-supplied request that has none.
     */
    private MediaInfo getMediaInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setMediaPkgName(DeviceInfor.getApkPackageName());
        mediaInfo.setMediaVersion(String.valueOf(DeviceInfor.getAppVersionCode(APP.getAppContext())));
        return mediaInfo;
    }

    /**
     * 查询推荐应用卡片
     */
    public void getRecommendCardResponse(String casId) {
        GetRecommendCardReq req = new GetRecommendCardReq();
        req.setCardId(casId);
        LOG.I(TAG, "getRecommendCardResponse: ");
        // The JSON is only logged on status 0; nothing is returned to the caller, and any other
        // status passes silently.
        checkClientAndRun(() -> {
            if (null == agdApiClient) {
                return;
            }
            PendingResult<GetRecommendCardReq, GetRecommendCardResponse> pendingResult = AgdApi.getRecommendCardRequest(agdApiClient, req);
            pendingResult.setResultCallback(new ResultCallback<GetRecommendCardResponse>() {
                @Override
                public void onResult(Status<GetRecommendCardResponse> result) {
                    if (result.getStatusCode() == 0) {
                        LOG.I(TAG, result.getResponse().getJsonData());
                    }
                }
            });
        });
    }

    /**
     * Takes the first 19 characters of the UDID, or of a dash-free random UUID when the UDID is
     * empty, and appends System.currentTimeMillis. Example: a 32-character UUID hex gives 19
     * characters plus a 13-digit timestamp, 32 characters in total.
     */
    private String getRequestId() {
        String udid = DeviceInfor.getUDID();
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString().replace("-", "");
        }
        long timeStamp = System.currentTimeMillis();
        String requestId;
        if (udid == null) {
            requestId = "eyJraWQiOiJ6MktUWkd" + timeStamp;
        }else {
            requestId = udid.substring(0, 19) + timeStamp;
        }
        LOG.D(TAG, "getRequestId: requestId: " + requestId + " -- length: " + requestId.length());
        return requestId;
    }

    /**
     * Mutates and returns the same params object, and changes only a QueryRequestBean whose ad
     * slot exists and whose requestParams carry slotId; otherwise params comes back untouched.
     * pageNumber and adCount are parsed from their string form, so a non-numeric value throws
     * NumberFormatException. Example: slotId "s1" with adCount 5 sets slot s1 and count 5 while
     * the page stays 1.
     */
    @VersionCode(795)
    private <T> T modify(T params, Map<String, Object> requestParams) {
        if (params == null) {
            return null;
        }

        if (params instanceof QueryRequestBean) {
            QueryRequestBean queryRequestBean = (QueryRequestBean) params;
            AdSlot mAdSlot = queryRequestBean.getAdSlot();
            if (mAdSlot == null) {
                return params;
            }
            if (requestParams.get("slotId") != null) {
                mAdSlot.setSlotId(String.valueOf(requestParams.get("slotId")));
            } else {
                return params;
            }
            if (requestParams.get("pageNumber") != null) {
                mAdSlot.setPageNumber(Integer.parseInt(String.valueOf(requestParams.get("pageNumber"))));
            }
            if (requestParams.get("adCount") != null) {
                mAdSlot.setAdCount(Integer.parseInt(String.valueOf(requestParams.get("adCount"))));
            }
        }
        return params;
    }

    /**
     * 过滤掉需要屏蔽的应用，并上报被过滤的应用
     */
    final List<AdInfos> deleteIfNeed(QueryRequestBean requestBean, List<AdInfos> adInfos) {
        // A null list passes through as null; without a slot, the text "null" becomes the ad id
        // used in logs and reports.
        if (adInfos == null) {
            return null;
        }
        String slotId;
        if (requestBean != null && requestBean.getAdSlot() != null) {
            slotId = requestBean.getAdSlot().getSlotId();
        } else {
            slotId = "null";
        }
        final String adId = slotId;
        // HWAdUtil.shield walks the list with this predicate and its set of shielded packages; the
        // predicate gives false for an entry lacking AdInfos, Material or AppInfo, and otherwise
        // true unless the package is in the shield set.
        List<AdInfos> filteredList = HWAdUtil.shield(adInfos, (info, shieldPackages, index) -> {
            if (info == null) {
                LOG.D("HWAdUtil", "deleteIfNeed: AG 当前adId " + adId + " 第 " + index + " 个应用AdInfos为null,继续遍历下一个");
                return false;
            }
            Material material = info.getMaterial();
            if (material == null) {
                LOG.D("HWAdUtil", "deleteIfNeed: AG 当前adId " + adId + " 第 " + index + " 个应用Material为null,继续遍历下一个");
                return false;
            }
            AppInfo appInfo = material.getAppInfo();
            if (appInfo == null) {
                LOG.D("HWAdUtil", "deleteIfNeed: AG 当前adId " + adId + " 第 " + index + " 个应用AppInfo为null,继续遍历下一个");
                return false;
            }
            LOG.D("HWAdUtil", "deleteIfNeed: AG adId: " + adId + ", 第" + index + "个应用，packageName: "
                    + appInfo.getPackageName() + ", appName: " + appInfo.getAppName());
            boolean shielded = shieldPackages.contains(appInfo.getPackageName());
            if (shielded) {
                LOG.E("HWAdUtil", "deleteIfNeed: AG 过滤掉当前应用，adId: " + adId + ", packageName: " + appInfo.getPackageName());
                // Each shielded app is reported with event code 204 when its material has no
                // creative and 205 when it has one, together with the first usable link from
                // getAdIntentUri.
                HwApiLoginManager.getInstance().onEventReport(adId, appInfo.getAppName(), material.getCreative() == null ? "204" : "205",
                        appInfo.getPackageName(), getAdIntentUri(info), appInfo.getDeveloperName());
            }
            return !shielded;
        });
        LOG.D("HWAdUtil", "deleteIfNeed: AG adId: " + slotId + ", 过滤后的应用数量： " + filteredList.size());
        return filteredList;
    }

    /**
     * 依次取点击deepLink、广告deepLink、openUrl、wapUrl，最后取创意中的deepLink或wapUrl
     */
    private String getAdIntentUri(AdInfos adInfos) {
        // Returns null for a null entry or material; otherwise the result can still be null or
        // empty when no candidate holds text.
        if (adInfos == null) {
            return null;
        }
        Material material = adInfos.getMaterial();
        if (material == null) {
            return null;
        }
        AppInfo appInfo = material.getAppInfo();
        String uri = appInfo.getClickDeepLink();
        if (TextUtils.isEmpty(uri)) {
            uri = appInfo.getAdDeepLink();
        }
        if (TextUtils.isEmpty(uri)) {
            uri = appInfo.getOpenUrl();
        }
        if (TextUtils.isEmpty(uri)) {
            uri = appInfo.getClickWapUrl();
        }
        if (TextUtils.isEmpty(uri)) {
            AdCreative creative = material.getCreative();
            if (creative != null) {
                uri = creative.getAdDeeplink();
                if (TextUtils.isEmpty(uri)) {
                    uri = creative.getAdWapUrl();
                }
            }
        }
        return uri;
    }

    /**
     * Takes the first non-empty value from DeviceInfor.getUDID, then PhoneInfoUtils.getUdid, then
     * DeviceInfor.getVUDID; the last may itself be empty.
     */
    public String getUniqueID() {
        String uniqueID = DeviceInfor.getUDID();
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = PhoneInfoUtils.getUdid();
        }
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = DeviceInfor.getVUDID();
        }
        LOG.E(TAG, "uniqueID : " + uniqueID);
        return uniqueID;
    }

    /**
     * The listener gets onSuccess(null) for every status code, since the status is only logged; a
     * failed connection or a null client means no callback at all.
     */
    public void pauseDownloadTask(final String packageName, final NetListener netListener) {
        checkClientAndRun(new Runnable() {
            @Override
            public void run() {
                if (null == agdApiClient) {
                    return;
                }
                // 暂停下载
                PauseTaskIPCRequest pauseTaskIPCRequest = new PauseTaskIPCRequest();
                pauseTaskIPCRequest.setPackageName(packageName);
                PendingResult<PauseTaskIPCRequest, TaskOperationResponse> pendingResult = AgdApi.pauseTask(agdApiClient, pauseTaskIPCRequest);
                pendingResult.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                    @Override
                    public void onResult(Status<TaskOperationResponse> result) {
                        LOG.I(TAG, "pauseDownloadTask onResult:" + result.getStatusCode());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != netListener) {
                                    netListener.onSuccess(null);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same request through PauseDownloadTaskRunnable, whose listener receives the package name
     * instead of null.
     */
    public void pauseDownloadTask2(String packageName, NetListener<String> listener) {
        checkClientAndRun(new PauseDownloadTaskRunnable(this, packageName, listener));
    }

    /**
     * An installed package is answered locally with DOWNLOAD_STATUS_INSTALLED, posted to the main
     * thread, without contacting the client; other packages go through QueryDownloadTaskRunnable.
     */
    public void queryDownloadTask(final String packageName, final NetListener<DownloadStatus> netListener) {
        if (ApkUtils.isAppInstalled(packageName)) {
            LOG.I(TAG, "queryDownloadTask --> 应用已安装");
            handler.post(() -> {
                if (netListener != null) {
                    DownloadStatus downloadStatus = new DownloadStatus();
                    downloadStatus.finalStatus = DOWNLOAD_STATUS_INSTALLED;
                    downloadStatus.packageName = packageName;
                    netListener.onSuccess(downloadStatus);
                }
            });
            return;
        }
        checkClientAndRun(new QueryDownloadTaskRunnable(this, netListener, packageName));
    }

    /**
     * Reports each task whose status type is not 0, mapped by transAppStatus. The listener is
     * called only when that list ends up non-empty; a null response, an empty task map or a map
     * holding only type-0 tasks produces no callback.
     */
    public void queryDownloadTasks(final NetListener<List<DownloadStatus>> netListener) {
        checkClientAndRun(new Runnable() {
            @Override
            public void run() {
                if (null == agdApiClient) {
                    return;
                }
                QueryTaskIPCRequest queryTaskIPCRequest = new QueryTaskIPCRequest();
                PendingResult<QueryTaskIPCRequest, QueryTaskResponse> pendingResult = AgdApi.queryTasks(agdApiClient, queryTaskIPCRequest);
                pendingResult.setResultCallback(new ResultCallback<QueryTaskResponse>() {
                    @Override
                    public void onResult(Status<QueryTaskResponse> result) {
                        if (result == null || result.getResponse() == null) {
                            return;
                        }
                        LOG.I(TAG, "callQueryTask::onResult:" + result.getStatusCode());
                        Map<String, TaskInfo> mTasks = result.getResponse().getTaskList();
                        if (mTasks != null && mTasks.size() > 0) {
                            final List<DownloadStatus> downloadStatusList = new ArrayList<>();
                            Iterator<Entry<String, TaskInfo>> iterator = mTasks.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Entry<String, TaskInfo> entry = iterator.next();
                                // 状态类型为0的任务忽略
                                if (entry.getValue().getAppStatusType() == 0) {
                                    continue;
                                }
                                LOG.I(TAG, "queryDownloadTask packageName = " + entry.getKey() + ", statusType = " + entry.getValue().getAppStatusType()
                                        + ", status = " + entry.getValue().getStatus() + ", progress = " + entry.getValue().getProgress());
                                TaskInfo taskInfo = entry.getValue();
                                DownloadStatus downloadStatus = new DownloadStatus();
                                downloadStatus.packageName = entry.getKey();
                                downloadStatus.finalStatus = transAppStatus(taskInfo.getAppStatusType(), taskInfo.getStatus());
                                downloadStatus.progress = taskInfo.getProgress();
                                downloadStatusList.add(downloadStatus);
                            }
                            if (!downloadStatusList.isEmpty()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != netListener) {
                                            netListener.onSuccess(downloadStatusList);
                                        }
                                    }
                                });
                            }
                        } else {
                            LOG.I(TAG, "There are currently no download or install tasks");
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the other task calls it needs an already connected client and returns silently
     * otherwise. If a stub is already stored for the package, the old one is unregistered first,
     * and the new registration runs from that unregister's result callback, whatever its status.
     */
    public void registerDownloadCallback(final String packageName, final NetListener<DownloadStatus> netListener) {
        if (!checkClient()) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                RegisterDownloadCallbackIPCRequest downloadCallbackIPCRequest = new RegisterDownloadCallbackIPCRequest();
                downloadCallbackIPCRequest.setPackageName(packageName);

                // 实现IDownloadCallback方法的实例
                final IDownloadCallback.Stub downloadCallback = new IDownloadCallback.Stub() {
                    @Override
                    public void refreshAppStatus(String packageName, int appType, int status, int progress) throws RemoteException {
                        LOG.I(TAG, "refreshAppStatus packageName:" + packageName + ",appType:" + appType + ",status:" + status + ",progress:" + progress);
                        final DownloadStatus downloadStatus = new DownloadStatus();
                        downloadStatus.packageName = packageName;
                        downloadStatus.appType = appType;
                        downloadStatus.status = status;
                        downloadStatus.progress = progress;
                        downloadStatus.finalStatus = transAppStatus(appType, status);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != netListener) {
                                    netListener.onSuccess(downloadStatus);
                                }
                            }
                        });
                    }

                    @Override
                    public String getDownloadRegisterKey() throws RemoteException {
                        return "TestDemoRegisterKey";
                    }
                };

                downloadCallbackIPCRequest.setCallback(downloadCallback);
                if (null == agdApiClient) {
                    return;
                }
                PendingResult<RegisterDownloadCallbackIPCRequest, TaskOperationResponse> pendingResult = AgdApi.registerDownloadCallback(agdApiClient, downloadCallbackIPCRequest);
                pendingResult.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                    @Override
                    public void onResult(Status<TaskOperationResponse> result) {
                        LOG.I(TAG, "registerDownloadCallback onResult:" + result.getStatusCode());
                        // The stub is stored only on status 0, so a failed registration leaves
                        // nothing for unregisterDownloadCallback to send back.
                        if (result.getStatusCode() == 0) {
                            mDownloadCallbackMap.put(packageName, downloadCallback);
                        }
                    }
                });
            }
        };

        if (mDownloadCallbackMap.get(packageName) != null) {
            unregisterDownloadCallback(packageName, r);
        } else {
            r.run();
        }
    }

    /**
     * Maps a package name to its registered stub, and the same stub instance is passed back when
     * unregistering. A concurrent map is used because result callbacks and callers touch it
     * without a common lock.
     */
    public ConcurrentHashMap<String, IDownloadCallback.Stub> mDownloadCallbackMap = new ConcurrentHashMap<>();

    /**
     * Uses the default slot with a count of 10.
     */
    public void requestQuery(NetListener<List<AdInfos>> netListener) {
        LOG.I(TAG, "requestQuery");
        requestQuery(netListener, DEFAULT_AGS_SLOTID, DEFAULT_AGS_AD_COUNT);
    }

    /**
     * Hands the raw response text to the listener instead of parsed ads. Body and header are built
     * inside the runnable, so when a token has to be fetched first, getHeader reads the new token.
     */
    public void requestQuery2(final NetListener<String> netListener, final String slotId, final int adCount) {
        LOG.I(TAG, "requestQuery");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestQueryReal2(netListener, getPostData(slotId, adCount), getHeader());
            }
        };
        if (checkToken()) {
            runnable.run();
        } else {
            requestToken(runnable, netListener);
        }
    }

    /**
     * Sends requestBean and header exactly as given; unlike the parsed-ads variant it neither
     * refreshes device fields nor supplies a default header, so a null header is passed through.
     */
    public void requestQuery2(final NetListener<String> netListener, final QueryRequestBean requestBean, final Map<String, String> header) {
        LOG.I(TAG, "requestQuery");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestQueryReal2(netListener, requestBean, header);
            }
        };
        if (checkToken()) {
            runnable.run();
        } else {
            requestToken(runnable, netListener);
        }
    }

    /**
     * Same token-first flow as requestQuery2, but the result is the parsed and filtered ad list.
     */
    public void requestQuery(final NetListener<List<AdInfos>> netListener, final String slotId, final int adCount) {
        LOG.I(TAG, "requestQuery");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestQueryReal(netListener, getPostData(slotId, adCount), getHeader());
            }
        };
        if (checkToken()) {
            runnable.run();
        } else {
            requestToken(runnable, netListener);
        }
    }

    /**
     * Before sending, it overwrites device id, model, OAID and unique id in the supplied
     * DeviceInfo, adds media info when absent and builds a header from the current token when none
     * is given; these changes land in the caller's bean.
     */
    public void requestQuery(final NetListener<List<AdInfos>> netListener, final QueryRequestBean requestBean, final Map<String, String> header) {
        LOG.I(TAG, "requestQuery");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QueryRequestBean postData = requestBean;
                if (postData != null) {
                    DeviceInfo deviceInfo = postData.getDeviceInfo();
                    if(deviceInfo != null){
                        deviceInfo.setDeviceId(DeviceInfor.getDeviceId());
                        deviceInfo.setDeviceModel(DeviceInfor.mModelNumber);
                        deviceInfo.setOaid(DeviceInfor.getOaid());
                        deviceInfo.setUdid(getUniqueID());
                    }
                    if(postData.getMediaInfo() == null){
                        postData.setMediaInfo(getMediaInfo());
                    }
                }

                requestQueryReal(netListener, postData, header != null ? header : getHeader());
            }
        };
        if (checkToken()) {
            runnable.run();
        } else {
            requestToken(runnable, netListener);
        }
    }

    /**
     * In basic service mode it fails with 102 before any token work. Otherwise it starts from
     * getPostData("none", 0), that is slot "none" with 10 ads, and lets modify override slot, page
     * and count; without slotId in requestParams, the "none" slot is sent.
     */
    public void requestQuery(final NetListener<List<AdInfos>> netListener, Map<String, Object> requestParams, final Map<String, String> header) {
        if (BasicServiceManager.isBasicServiceOn()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (netListener != null) {
                        netListener.onFail(102);
                    }
                }
            });
            return;
        }
        requestQuery(netListener, modify(getPostData("none", 0), requestParams), header);
    }

    /**
     * The basic service check repeats here because this also runs later from a token callback.
     * Each request gets its own QueryHttpListener that parses, filters and delivers the ads, so
     * concurrent queries keep separate results; an exception while sending is only logged, and no
     * listener call follows.
     */
    private void requestQueryReal(final NetListener<List<AdInfos>> netListener, final QueryRequestBean requestBean, Map<String, String> header) {
        if (BasicServiceManager.isBasicServiceOn()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (netListener != null) {
                        netListener.onFail(-1);
                    }
                }
            });
            LOG.D(TAG, "requestQueryReal: 基础服务模式不显示广告");
            return;
        }
        LOG.I(TAG, "requestQueryReal");
        LOG.D(TAG, "requestQueryReal: 请求参数：" + (requestBean == null ? "null" : requestBean.toString()));
        try {
            QueryHttpListener httpListener = new QueryHttpListener(this, requestBean, netListener);
            PluginRely.postUrlString(false, URL_QUERY, httpListener, null, JSON.toJSONString(requestBean), header);
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
    }

    /**
     * Event 0 maps to onFail(-1) and event 5 hands the result to onSuccess as a String; other
     * event ids are ignored, and the listener is not called for them.
     */
    private void requestQueryReal2(final NetListener<String> netListener, final QueryRequestBean requestBean, Map<String, String> header) {
        if (BasicServiceManager.isBasicServiceOn()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (netListener != null) {
                        netListener.onFail(-1);
                    }
                }
            });
            LOG.D(TAG, "requestQueryReal: 基础服务模式不显示广告");
            return;
        }

        LOG.I(TAG, "requestQueryReal");
        try {
            PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int instanceID, Object result, Object... extras) {
                    LOG.I(TAG, "requestQueryReal——result：" + instanceID + " # " + result);
                    if (instanceID == 0) { //fail
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (netListener != null) {
                                    netListener.onFail(-1);
                                }
                            }
                        });
                    } else if (instanceID == 5) { //success
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (netListener != null) {
                                    netListener.onSuccess((String) result);
                                }
                            }
                        });
                    }
                }
            };
            PluginRely.postUrlString(false, URL_QUERY, httpListener, null, JSON.toJSONString(requestBean), header);
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
    }

    /**
     * Reads validToken at call time, so it has to run after the token is in place, which is why
     * the query runnables call it from inside.
     */
    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + validToken);
        header.put("client_id", "YOUR_AGD_CLIENT_ID");
        header.put("Content-Type", "application/json");
        return header;
    }

    /**
     * Goes through the network check like a new download. The listener receives onSuccess(null)
     * for status 0 and onFail with any other status code.
     */
    public void resumeDownloadTask(final String packageName, final NetListener netListener) {
        checkNetDownload(new Runnable() {
            @Override
            public void run() {
                checkClientAndRun(new Runnable() {
                    @Override
                    public void run() {
                        if (null == agdApiClient) {
                            return;
                        }
                        // 继续下载
                        ResumeTaskIPCRequest resumeTaskIPCRequest = new ResumeTaskIPCRequest();
                        resumeTaskIPCRequest.setPackageName(packageName);
                        PendingResult<ResumeTaskIPCRequest, TaskOperationResponse> pendingResult = AgdApi.resumeTask(agdApiClient, resumeTaskIPCRequest);
                        pendingResult.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                            @Override
                            public void onResult(Status<TaskOperationResponse> result) {
                                LOG.I(TAG, "resumeDownloadTask onResult:" + result.getStatusCode());
                                // Both outcomes are posted, so onSuccess and onFail run on the
                                // main thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != netListener) {
                                            if (0 == result.getStatusCode()) {
                                                netListener.onSuccess(null);
                                            } else {
                                                netListener.onFail(result.getStatusCode());
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same flow split into ResumeDownloadTaskRunnable, ResumeTaskRunnable and
     * ResumeTaskResultCallback; its success value is the package name instead of null.
     */
    public void resumeDownloadTask2(String packageName, NetListener<String> listener) {
        checkNetDownload(new ResumeDownloadTaskRunnable(this, packageName, listener));
    }

    /**
     * Posts a client-credentials JSON body to URL_TOKEN. On event 5 with an access_token and a
     * positive expires_in, the expiry is stored as elapsedRealtime plus expires_in times 1000, and
     * runnable runs right away on the HTTP callback thread. A reply missing either field leaves
     * the token unset and calls neither runnable nor listener. Event 0 posts onFail(-1).
     */
    private void requestToken(Runnable runnable, final NetListener netListener) {
        if (BasicServiceManager.isBasicServiceOn()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (netListener != null) {
                        netListener.onFail(-1);
                    }
                }
            });
            return;
        }
        LOG.I(TAG, "requestToken");
        try {
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");

            JSONObject param = new JSONObject();
            param.put("grant_type", "client_credentials");
            param.put("client_id", "YOUR_AGD_CLIENT_ID");
            param.put("client_secret", "YOUR_AGD_CLIENT_SECRET");
            param.put("useJwt", 0);
            param.put("service_code", "sqtring");

            PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int instanceID, Object result, Object... extras) {
                    LOG.I(TAG, "requestToken——result：" + instanceID);
                    if (instanceID == 5) { //success
                        if (result instanceof String) {
                            JSONObject jsonObject = JSON.parseObject((String) result);
                            if (jsonObject != null) {
                                String access_token = jsonObject.getString("access_token");
                                long expires_in = jsonObject.getLongValue("expires_in");
                                if (!TextUtils.isEmpty(access_token) && expires_in > 0) {
                                    tokenExpiredTime = SystemClock.elapsedRealtime() + expires_in * 1000;
                                    validToken = access_token;
                                    LOG.I(TAG, "requestToken——ok：");
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                }
                            }
                        }
                        // Cleared only after runnable has run, so a requestToken call made from
                        // inside runnable still sees a request in flight.
                        isRequestToken = false;
                    } else if (instanceID == 0) { //fail
                        isRequestToken = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (netListener != null) {
                                    netListener.onFail(-1);
                                }
                            }
                        });
                    }
                }
            };

            // A caller arriving while a request is in flight gets onFail(-1) synchronously on its
            // own thread, not through handler, and its runnable is dropped.
            if (isRequestToken) {
                if(netListener != null){
                    netListener.onFail(-1);
                }
                return;
            }
            isRequestToken = true;
            PluginRely.postUrlString(false, URL_TOKEN, httpListener, null, param.toString(), header);
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
    }

    /**
     * Affects only requests that getPostData builds afterwards.
     */
    public void setIp(String ip) {
        this.mIp = ip;
    }

    /**
     * Without a connected client it just forgets the stored stub and returns without running
     * runnable. With one, it sends the stored stub back, removes it from the map only on status 0,
     * and runs runnable after any result; with no stub stored it does nothing and runnable never
     * runs.
     */
    public void unregisterDownloadCallback(final String packageName, final Runnable runnable) {
        if (!checkClient() || agdApiClient == null) {
            mDownloadCallbackMap.remove(packageName);
            return;
        }

        if (mDownloadCallbackMap.get(packageName) != null) {
            UnregisterDownloadCallbackIPCRequest unregisterDownloadCallbackIPCRequest = new UnregisterDownloadCallbackIPCRequest();
            unregisterDownloadCallbackIPCRequest.setPackageName(packageName);
            unregisterDownloadCallbackIPCRequest.setCallback(mDownloadCallbackMap.get(packageName));
            PendingResult<UnregisterDownloadCallbackIPCRequest, TaskOperationResponse> rsp = AgdApi.unregisterDownloadCallback(agdApiClient, unregisterDownloadCallbackIPCRequest);
            rsp.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                @Override
                public void onResult(Status<TaskOperationResponse> result) {
                    LOG.I(TAG, "unregisterDownloadCallback onResult:" + result.getStatusCode());
                    if (result.getStatusCode() == 0) {
                        mDownloadCallbackMap.remove(packageName);
                    }
                    if (null != runnable) {
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Sends one unregister per stored stub and clears the map right after sending, without
     * waiting; the results are only logged, and the map ends up empty whatever they are.
     */
    public void unregisterDownloadCallbacks() {
        if (!checkClient() || agdApiClient == null) {
            mDownloadCallbackMap.clear();
            return;
        }
        if (!mDownloadCallbackMap.isEmpty()) {
            for (Entry<String, IDownloadCallback.Stub> entry : mDownloadCallbackMap.entrySet()) {
                UnregisterDownloadCallbackIPCRequest unregisterDownloadCallbackIPCRequest = new UnregisterDownloadCallbackIPCRequest();
                unregisterDownloadCallbackIPCRequest.setPackageName(entry.getKey());
                unregisterDownloadCallbackIPCRequest.setCallback(entry.getValue());
                PendingResult<UnregisterDownloadCallbackIPCRequest, TaskOperationResponse> rsp = AgdApi.unregisterDownloadCallback(agdApiClient, unregisterDownloadCallbackIPCRequest);
                rsp.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                    @Override
                    public void onResult(Status<TaskOperationResponse> result) {
                        LOG.I(TAG, "unregisterDownloadCallbacksss onResult:" + result.getStatusCode());
                    }
                });
            }
            mDownloadCallbackMap.clear();
        }
    }

    /**
     * finalStatus carries the raw status code unless it is 0, which becomes
     * DOWNLOAD_STATUS_DOWNLOAD_CANCEL; for example 0 gives 3 and 10 gives 10. The listener always
     * gets onSuccess, and it is called directly inside the result callback instead of being posted
     * to handler.
     */
    public void cancelDownloadTask(final String packageName, final NetListener<DownloadStatus> listener) {
        checkClientAndRun(new Runnable() {
            @Override
            public void run() {
                if (null == agdApiClient) {
                    return;
                }
                //下载取消
                CancelTaskIPCRequest cancelTaskIPCRequest = new CancelTaskIPCRequest();
                cancelTaskIPCRequest.setPackageName(packageName);
                PendingResult<CancelTaskIPCRequest, TaskOperationResponse> pendingResult = AgdApi.cancelTask(agdApiClient, cancelTaskIPCRequest);
                pendingResult.setResultCallback(new ResultCallback<TaskOperationResponse>() {
                    @Override
                    public void onResult(Status<TaskOperationResponse> result) {
                        if (result == null) {
                            return;
                        }
                        LOG.I(TAG, "cancelDownloadTask onResult:" + result.getStatusCode());
                        if (listener != null) {
                            DownloadStatus downloadStatus = new DownloadStatus();
                            downloadStatus.finalStatus = result.getStatusCode();
                            if (result.getStatusCode() == 0) {
                                downloadStatus.finalStatus = DOWNLOAD_STATUS_DOWNLOAD_CANCEL;
                            }
                            listener.onSuccess(downloadStatus);
                        }
                    }
                });
            }
        });
    }

    /**
     * 上报点击
     */
    public static void clickUrl(String clickUrl, String clickType) {
        // Example: with clickType "1", "a=__CLICKTYPE__&b=__EXTINFO__" becomes "a=1&b=". The GET
        // result is only logged, so the caller learns nothing about success or failure.
        if (!TextUtils.isEmpty(clickUrl)) {
            String url = clickUrl.replace("__CLICKTYPE__", clickType);
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("__EXTINFO__", "");
            }
            LOG.I(TAG, "clickUrl: " + url);
            PluginRely.getUrlString(false, url, new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int instanceID, Object result, Object... extras) {
                    LOG.I(TAG, "clickUrl eventType: " + instanceID + ", data: " + result);
                }
            }, null);
        }
    }

    /**
     * 上报展示
     */
    public static void showUrl(String showUrl, long time) {
        if (!TextUtils.isEmpty(showUrl)) {
            // Example: time 1500 turns "t=__TIME__" into "t=1500", and __EXTINFO__ is emptied;
            // like clickUrl, the result is only logged.
            String url = showUrl.replace("__TIME__", String.valueOf(time));
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("__EXTINFO__", "");
            }
            LOG.I(TAG, "showUrl: " + url);
            PluginRely.getUrlString(false, url, new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int instanceID, Object result, Object... extras) {
                    LOG.I(TAG, "showUrl eventType: " + instanceID + ", data: " + result);
                }
            }, null);
        }
    }

    /**
     * 跳转APP  优先跳转deepLink,其次打开wapUrl
     */
    public static boolean openDeepLinkOrWapUrl(String deepLink, String wapUrl) {

        LOG.I(TAG, "deepLink: " + deepLink);
        LOG.I(TAG, "wapUrl: " + wapUrl);

        boolean isSuccess = false;

        // The deep link is used only when it parses with a scheme and ApkUtils.isInstall accepts
        // the intent; any exception is caught, and the code falls through to the wap URL.
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                Uri uri = Uri.parse(deepLink);
                if (!TextUtils.isEmpty(uri.getScheme())) {
                    Intent goIntent = new Intent(Intent.ACTION_VIEW, uri);
                    if (ApkUtils.isInstall(APP.getAppContext(), goIntent)) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the Activity is started from
                        // the application context, not from an Activity.
                        goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        APP.getAppContext().startActivity(goIntent);
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {
                LOG.E("openApp: wake app Exception ", e.getMessage());
            }
        }

        // The wap URL branch returns true as soon as it hands the URL to PluginRely, without
        // checking the outcome; with both values empty, false is returned.
        if (!isSuccess && !TextUtils.isEmpty(wapUrl)) {
            PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), wapUrl, null);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * 单个应用状态值映射为自定义的下载状态
     */
    public static final int DOWNLOAD_STATUS_INIT = -99999;
    public static final int DOWNLOAD_STATUS_DOWNLOAD = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOAD_FAIL = 2;
    public static final int DOWNLOAD_STATUS_DOWNLOAD_CANCEL = 3;
    public static final int DOWNLOAD_STATUS_PAUSED = 4;
    public static final int DOWNLOAD_STATUS_INSTALLING = 5;
    public static final int DOWNLOAD_STATUS_INSTALLED = 6;
    public static final int DOWNLOAD_STATUS_INSTALL_FAIL = 7;
    public static final int DOWNLOAD_STATUS_WAIT_INSTALL = 8;
    /**
     * Maps a status type and status pair to the constants above. For type 2, status 2 gives 1, 6
     * gives 4, 3 gives 3, and 0 or 1 gives 0. For type 1, status 0 gives 8, 1 gives 5, 2 gives 6,
     * and -1 or -2 gives 7. Every other pair, type 0 included, yields DOWNLOAD_STATUS_INIT,
     * -99999.
     */
    public static int transAppStatus(int appStatusType, int status) {
        if (appStatusType == 2){
            if (status == 2){
                return DOWNLOAD_STATUS_DOWNLOADING;
            }else if (status == 6){
                return DOWNLOAD_STATUS_PAUSED;
            }else if (status == 3){
                return DOWNLOAD_STATUS_DOWNLOAD_CANCEL;
            }else if (status == 0 || status == 1){
                return DOWNLOAD_STATUS_DOWNLOAD;
            }
        }else if (appStatusType == 1){
            if (status == 0){
                return DOWNLOAD_STATUS_WAIT_INSTALL;
            }else if (status == 1){
                return DOWNLOAD_STATUS_INSTALLING;
            }else if (status == 2){
                return DOWNLOAD_STATUS_INSTALLED;
            }else if (status == -1 || status == -2){
                return DOWNLOAD_STATUS_INSTALL_FAIL;
            }
        }
        return DOWNLOAD_STATUS_INIT;
    }
}
