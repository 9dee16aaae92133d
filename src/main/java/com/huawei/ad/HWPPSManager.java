/*
 * Singleton bridge between a welfare web page and native ad SDKs: the page sends JSON actions to
 * parseAppDispatchAction. Those actions load PPS native ads, forward AGD show and click reports,
 * launch or download apps, and answer through JavaScript callbacks. The page first registers
 * callback function names per position code. Loaded ads are then cached in mApps and
 * mDispatchAppInfos, and results, download status and install checks are delivered by evaluating
 * those names in the stored web view. Display reports run in two stages, show-start and then
 * impression 500 ms later, and release with the owning web view's hash code resets the shared
 * state.
 */
package com.huawei.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.ad.bean.ImageInfoWrapper;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.bean.VideoInfoWrapper;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.torbedor.iReader.DB.AdSPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdIdBean;
import unnamed.ApkUtils;
import unnamed.BasicServiceManager;
import unnamed.FreeModeController;
import unnamed.JsBridge2;
import unnamed.LogUtils;

/**
 * Holds state shared by every page through getInstance. The maps start null or empty and are
 * filled lazily by the action handlers, so most readers check for null or emptiness before use.
 */
public class HWPPSManager {

    public static final String TAG = "HWPPSManager";
    /**
     * Overwritten from the actId query parameter of the page URL when GetApp arrives.
     * getQueryParameter yields null when that parameter is absent, and getActId maps that back to
     * none.
     */
    public String mActId = "none";
    /**
     * 记录上一个应用场景位置id
     */
    public String mPosCode = "none";
    /**
     * Ad id sent with the aggregate PPS show report; it changes only through setAppId.
     */
    public String mPPSAdId = "none";
    public String mButtonText = "安装"; // 页面按钮文件显示

    public static final String KEY_APP_SOURCE = "appSource";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_AD_CLICKType = "clickType";

    public static final String ACTION_GET_BASIC_STATUS = "getBasicServiceState";
    public static final String KEY_ACTION = "action";

    public static final String ACTION_CLICK_HOT_ZONE = "clickHotZone";

    /**
     * Per-app record stored in mDispatchAppInfos under the ad's unique id. It holds the ad, the
     * last status string reported for it (starting as the DOWNLOAD status), and the position code
     * used to find the page's status callback.
     */
    public class WelFareApp {
        public INativeAd nativeAd;
        public String appStatus;
        public String posCode;

        public WelFareApp(INativeAd nativeAd, String appStatus, String posCode) {
            this.nativeAd = nativeAd;
            this.appStatus = appStatus;
            this.posCode = posCode;
        }
    }


    public void setAppId(String appId) {
        mPPSAdId = appId;
    }

    /**
     * Null or empty text is ignored, so the default label stays in place.
     */
    public void setButtonText(String buttonText) {
        if (!TextUtils.isEmpty(buttonText))
            mButtonText = buttonText;
    }

    /**
     * Returns the position of the most recent GetApp load, or none before any load.
     */
    public String getPosCode() {
        return mPosCode;
    }

    public static final String KEY_STATUS = "status";
    public static final String APP_STATUS_OPEN = "OPEN";
    public static final String APP_STATUS_INSTALLED = "INSTALLED";

    public static final String KEY_GET_APP_CALLBACK = "getAppCallback";

    public static final String KEY_DRAWTIME = "drawTime";

    public static final String KEY_CODE = "code";
    /**
     * 应用商店下载
     */
    public static final String KEY_APP_OPEN_APP_STORE = "appStoreDownload";

    /**
     * 打开应用
     */
    public static final String KEY_APP_OPEN_READY_CALLBACK = "appReadyCallback";
    public static final String KEY_APP_OPEN_READY = "huaweiAppOpenReady";

    /**
     * 第三方应用包名
     */
    public static final String KEY_APP_PKGNAME = "appPackageName";

    /**
     * app状态监控
     */
    public static final String KEY_APP_DISPATCH_REGISTER_CALLBACK = "RegisterAppDispatchCallback";

    /**
     * 广告位应用数
     */
    public static final String KEY_AD_COUNT = "adCount";
    /**
     * 广告应用ids集合
     */
    public static final String KEY_AD_APPS = "appIds";
    /**
     * 广告位获取应用
     */
    public static final String KEY_APP_DISPATCH_GETAPP = "GetApp";
    public static final String KEY_APPID = "appId";
    /**
     * pps广告媒体上报事件
     */
    public static final String KEY_APP_DISPATCH_REPORT_EVENT = "ppsShowStart";
    /**
     * 广告上送showUrl
     */
    public static final String KEY_APP_DISPATCH_SHOWURL = "showUrl";
    public static final String KEY_SHOW_APPS_ID = "showAppsId";

    /**
     * 广告上送clickUrl
     */
    public static final String KEY_APP_DISPATCH_CLICKURL = "clickUrl";
    /**
     * 下载应用
     */
    public static final String KEY_APP_DISPATCH_DOWNLOAD = "Download";
    /**
     * 取消下载
     */
    public static final String KEY_APP_CANCEL_DOWNLOAD = "cancelDownload";
    /**
     * 暂停下载
     */
    public static final String KEY_APP_DISPATCH_PAUSE = "Pause";
    /**
     * 打开应用
     */
    public static final String KEY_APP_DISPATCH_OPEN = "Open";

    /**
     * 关闭签到弹窗
     */
    public static final String KEY_APP_CLOSE_SIGN_DIALOG = "signInPopupClose";
    /**
     * 注册onPause回调
     */
    public static final String KEY_APP_REGISTEONPAGERESUME = "registeOnPagePause";
    /**
     * 下载提示弹窗
     */
    public static final String KEY_APP_DISPATCH_DOWNPOPUP = "DownPopUp";
    /**
     * 更新转盘数据
     */
    public static final String KEY_APP_DISPATCH_UPDATEWHEELDRAWTIME = "UpdateWheelDrawTime";

    /**
     * 传递广告相关信息
     */
    public static final String KEY_APP_REPORT_MESSAGE = "reportMsg";

    /**
     * 获取六要素信息
     */
    public static final String KEY_APP_SIX_ELEMENTS_INFO = "openADMessage";
    public String reportMsgAGD;
    /**
     * 抽奖次数
     */
    public int mRaffleTimes;
    public static final String SOURCE_PPS = "HWAD";

    /**
     * isFusion reports true only when the first ad source for a position has exactly this source
     * value and a non-empty app id list.
     */
    public static final String SOURCE_FUSION = "HWAD_FUSION";

    /**
     * 应用状态
     */
    public static final String APP_STATUS_INSTALLING = "INSTALLING";
    public static final String APP_STATUS_WAITING = "WAITING";
    public static final String APP_STATUS_PAUSE = "PAUSE";
    public static final String APP_STATUS_DOWNLOAD = "DOWNLOAD";
    public static final String APP_STATUS_DOWNLOADING = "DOWNLOADING";

    public final HashMap<String, ArrayList<String>> mLoadedAdsPackage = new HashMap<>();

    /**
     * key为广告位
     */
    public HashMap<String, HashMap<String, String>> mCallbacks;

    private HWPPSManager() {
    }

    /**
     * Weak link to the page that first sent an action. setWebViewReference never replaces it, so
     * later pages' replies go to this one until release sets it to null. Because the link is weak,
     * get() can return null once the view is collected, and performCallback checks for that.
     */
    public WeakReference<AbsDownloadWebView> mWebViewReference;

    /**
     * 保存Pps广告
     */
    public HashMap<String, HashMap<String, INativeAd>> mApps;

    /**
     * 保存h5目的端信息
     */
    public HashMap<String, WelFareApp> mDispatchAppInfos;

    /**
     * agd h5上报数据
     */
    public final Map<String, HashMap<String, H5APPData>> agdDataMapByAppId = new HashMap<>();
    /**
     * Emptied by release together with agdDataMapByAppId. Lookups in this class go through the
     * app-id map, keyed first by position code and then by app id.
     */
    public final Map<String, HashMap<String, H5APPData>> agdDataMapByPkgName = new HashMap<>();

    /**
     * Lazy holder idiom: INSTANCE is built when HWAppDispatchHolder is first initialised, which
     * the JVM does once, on the first call.
     */
    public static final HWPPSManager getInstance() {
        return HWAppDispatchHolder.INSTANCE;
    }

    public String getActId() {
        // TextUtils.isEmpty covers both null and empty, so a page URL without actId still yields
        // none here.
        if (TextUtils.isEmpty(mActId)) {
            return "none";
        } else {
            return mActId;
        }
    }

    public static class HWAppDispatchHolder {
        public static final HWPPSManager INSTANCE = new HWPPSManager();
    }

    public int getRaffleTimes() {
        return mRaffleTimes;
    }

    private void clearAppDispatchData() {
        if (mDispatchAppInfos != null && !mDispatchAppInfos.isEmpty()) {
            // Removal goes through the iterator, so the map can shrink while it is being walked.
            // Only apps whose SDK status is still DOWNLOAD are dropped; downloading, paused or
            // installed ones remain for getInativeAd and getPackageName.
            for (Iterator<Map.Entry<String, WelFareApp>> iterator = mDispatchAppInfos.entrySet().iterator(); iterator.hasNext(); ) {
                WelFareApp status = iterator.next().getValue();
                if (IHiAdManager.getInstance().getAppStatus(status.nativeAd) == AppStatus.DOWNLOAD) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 缓存客户端传递的回调参数
     */
    private void cacheToMap(JSONObject json) {
        LOG.D(TAG, "cacheToMap: json: " + json);
        // A null json leaves mCallbacks untouched, but mCallbacks is created even when the code
        // turns out to be empty.
        if (json == null) return;
        if (mCallbacks == null) {
            mCallbacks = new HashMap<>();
        }
        // code is the position code; every callback lookup elsewhere uses it as the key.
        String key = json.optString(KEY_CODE, "");
        if (TextUtils.isEmpty(key)) return;
        // First registration wins: a code already present keeps its original names until release
        // clears mCallbacks, so re-registering with other names has no effect.
        if (!mCallbacks.containsKey(key)) {
            String getAppCallback = callbackName(json.optString(KEY_GET_APP_CALLBACK, ""));
            HashMap<String, String> method = new HashMap<>();
            method.put(KEY_GET_APP_CALLBACK, getAppCallback);
            // The status name arrives as appStatusCallback but is stored under
            // KEY_APP_DISPATCH_REGISTER_CALLBACK, and the open-ready name is stored under
            // KEY_APP_OPEN_READY, which are the keys the senders read.
            String status = callbackName(json.optString("appStatusCallback", ""));
            method.put(KEY_APP_DISPATCH_REGISTER_CALLBACK, status);
            String appOpenReady = callbackName(json.optString(KEY_APP_OPEN_READY_CALLBACK, ""));
            method.put(KEY_APP_OPEN_READY, appOpenReady);
            mCallbacks.put(key, method);
        }
    }

    /**
     * 回调方法名须为函数名或以点分隔的函数路径
     */
    private static String callbackName(String name) {
        // Accepts one identifier or a dot-separated path of identifiers, each starting with a
        // letter, underscore or dollar sign. For example, app.onStatus and $cb pass, while a.b(),
        // 1cb and a..b become empty. The name is spliced into javascript: URLs, so anything else
        // is reduced to an empty string.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*") ? name : "";
    }


    /**
     * agd apk上报数据
     */
    public void performAGDAPPStatusCallback(AppStatus status, H5APPData channelData, int progress) {
        LOG.D("WebFragment", "performAGDAPPStatusCallback 设置状态");
        // The payload carries the app id, package, name, status text and download progress taken
        // from the AGD channel data.
        if (status == null || channelData == null) return;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("appId", channelData.getAppId());
        jsonObject.put("packageName", channelData.getPackageName());
        jsonObject.put("appName", channelData.getAppName());
        jsonObject.put("appStatus", status.toString());
        jsonObject.put("progress", progress);
        // Callbacks are found by the channel data's position code. Without an entry the script is
        // still sent, with an empty function name before the parentheses.
        HashMap<String, String> hashMap = mCallbacks.get(channelData.getPosCode());
        String callBackMethod = "javascript:";
        if (null != hashMap) {
            callBackMethod += hashMap.get(KEY_APP_DISPATCH_REGISTER_CALLBACK);
        }
        callBackMethod += "(" + jsonObject.toJSONString() + ")";
        // arg1 is 1 only for INSTALLED. Message 14002 carries the finished script, e.g.
        // javascript:cb({...}), in obj for the app's handler.
        int complete = AppStatus.INSTALLED == status ? 1 : 0;
        Message msg = new Message();
        msg.what = 14002;
        msg.obj = callBackMethod;
        msg.arg1 = complete;
        APP.sendMessage(msg);
    }

    /*应用下载状态回调*/
    public void performStatusCallback(String status, AppInfo info, String pkg) {
        LOG.D("WebFragment", "performStatusCallback: 下载状态回调");
        // Status events are dropped until at least one ad record exists and the page has
        // registered callbacks.
        if (mDispatchAppInfos == null || mDispatchAppInfos.isEmpty() || mCallbacks == null || mCallbacks.isEmpty() || info == null)
            return;
        LOG.D("WebFragment", "performStatusCallback " + status + " 应用：" + info.getAppName());
        // pkg is matched against the unique-id keys written by saveAppDispatchNativeAd, and it is
        // echoed to the page as appId.
        if (mDispatchAppInfos.containsKey(pkg)) {
            LOG.D("WebFragment", "performStatusCallback 设置状态");
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("appId", pkg);
            jsonObject.put("packageName", info.getPackageName());
            jsonObject.put("appName", info.getAppName());
            jsonObject.put("appStatus", status);
            String callBackMethod = "";
            WelFareApp app = mDispatchAppInfos.get(pkg);
            if (app != null) {
                HashMap<String, String> hashMap = mCallbacks.get(app.posCode);
                if (null != hashMap) {
                    callBackMethod = hashMap.get(KEY_APP_DISPATCH_REGISTER_CALLBACK);
                }
                // Keeps the latest status on the shared record, so it survives across later events
                // for the same app.
                app.appStatus = status;
            }
            callBackMethod = "javascript:" + callBackMethod + "(" + jsonObject.toJSONString() + ")";
            // complete is derived from the status string, e.g. INSTALLED gives 1 and DOWNLOADING
            // gives 0. It is sent to the handler in arg1.
            int complete = APP_STATUS_INSTALLED.equals(status) ? 1 : 0;
            jsonObject.put("complete", complete);
            Message msg = new Message();
            msg.what = 14002;
            msg.obj = callBackMethod;
            msg.arg1 = complete;
            APP.sendMessage(msg);
        }
    }

    /**
     * True for any non-zero draw count, negatives included, as last set by the UpdateWheelDrawTime
     * action; release resets it to 0.
     */
    public boolean isShowDialog() {
        return mRaffleTimes != 0;
    }


    /**
     * 数据解析
     */
    private AdIdBean.AdSource getAdKeyByPosition(String posCode) {
        // Reads the JSON cached for posCode in AdSPHelper and returns the first ad source of the
        // rule list stored under that same posCode. Any missing level along that path gives null.
        String result = AdSPHelper.getInstance().getString(posCode, "");
        AdIdBean adIdBean = JSON.parseObject(result, AdIdBean.class);
        if (adIdBean != null && adIdBean.getBody() != null) {
            Map<String, ArrayList<AdIdBean.AdSource>> rule = adIdBean.getBody().getRule();
            if (rule != null) {
                ArrayList<AdIdBean.AdSource> source = rule.get(posCode);
                if (source != null && source.size() > 0) {
                    return source.get(0);
                }
            }
        }
        return null;
    }


    private AdIdBean.AdSource getAdKey(String key) {
        // Builds a two-id source. The first id depends only on free mode, and the second depends
        // on the key and free mode. hwDownLoadLadder and rechargeFinish give type new, and every
        // other key gives type old. For example, rechargeFinish outside free mode yields ids
        // [p96w7ruwl1, r3g6on3cpp] with type new.
        boolean isFreeMode = FreeModeController.getInstance().isCurrentFreeMode();
        String newAdKey = isFreeMode ? "j26zg8ln41" : "p96w7ruwl1";
        String oldAdKey;

        String type = "new";
        if ("hwDownLoadLadder".equals(key)) {
            oldAdKey = isFreeMode ? "x4qdwcr20z" : "t3yjpp9kl5";
        } else if ("rechargeFinish".equals(key)) {
            oldAdKey = "r3g6on3cpp";
        } else {
            oldAdKey = isFreeMode ? "g3o13qfy0i" : "f11bggbtuz";
            type = "old";
        }

        AdIdBean.AdSource adSource = new AdIdBean.AdSource();
        adSource.setType(type);
        ArrayList<String> ids = new ArrayList<>();
        Collections.addAll(ids, newAdKey, oldAdKey);
        adSource.setAppId(ids);

        return adSource;
    }

    private void loadAppDispatchNativeAd(String fromSource, final String posCode, final int count, final String adkey) {
        // Records this as the last position. The show reports send mPosCode rather than the
        // position code they received.
        mPosCode = posCode;
        NativeAdListener listener = new NativeAdListener() {

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
                // The web view is resolved when the SDK answers, not when the request was made.
                // After release the reference is null, and the result is dropped inside
                // callBackPPSNativeAdData.
                callBackPPSNativeAdData(mWebViewReference == null ? null : mWebViewReference.get(), ads, adkey, posCode);
            }


            @Override
            public void onAdFailed(int errorCode) {
                callBackPPSNativeAdDataFail(mWebViewReference == null ? null : mWebViewReference.get(), errorCode, posCode);
            }
        };

        // Loads by adkey alone; callBackPPSNativeAdData later takes the ad list stored under the
        // same adkey.
        HWAdUtil.loadNativeAd(listener, adkey);
    }

    /**
     * 广告源是否为融合
     */
    private boolean isFusion(String posCode) {
        // Runs the same lookup as getAdKeyByPosition, but any parse exception or missing level
        // returns false instead of propagating.
        String jsonData = AdSPHelper.getInstance().getString(posCode, "");
        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }
        try {
            AdIdBean adIdBean = JSON.parseObject(jsonData, AdIdBean.class);
            if (adIdBean == null) {
                return false;
            }
            if (adIdBean.getBody() == null) {
                return false;
            }
            Map<String, ArrayList<AdIdBean.AdSource>> rule = adIdBean.getBody().getRule();
            if (rule == null) {
                return false;
            }
            ArrayList<AdIdBean.AdSource> sourceArrayList = rule.get(posCode);
            if (sourceArrayList == null || sourceArrayList.isEmpty()) {
                return false;
            }
            AdIdBean.AdSource adSource = sourceArrayList.get(0);
            if (adSource != null) {
                String source = adSource.getSource();
                if (!TextUtils.isEmpty(source)) {
                    if (SOURCE_FUSION.equals(source)) {
                        List<String> appIds = adSource.getAppId();
                        if (appIds != null && !appIds.isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "loadAppDispatchNativeAd: " + e.getMessage());
            return false;
        }

        return false;
    }

    private void reportPPSAdShowEvent(final String posCode, final org.json.JSONArray array, final int pos) {
        // Two-phase report over the ids the page says are visible. With pos 0, each ad found in
        // mApps under posCode gets a show-start record, then one aggregate show report is sent and
        // pos 1 is scheduled after 500 ms. Pos 1 records impressions and empties mApps, so a later
        // ppsShowStart returns here until GetApp caches ads again.
        if (array == null || mApps == null || mApps.isEmpty()) return;
        StringBuilder reprotAppName = new StringBuilder();
        // Ids that are not cached, or that cannot be read as strings, are skipped; each
        // JSONException is swallowed for its element only.
        for (int i = 0; i < array.length(); i++) {
            try {
                String appId = array.getString(i);
                String appName = "";
                if (mApps.containsKey(posCode)) {
                    HashMap<String, INativeAd> pps = mApps.get(posCode);
                    if (pps != null) {
                        INativeAd nativeAd = pps.get(appId);
                        if (nativeAd != null) {
                            if (pos == 0) {
                                nativeAd.recordShowStartEvent(APP.getAppContext(), null);
                                AppInfo appInfo = nativeAd.getAppInfo();
                                if (appInfo != null) {
                                    appName = appInfo.getAppName();
                                    LOG.E(TAG, "reportPPSAdShowEvent: PPS上报应用 " + appName);
                                    reprotAppName.append(appName);
                                    // Names are joined with the Chinese enumeration comma; for
                                    // example, ids [a, b] whose ads are named X and Y give X、Y.
                                    if (i < array.length() - 1) {
                                        reprotAppName.append("、");
                                    }
                                }
                            } else if (pos == 1) {
                                nativeAd.recordImpressionEvent(APP.getAppContext(), null);
                            }
                        }
                    }
                }
            } catch (JSONException ignored) {

            }

        }
        if (pos == 0) {
            // The count is the number of ids the page sent, whether or not each was found.
            HWAppDispatchManagerExtendKt.reportAdShow(mPPSAdId, reprotAppName.toString(), "pps", mPosCode, mActId, array.length());
        }
        if (pos == 1) {
            // Pos 1 ends the cycle: cached ads are dropped and nothing further is scheduled.
            if (mApps != null) {
                mApps.clear();
            }
            return;
        }
        // 延迟上报曝光事件
        APP.getCurrHandler().postDelayed(() -> {
            reportPPSAdShowEvent(posCode, array, 1);
        }, 500L);
    }

    private void reportShowUrlEvent(String posCode, JSONObject json) {
        // Here appIds holds a JSON array of H5APPUrl items. Each item that is found in the AGD
        // data for posCode has its show URL reported with the item's time.
        String jsonString = json.optString(KEY_AD_APPS);
        if (!TextUtils.isEmpty(jsonString)) {
            List<H5APPUrl> list = JSON.parseArray(jsonString, H5APPUrl.class);
            if (list != null && !list.isEmpty()) {
                StringBuilder reportAppName = new StringBuilder();
                String adId = "";
                for (int i = 0; i < list.size(); i++) {
                    H5APPUrl url = list.get(i);
                    if (agdDataMapByAppId.containsKey(posCode)) {
                        HashMap<String, H5APPData> map = agdDataMapByAppId.get(posCode);
                        if (map != null) {
                            H5APPData channelData = map.get(url.getAppId());
                            if (channelData != null) {
                                LOG.E(TAG, "reportShowUrlEvent: AGD 上报应用： " + channelData.getAppName());
                                AGDManager.showUrl(channelData.getShowUrl(), url.getTime());
                                LOG.D(TAG, "reportShowUrlEvent: reportTime: " + url.getTime());
                                reportAppName.append(channelData.getAppName());
                                if (i < list.size() - 1) {
                                    reportAppName.append("、");
                                }
                                // After the loop, adId holds the last resolved item's id, or stays
                                // empty if none resolved.
                                adId = channelData.getAdId();
                            }
                        }
                    }
                }
                // The count is the list size, including items with no cached data.
                HWAppDispatchManagerExtendKt.reportAdShow(adId, reportAppName.toString(), "ag", mPosCode, mActId, list.size());
            }
        }
    }

    /**
     * 上报点击链接
     */
    private void reportClickUrlEvent(String posCode, JSONObject json) {
        // Unlike the show report, appIds here holds a single H5APPUrl object. Its click type is
        // passed on together with the cached click URL.
        String jsonString = json.optString(KEY_AD_APPS);
        if (!TextUtils.isEmpty(jsonString)) {
            H5APPUrl url = JSON.parseObject(jsonString, H5APPUrl.class);
            if (url != null) {
                HashMap<String, H5APPData> map = agdDataMapByAppId.get(posCode);
                if (map != null) {
                    H5APPData channelData = map.get(url.getAppId());
                    if (channelData != null) {
                        AGDManager.clickUrl(channelData.getClickUrl(), url.getClickType());
                    }
                }
            }
        }
    }

    public Map<String, H5APPData> getAgdDataMapByAppId(String posCode) {
        return agdDataMapByAppId.get(posCode);
    }

    /**
     * Resolves appId in two steps. It first checks a loaded PPS ad, whose map is keyed by unique
     * id, then the AGD data under posCode. It returns null when neither source knows the id.
     */
    public String getPackageName(String posCode, String appId) {
        if (mDispatchAppInfos != null && !mDispatchAppInfos.isEmpty()) {
            WelFareApp app = mDispatchAppInfos.get(appId);
            if (app != null && app.nativeAd != null && app.nativeAd.getAppInfo() != null) {
                return app.nativeAd.getAppInfo().getPackageName();
            }
        }
        if (agdDataMapByAppId != null && agdDataMapByAppId.containsKey(posCode)) {
            HashMap<String, H5APPData> map = agdDataMapByAppId.get(posCode);
            if (map != null) {
                H5APPData data = map.get(appId);
                if (data != null) {
                    return data.getPackageName();
                }
            }
        }
        return null;
    }

    /**
     * pkgName is compared with the unique-id keys written by saveAppDispatchNativeAd; the callers
     * in this class pass the page's appId.
     */
    public INativeAd getInativeAd(String pkgName) {
        if (mDispatchAppInfos == null || mDispatchAppInfos.isEmpty()) {
            LOG.D("HWPPSManager", "getInativeAd: PPS广告数据为空");
            return null;
        }
        WelFareApp app = mDispatchAppInfos.get(pkgName);
        if (app != null) {
            return app.nativeAd;
        }
        return null;
    }

    /**
     * Handles a load answer. Only the first ad under adkey is kept: it is cached for reports and
     * dispatch, serialised for the page, bound to the enclosing PPSNativeView, and then reported
     * through the registered getAppCallback. With no web view, nothing is sent in either
     * direction.
     */
    private void callBackPPSNativeAdData(final WebView webView, final Map<String, List<INativeAd>> ads, final String adkey, final String posCode) {
        if (webView == null) return;
        if (ads != null && !ads.isEmpty()) {
            List<INativeAd> nativeAds = ads.get(adkey);
            if (nativeAds != null && !nativeAds.isEmpty()) {
                INativeAd ad = nativeAds.get(0);
                List<INativeAd> fusionAds = new ArrayList<>();
                fusionAds.add(ad);
                // Both caches are filled: mApps feeds reportPPSAdShowEvent, and mDispatchAppInfos
                // feeds status callbacks, package lookup and the app detail page.
                saveAppNativeAd(posCode, fusionAds);
                saveAppDispatchNativeAd(posCode, fusionAds);
                NativeAdWrapper wrapper = NativeAdWrapper.wrapper(ad);
                wrapper.adId = adkey;
                String json = "";

                try {
                    // Round-tripping through fastjson turns the wrapper's properties into a
                    // mutable map. The icon, video and image entries are then rebuilt, with width,
                    // height and imageType put in explicitly.
                    com.alibaba.fastjson.JSONObject nativeAdObject = JSON.parseObject(JSON.toJSONString(wrapper));
                    VideoInfoWrapper videoInfo = wrapper.getXfcVideoInfoWrapper();
                    if (videoInfo != null) {
                        // videoInfo and icon are stored as JSON text inside the object, while
                        // imageInfos and rawImageInfos stay real arrays.
                        nativeAdObject.put("videoInfo", JSON.toJSONString(videoInfo));
                    }

                    ImageInfoWrapper iconWrapper = wrapper.getXfcIcon();
                    if (iconWrapper != null) {
                        com.alibaba.fastjson.JSONObject iconObject = JSON.parseObject(JSON.toJSONString(iconWrapper));
                        iconObject.put("width", iconWrapper.width);
                        iconObject.put("height", iconWrapper.height);
                        iconObject.put("imageType", iconWrapper.imageType);
                        nativeAdObject.put("icon", iconObject.toString());
                    }

                    List<ImageInfoWrapper> infoWrappers = wrapper.getImageInfos();
                    if (infoWrappers != null) {
                        JSONArray infoArray = new JSONArray();
                        for (ImageInfoWrapper infoWrapper : infoWrappers) {
                            com.alibaba.fastjson.JSONObject infoObject = JSON.parseObject(JSON.toJSONString(infoWrapper));
                            infoObject.put("width", infoWrapper.width);
                            infoObject.put("height", infoWrapper.height);
                            infoObject.put("imageType", infoWrapper.imageType);
                            infoArray.add(infoObject);
                        }
                        nativeAdObject.put("imageInfos", infoArray);
                    }

                    if (wrapper.rawImageInfos != null && !wrapper.rawImageInfos.isEmpty()) {
                        JSONArray imageArray = new JSONArray();
                        for (ImageInfo imageInfo : wrapper.rawImageInfos) {
                            if (imageInfo != null) {
                                ImageInfoWrapper imageInfoWrapper = ImageInfoWrapper.wrapper(imageInfo);
                                com.alibaba.fastjson.JSONObject iconObject = JSON.parseObject(JSON.toJSONString(imageInfoWrapper));
                                iconObject.put("width", imageInfoWrapper.width);
                                iconObject.put("height", imageInfoWrapper.height);
                                iconObject.put("imageType", imageInfoWrapper.imageType);
                                imageArray.add(iconObject);
                            }
                        }
                        nativeAdObject.put("rawImageInfos", imageArray);
                    }

                    // These three properties are never sent to the page.
                    nativeAdObject.remove("xfcIcon");
                    nativeAdObject.remove("xfcImageInfos");
                    nativeAdObject.remove("entity");
                    json = nativeAdObject.toJSONString();
                } catch (Exception e) {
                    LOG.e(e);
                }

                // Climbs up to five ancestors looking for a PPSNativeView. If the parent chain
                // ends within the first three levels, the method returns at the null check below,
                // and the page gets neither a success nor a failure callback.
                View view = parentView(webView);
                if (!(view instanceof PPSNativeView)) {
                    view = parentView(view);
                }
                if (!(view instanceof PPSNativeView)) {
                    view = parentView(view);
                }
                if (view == null) return;
                if (!(view instanceof PPSNativeView)) {
                    view = parentView(view);
                }
                if (!(view instanceof PPSNativeView)) {
                    view = parentView(view);
                }
                // When no ancestor matched, the fallback is the PPSNativeView held by the fragment
                // of the stored CustomWebView.
                if (!(view instanceof PPSNativeView)) {
                    if (mWebViewReference != null) {
                        if (mWebViewReference.get() instanceof CustomWebView) {
                            WebFragment fragment = ((CustomWebView) mWebViewReference.get()).getFragment();
                            if (fragment != null) {
                                view = fragment.getmPPSNativeView();
                            }
                        }
                    }
                }
                if (view != null && view instanceof PPSNativeView) {
                    final PPSNativeView nativeAdView = (PPSNativeView) view;
                    final List<View> viewList = new ArrayList<>();
                    viewList.add(view);
                    // The native view itself is the only registered view for the ad; the listener
                    // set here only writes a log line.
                    nativeAdView.register(ad, viewList);
                    nativeAdView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            LOG.D(TAG, "点击了跳转热区");
                        }
                    });
                }
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("success", true);
                jsonObject.put("result", json);
                // result is the payload as a JSON string inside the outer object, so the page has
                // to parse it a second time.
                performCallback(jsonObject.toString(), posCode);
            } else {
                // -2 means the SDK answered but had no ads under adkey, and -1 means the answer
                // map was null or empty. Other codes come straight from onAdFailed.
                callBackPPSNativeAdDataFail(webView, -2, posCode);
            }
        } else {
            callBackPPSNativeAdDataFail(webView, -1, posCode);
        }
    }

    private static View parentView(View child) {
        // Returns null for a null child, or at the top of the hierarchy where the parent is not a
        // View. This lets the chained calls above run on without explicit null checks.
        return child != null && child.getParent() instanceof View ? (View) child.getParent() : null;
    }

    /**
     * Sends success false with the code through the same getAppCallback used for success, so the
     * page handles both cases in one function.
     */
    private void callBackPPSNativeAdDataFail(WebView webView, int errorCode, String posCode) {
        if (webView == null)
            return;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("success", false);
        jsonObject.put("errcode", errorCode);
        performCallback(jsonObject.toString(), posCode);
    }

    public void saveAppNativeAd(String posCode, List<INativeAd> ads) {
        // Replaces the whole ad map for posCode on each call, keyed by each ad's unique id. Ads
        // without app info are skipped, and an empty list leaves the previous map in place.
        if (ads == null || ads.size() <= 0) return;
        if (mApps == null) {
            mApps = new HashMap<>();
        }
        HashMap<String, INativeAd> map = new HashMap<>();
        for (int i = 0; i < ads.size(); i++) {
            INativeAd nativeApp = ads.get(i);
            if (nativeApp != null && nativeApp.getAppInfo() != null) {
                map.put(nativeApp.getAppInfo().getUniqueId(), nativeApp);
            }
        }
        mApps.put(posCode, map);
    }

    public void saveAppDispatchNativeAd(String posCode, List<INativeAd> ads) {
        // First entry wins: an ad already known by its unique id keeps its original record, status
        // and position code, even when it is loaded again for another position.
        if (ads != null && !ads.isEmpty()) {
            if (mDispatchAppInfos == null) {
                mDispatchAppInfos = new HashMap<>();
            }
            for (INativeAd ad : ads) {
                if (ad != null && ad.getAppInfo() != null) {
                    AppInfo info = ad.getAppInfo();
                    String packageName = info.getUniqueId();
                    if (!mDispatchAppInfos.containsKey(packageName)) {
                        mDispatchAppInfos.put(packageName, new WelFareApp(ad, AppStatus.DOWNLOAD.toString(), posCode));
                    }
                }
            }
        }
    }

    /**
     * 回调数据
     */
    private void performCallback(String data, String key) {
        // Needs both registered callbacks and a live web view; otherwise only a log line is
        // written. With getAppCallback cb and data {"success":false,"errcode":-1}, the script
        // becomes javascript:cb({"success":false,"errcode":-1}).
        if (mCallbacks == null || mCallbacks.isEmpty() || mWebViewReference == null || mWebViewReference.get() == null) {
            if (mCallbacks == null) {
                LogUtils.writeLog(TAG, "error key " + key + " cb " + (mCallbacks == null) + " wr " + (mWebViewReference == null));
            } else if (mCallbacks != null) {
                LogUtils.writeLog(TAG, "error key " + key + " cb is empty" + mCallbacks.isEmpty());
            }
            return;
        }
        HashMap<String, String> hashMap = mCallbacks.get(key);
        // A position that never sent RegisterAppDispatchCallback gets nothing, even when other
        // positions did.
        if (null == hashMap) {
            LOG.D(TAG, "performCallback: 当前pos: " + key + ",未注册回调监听");
            return;
        }
        String method = hashMap.get(KEY_GET_APP_CALLBACK);
        LogUtils.writeLog("huaweiAppDispatch", " method " + method);
        LOG.D(TAG, "performCallback: data: " + data + ", posCode: " + key);
        JsBridge2.evaluateJavascript(mWebViewReference.get(),
                "javascript:" + method + "(" + data + ")");
    }

    private void setWebViewReference(AbsDownloadWebView webview) {
        // Only the first page is kept. A reference whose view has been collected is not replaced
        // either, because the WeakReference itself stays non-null.
        if (mWebViewReference == null) {
            mWebViewReference = new WeakReference<>(webview);
        }
    }

    public void release(int hashCode) {
        // Resets only when called with the hash code of the stored web view, so any other page's
        // release leaves the shared state alone.
        if (mWebViewReference != null && mWebViewReference.get() != null && mWebViewReference.get().hashCode() == hashCode) {
            AGDManager.getInstance().disconnect();
            // Runs while the ad records are still present, and keeps apps that have left the
            // DOWNLOAD state.
            clearAppDispatchData();
            if (mCallbacks != null && !mCallbacks.isEmpty()) {
                mCallbacks.clear();
            }
            if (mWebViewReference != null) {
                mWebViewReference.clear();
                mWebViewReference = null;
            }
            if (mRaffleTimes != 0) {
                mRaffleTimes = 0;
            }
            if (mApps != null && !mApps.isEmpty()) {
                mApps.clear();
            }
            agdDataMapByAppId.clear();
            agdDataMapByPkgName.clear();
            // Reset to empty rather than null, so getReportMsgAGD after a release returns an empty
            // string.
            reportMsgAGD = "";
        }
    }


    public String getReportMsgAGD() {
        return reportMsgAGD;
    }

    /**
     * Entry point for every page action. The web view is stored first, and then the action name is
     * matched, mostly case-insensitively; UpdateWheelDrawTime and reportMsg must match exactly.
     * code is read as the position code for all actions, and several actions only pass json to the
     * app's message loop under a fixed message number.
     */
    public void parseAppDispatchAction(AbsDownloadWebView webView, JSONObject json) {
        LOG.D(TAG, "parseAppDispatchAction: json: " + json);
        LogUtils.writeLog("huaweiAppDispatch", "start");
        if (webView == null) {
            LogUtils.writeLog("huaweiAppDispatch", "error webview == null");
            return;
        }
        setWebViewReference(webView);
        String action = json.optString(KEY_ACTION, "");
        String appId = json.optString(KEY_APPID, "");
        String appSource = json.optString(KEY_SOURCE, "");
        org.json.JSONArray array = json.optJSONArray(KEY_SHOW_APPS_ID);
        String posCode = json.optString(KEY_CODE);
        int count = json.optInt(KEY_AD_COUNT);
        if (action.equalsIgnoreCase(ACTION_GET_BASIC_STATUS)) {
            // Answers immediately with the boolean basic-service state, using a sanitized name
            // supplied in this request rather than a registered one.
            String methodMethod = callbackName(json.optString("callback"));
            if (!TextUtils.isEmpty(methodMethod) && mWebViewReference != null && mWebViewReference.get() != null) {
                JsBridge2.evaluateJavascript(mWebViewReference.get(), "javascript:" + methodMethod + "(" + BasicServiceManager.isBasicServiceOn() + ")");
            }
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_GETAPP)) {
            final String adKey = json.optString("codeId");
            // Posted to the current handler: it reads actId from the page URL, then starts the
            // load for posCode with the page's codeId as the ad key.
            APP.getCurrHandler().post(new Runnable() {
                @Override
                public void run() {
                    String url = webView.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        mActId = uri.getQueryParameter("actId");
                        LOG.D(TAG, "parseAppDispatchAction: actId: " + mActId);
                    }
                    loadAppDispatchNativeAd(appSource, posCode, count, adKey);
                }
            });
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_SHOWURL)) {
            // AGD 上送
            reportShowUrlEvent(posCode, json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_CLICKURL)) {
            reportClickUrlEvent(posCode, json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_REPORT_EVENT)) {
            // PPS 上报
            reportPPSAdShowEvent(posCode, array, 0);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_REGISTER_CALLBACK)) {
            // 注册状态回调
            cacheToMap(json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_DOWNLOAD) || action.equalsIgnoreCase(KEY_APP_OPEN_APP_STORE)) {
            json.optString(KEY_APP_SOURCE, "");
            // Download and app-store download share message 20110, which carries the unchanged
            // json.
            APP.sendMessage(20110, json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_OPEN)) {
            // 打开应用
            Context context = webView.getContext();
            // An unresolved package, a missing install or a launch that throws all end in the
            // launch_app_fail toast.
            String packageName = getPackageName(posCode, appId);
            if (context != null && !TextUtils.isEmpty(packageName) && ApkUtils.isInstalled(context, packageName)) {
                try {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                } catch (Exception e) {
                    APP.showToast(R.string.launch_app_fail);
                }
            } else {
                APP.showToast(R.string.launch_app_fail);
            }
            // The click report is sent only for apps known in the AGD data for posCode, whether or
            // not the launch worked. Source HWAD_AGD maps to ag, HWAD maps to pps, and anything
            // else maps to none.
            HashMap<String, H5APPData> map = agdDataMapByAppId.get(posCode);
            if (map != null) {
                H5APPData data = map.get(appId);
                if (data != null) {
                    String source = data.getAppSource();
                    String sResSource = "none";
                    if ("HWAD_AGD".equals(source)) {
                        sResSource = "ag";
                    } else if ("HWAD".equals(source)) {
                        sResSource = "pps";
                    }
                    HWAppDispatchManagerExtendKt.reportAdClick(data.getAdId(), data.getAppName(), "打开", sResSource, posCode, mActId);
                }
            }
        } else if (action.equalsIgnoreCase(KEY_APP_CANCEL_DOWNLOAD)) {
            // 取消下载
            APP.sendMessage(20103, json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_PAUSE)) {
            // 下载暂停
            APP.sendMessage(20104, json);
        } else if (action.equalsIgnoreCase(KEY_APP_CLOSE_SIGN_DIALOG)) {
            // 关闭签到弹窗
            APP.sendMessage(20105, json);
        } else if (action.equalsIgnoreCase(ACTION_CLICK_HOT_ZONE)) {
            // Uses the same ancestor search and fragment fallback as callBackPPSNativeAdData. When
            // a PPSNativeView is found, a click event is logged and performClick is posted to the
            // web view's queue, so it runs after this action returns.
            if (webView == null) {
                return;
            }
            View view = parentView(webView);
            if (!(view instanceof PPSNativeView)) {
                view = parentView(view);
            }
            if (!(view instanceof PPSNativeView)) {
                view = parentView(view);
            }
            if (view == null) return;
            if (!(view instanceof PPSNativeView)) {
                view = parentView(view);
            }
            if (!(view instanceof PPSNativeView)) {
                view = parentView(view);
            }
            if (!(view instanceof PPSNativeView)) {
                if (mWebViewReference != null) {
                    if (mWebViewReference.get() instanceof CustomWebView) {
                        WebFragment fragment = ((CustomWebView) mWebViewReference.get()).getFragment();
                        if (fragment != null) {
                            view = fragment.getmPPSNativeView();
                        }
                    }
                }
            }
            if (view != null && view instanceof PPSNativeView) {
                // 上报点击事件
                EventMapData map = new EventMapData();
                map.page_key = "welfare";
                map.page_name = "福利页";
                map.cli_res_id = "b5mowytfln";
                map.cli_res_type = "ad";
                Util.clickEvent(map);
                final PPSNativeView finalView = (PPSNativeView) view;
                // 执行点击事件
                finalView.getChildAt(0);
                LOG.D(TAG, "当前线程：" + Thread.currentThread().getName());
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        LOG.D(TAG, "当前线程2：" + Thread.currentThread().getName());
                        finalView.performClick();
                    }
                });
            }

        } else if (action.equalsIgnoreCase(KEY_APP_OPEN_READY)) {
            if (webView == null) {
                return;
            }
            Context context = webView.getContext();
            if (context == null)
                return;
            // Checks whether the app resolved from posCode and appId is installed, and replies
            // through the open-ready name registered for posCode. An unregistered position gets no
            // reply, and the reply goes to the stored web view rather than necessarily this one.
            String packageName = getPackageName(posCode, appId);
            boolean isInstalled = false;
            if (!TextUtils.isEmpty(packageName)) {
                isInstalled = ApkUtils.isInstalled(context, packageName);
            }
            HashMap<String, String> hashMap = mCallbacks == null ? null : mCallbacks.get(posCode);
            if (hashMap == null) {
                return;
            }
            String methodMethod = hashMap.get(KEY_APP_OPEN_READY);
            JsBridge2.evaluateJavascript(mWebViewReference.get(), "javascript:" + methodMethod + "(" + isInstalled + ")");
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_DOWNPOPUP)) {
            // Message 14001 carries isClose, which is false when absent.
            APP.sendMessage(14001, json.optBoolean("isClose", false));
        } else if (action.equals(KEY_APP_DISPATCH_UPDATEWHEELDRAWTIME)) {
            // 更新抽奖
            mRaffleTimes = json.optInt(KEY_DRAWTIME, 0);
        } else if (action.equalsIgnoreCase(KEY_APP_REGISTEONPAGERESUME)) {
            // 注册onPage 回调
            try {
                // switch is false when absent; web views other than CustomWebView ignore this
                // action.
                boolean isBool = json.optBoolean("switch");
                if (webView instanceof CustomWebView) {
                    ((CustomWebView) webView).setRegistOnPause(isBool);
                }
            } catch (Exception e) {
                LOG.I("log", e.getMessage());
            }
        } else if (action.equals(KEY_APP_REPORT_MESSAGE)) {
            // Kept until release empties it, and read through getReportMsgAGD.
            reportMsgAGD = json.optString("msg");
        } else if (action.equalsIgnoreCase(KEY_APP_SIX_ELEMENTS_INFO)) {
            // 获取广告相关信息
            String msg_type = json.optString("type");
            // A missing type ends handling before the fragment flag is set.
            if (TextUtils.isEmpty(msg_type)) return;
            if (mWebViewReference != null) {
                if (mWebViewReference.get() instanceof CustomWebView) {
                    WebFragment fragment = ((CustomWebView) mWebViewReference.get()).getFragment();
                    if (fragment != null) {
                        // For any non-empty type, the stored page's fragment is marked as shown,
                        // whether or not the type is recognised below.
                        fragment.shownFlag = true;
                    }
                }
            }
            String appSourceMsg = json.optString(KEY_APP_SOURCE);
            String posCodeMsg = json.optString("code");
            String packageName = json.optString("packageName");
            if ("privacy".equals(msg_type)) {
                // 隐私
                LOG.D(TAG, "parseAppDispatchAction: 点击隐私");
                // The privacy and permission pages are online pages whose URL templates are filled
                // with the packageName taken from json.
                PluginRely.startOnlineActivity(String.format(PluginRely.URL_AD_PRIVACY, packageName), null);
            } else if ("permission".equals(msg_type)) {
                LOG.D(TAG, "parseAppDispatchAction: 点击权限");
                // 权限
                PluginRely.startOnlineActivity(String.format(PluginRely.URL_AD_PERMISSION, packageName), null);
            } else if ("introduce".equals(msg_type)) {
                // introduce needs both appId and code. For HWAD_AGD sources it starts the AGD
                // download with the fixed argument 5400; otherwise it opens the cached PPS ad's
                // detail page. An unknown id does nothing.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posCodeMsg))
                    return;
                if ("HWAD_AGD".equals(appSourceMsg)) {
                    Map<String, H5APPData> agdMap = HWPPSManager.getInstance().getAgdDataMapByAppId(posCodeMsg);
                    H5APPData data = agdMap == null ? null : agdMap.get(appId);
                    if (data != null) {
                        AGDManager.getInstance().download2(appId, data.getPackageName(), data.getDownloadParam(), "5400", null);
                    }
                } else {
                    INativeAd inativeAd = getInstance().getInativeAd(appId);
                    if (inativeAd != null) {
                        inativeAd.showAppDetailPage(APP.getAppContext());
                    }
                }
            }
        }
    }


}
