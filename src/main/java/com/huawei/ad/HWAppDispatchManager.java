/*
 * Connects a web page's JavaScript ad requests to two app-download ad sources, called PPS and AGD
 * here, and sends the results back into the page. parseAppDispatchAction is the single entry
 * point. It reads an action from the page's JSON and then does one of these: loads ads for a
 * position code, reports shows or clicks, opens or downloads an app, or forwards the JSON as a
 * numbered message through APP.sendMessage. The singleton keeps loaded ads per position code in
 * shared maps. It answers the page by running javascript: calls on the one WebView held in
 * mWebViewReference, either directly or through message 14002. Those calls use function names the
 * page registered earlier with RegisterAppDispatchCallback, so registration must come before
 * GetApp, and release wipes all of this state for the owning WebView.
 */
package com.huawei.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.torbedor.iReader.DB.AdSPHelper;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.ad.agd.AdInfos;
import com.torbedor.iReader.ad.agd.AppInfo;
import com.torbedor.iReader.ad.agd.Material;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdIdBean;
import unnamed.ApkUtils;
import unnamed.BasicServiceManager;
import unnamed.FreeModeController;
import unnamed.JsBridge2;
import unnamed.LogUtils;

public class HWAppDispatchManager {
    public static final String TAG = "HWAppDispatchManager";

    public static final String ACTION_GET_BASIC_STATUS = "getBasicServiceState";

    /**
     * Accepts only a dotted chain of JavaScript identifiers, such as "app.onList", and rejects
     * "1cb" or "a-b". Callback names are pasted straight into a javascript: string, so this keeps
     * that string a plain function reference.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Taken from the page URL's actId query parameter on each GetApp, and passed to every show,
     * click, request and response report.
     */
    public String mActId = "none";
    /**
     * Updated at the start of each loadAppDispatchNativeAd, so it holds the last requested
     * position, not the one a later report belongs to.
     */
    public String mPosCode = "none";
    /**
     * Ad id used by the PPS show report in reportPPSAdShowEvent; set from outside through
     * setAppId.
     */
    public String mPPSAdId = "none";
    public String mButtonText = "安装";


    /**
     * Count the page sets with UpdateWheelDrawTime; isShowDialog reads it and release resets it to
     * 0.
     */
    public int mRaffleTimes;

    public String getPosCode() {
        return mPosCode;
    }

    public String getActId() {
        // getQueryParameter returns null when actId is missing from the URL, so both null and ""
        // are reported as "none".
        if (TextUtils.isEmpty(mActId)) {
            return "none";
        }
        return mActId;
    }

    /**
     * Returns null until an AGD load has stored a non-empty result for this position; the inner
     * map is keyed by AGD app id.
     */
    public Map<String, H5APPData> getAgdDataMapByAppId(String posCode) {
        return agdDataMapByAppId.get(posCode);
    }


    /**
     * Holder-class singleton: the JVM creates INSTANCE only when getInstance first touches this
     * nested class, and class initialisation makes that thread-safe without locking.
     */
    public static class HWAppDispatchHolder {
        public static final HWAppDispatchManager INSTANCE = new HWAppDispatchManager();
    }

    public static final HWAppDispatchManager getInstance() {
        return HWAppDispatchHolder.INSTANCE;
    }

    //pps渠道名称


    public static final String SOURCE_PPS = "HWAD";
    public static final String SOURCE_FUSION = "HWAD_FUSION";


    public static final String KEY_DRAWTIME = "drawTime";


    public static final String KEY_CODE = "code";
    public static final String KEY_ACTION = "action";
    public static final String KEY_AD_COUNT = "adCount";


    public static final String KEY_APPID = "appId";
    public static final String KEY_SOURCE = "source";

    public static final String KEY_STATUS = "status";

    //展示应用ID列表
    public static final String KEY_SHOW_APPS_ID = "showAppsId";
    public static final String KEY_AD_APPS = "appIds";
    //点击类型
    public static final String KEY_AD_CLICKType = "clickType";

    public static final String KEY_GET_APP_CALLBACK = "getAppCallback";

    public static final String KEY_APP_DISPATCH_GETAPP = "GetApp";

    public static final String KEY_APP_DISPATCH_SHOWURL = "showUrl";

    public static final String KEY_APP_DISPATCH_CLICKURL = "clickUrl";

    /**
     * Used both as the page action that registers callbacks and as the key under which cacheToMap
     * stores the app-status callback name.
     */
    public static final String KEY_APP_DISPATCH_REGISTER_CALLBACK = "RegisterAppDispatchCallback";

    public static final String KEY_APP_DISPATCH_REPORT_EVENT = "ppsShowStart";

    public static final String KEY_APP_DISPATCH_DOWNLOAD = "Download";



    public static final String KEY_APP_OPEN_APP_STORE = "appStoreDownload";

    public static final String KEY_APP_DISPATCH_DOWNPOPUP = "DownPopUp";
    //关闭签到弹窗
    public static final String KEY_APP_CLOSE_SIGN_DIALOG = "signInPopupClose";
    public static final String KEY_APP_CANCEL_DOWNLOAD = "cancelDownload";
    //跳转应用的包名
    public static final String KEY_APP_PKGNAME = "appPackageName";
    //上报msg
    public static final String KEY_APP_REPORT_MESSAGE = "reportMsg";
    //转盘抽奖次数
    public static final String KEY_APP_DISPATCH_UPDATEWHEELDRAWTIME = "UpdateWheelDrawTime";
    public static final String KEY_APP_DISPATCH_PAUSE = "Pause";
    //点击应用的来源
    public static final String KEY_APP_SOURCE = "appSource";
    public static final String KEY_APP_OPEN_READY = "huaweiAppOpenReady";


    public static final String KEY_APP_DISPATCH_OPEN = "Open";

    public static final String KEY_APP_SIX_ELEMENTS_INFO = "openADMessage";

    /**
     * These strings are the appStatus values sent to the page; performStatusCallback compares its
     * status against APP_STATUS_INSTALLED to set the message flag.
     */
    public static final String APP_STATUS_WAITING = "WAITING";
    public static final String APP_STATUS_DOWNLOAD = "DOWNLOAD";
    public static final String APP_STATUS_INSTALLED = "INSTALLED";
    public static final String APP_STATUS_PAUSE = "PAUSE";
    public static final String APP_STATUS_DOWNLOADING = "DOWNLOADING";
    public static final String APP_STATUS_INSTALLING = "INSTALLING";
    public static final String APP_STATUS_OPEN = "OPEN";

    /**
     * Message the page sends with the reportMsg action; release resets it to "".
     */
    public String reportMsgAGD;

    /**
     * Weak so this singleton does not keep a closed page alive. Only the first WebView seen is
     * stored (see setWebViewReference) until release clears it.
     */
    public WeakReference<AbsDownloadWebView> mWebViewReference;


    /**
     * Position code to callback names: KEY_GET_APP_CALLBACK gives the function that receives the
     * ad list, and KEY_APP_DISPATCH_REGISTER_CALLBACK gives the one that receives status updates.
     * Created lazily by cacheToMap.
     */
    public HashMap<String, HashMap<String, String>> mCallbacks;

    /**
     * Outer key is the id passed to saveAppNativeAd, inner key is the ad's app unique id.
     * reportPPSAdShowEvent looks up the outer map by position code and clears it completely after
     * the impression pass.
     */
    public HashMap<String, HashMap<String, INativeAd>> mApps;

    /**
     * PPS ads keyed only by app unique id, across all positions, each with its own position code
     * and last known status.
     */
    public HashMap<String, WelFareApp> mDispatchAppInfos;

    /**
     * Package names collected per position across AGD loads; each successful load appends to the
     * list rather than replacing it.
     */
    public final HashMap<String, ArrayList<String>> mLoadedAdsPackage = new HashMap<>();//多个广告位加载到的应用包名
    /**
     * Position code to AGD app id to the data built in the AGD success handler. It is replaced
     * whole on each load of that position.
     */
    public final Map<String, HashMap<String, H5APPData>> agdDataMapByAppId = new HashMap<>();
    /**
     * Same data as agdDataMapByAppId, but keyed by package name, so download-task results, which
     * carry only a package name, can be matched back to an app.
     */
    public final Map<String, HashMap<String, H5APPData>> agdDataMapByPkgName = new HashMap<>();


    public void setAppId(String id) {
        this.mPPSAdId = id;
    }

    /**
     * An empty or null text is ignored, so the previous or default label stays.
     */
    public void setButtonText(String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            mButtonText = buttonText;
        }
    }

    public String getReportMsgAGD() {
        return reportMsgAGD;
    }

    public int getRaffleTimes() {
        return mRaffleTimes;
    }

    /**
     * True for any non-zero count, including a negative one.
     */
    public boolean isShowDialog() {
        return mRaffleTimes != 0;
    }

    /**
     * Fallback ad ids used when a position's stored config has no app ids. The list always holds
     * the PPS id first and the AGD id second; free mode picks different ids. For example, source
     * "hwDownLoadLadder" gives type "new", source "rechargeFinish" gives "new" with a fixed AGD id
     * whatever the mode, and any other source gives "old". Only the type and app ids are set on
     * the result.
     */
    private AdIdBean.AdSource getAdKey(String source) {
        boolean isFreeMode = FreeModeController.getInstance().isCurrentFreeMode();
        String ppsAppId = isFreeMode ? "j26zg8ln41" : "p96w7ruwl1";
        String agdAppId;

        String type;
        if ("hwDownLoadLadder".equals(source)) {
            type = "new";
            agdAppId = isFreeMode ? "x4qdwcr20z" : "t3yjpp9kl5";
        } else if("rechargeFinish".equals(source)){
            type = "new";
            agdAppId = "r3g6on3cpp";
        } else {
            type = "old";
            agdAppId = isFreeMode ? "g3o13qfy0i" : "f11bggbtuz";
        }
        AdIdBean.AdSource adSource = new AdIdBean.AdSource();
        adSource.setType(type);
        ArrayList<String> appId = new ArrayList<>();
        Collections.addAll(appId, ppsAppId, agdAppId);
        adSource.setAppId(appId);
        return adSource;
    }

    /**
     * Looks up by unique app id only, so an app loaded for any position is found.
     */
    public INativeAd getInativeAd(String appId) {
        if (mDispatchAppInfos == null || mDispatchAppInfos.isEmpty()) {
            LOG.D(TAG, "getInativeAd: PPS广告数据为空");
            return null;
        }
        WelFareApp welFareApp = mDispatchAppInfos.get(appId);
        if (welFareApp != null) {
            return welFareApp.nativeAd;
        }
        return null;

    }

    /**
     * Tries the PPS entry first; if that has no app info, it falls back to the AGD map for the
     * given position. Returns null when neither source knows the app id.
     */
    public String getPackageName(String posCode, String appId) {
        if (mDispatchAppInfos != null && !mDispatchAppInfos.isEmpty()) {
            WelFareApp welFareApp = mDispatchAppInfos.get(appId);
            if (welFareApp != null) {
                if (welFareApp.nativeAd != null && welFareApp.nativeAd.getAppInfo() != null) {
                    return welFareApp.nativeAd.getAppInfo().getPackageName();
                }
            }
        }

        if (agdDataMapByAppId != null && agdDataMapByAppId.containsKey(posCode)) {
            Map<String, H5APPData> map = agdDataMapByAppId.get(posCode);
            if (map != null) {
                H5APPData mH5APPData = map.get(appId);
                if (mH5APPData != null) {
                    return mH5APPData.getPackageName();
                }
            }
        }

        return null;
    }

    /**
     * Every action except the basic-status query needs a non-null webView. The first call also
     * pins this WebView for all later callbacks.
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
        String source = json.optString(KEY_SOURCE, "");

        JSONArray showAppsId = json.optJSONArray(KEY_SHOW_APPS_ID);

        String posCode = json.optString(KEY_CODE);

        int adCount = json.optInt(KEY_AD_COUNT);

        // Answers with a literal true or false argument, for example "javascript:cb(true)". A
        // callback name that fails the pattern gets no reply.
        if (action.equalsIgnoreCase(ACTION_GET_BASIC_STATUS)) {
            String cb = json.optString("callback");
            if (isCallbackName(cb)) {
                if (mWebViewReference != null && mWebViewReference.get() != null) {
                    JsBridge2.evaluateJavascript(mWebViewReference.get(),
                            "javascript:" + cb + "(" + BasicServiceManager.isBasicServiceOn() + ")");
                }
            }

        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_GETAPP)) {
            // Reading the URL and starting the load are posted to the handler from
            // APP.getCurrHandler() instead of running on the caller's thread. mActId is
            // overwritten only when the WebView has a URL, and becomes null if actId is absent.
            APP.getCurrHandler().post(new Runnable() {

                @Override
                public void run() {
                    String url = webView.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        mActId = uri.getQueryParameter("actId");
                        LOG.D(TAG, "parseAppDispatchAction: actId: " + mActId);
                    }
                    loadAppDispatchNativeAd(source, posCode, adCount);
                }
            });

        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_SHOWURL)) {
            // Show and click reports cover AGD items only; PPS shows come through ppsShowStart
            // below.
            reportShowUrlEvent(posCode, json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_CLICKURL)) {
            reportClickUrlEvent(posCode, json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_REPORT_EVENT)) {
            reportPPSAdShowEvent(posCode, showAppsId, 0);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_REGISTER_CALLBACK)) {
            cacheToMap(json);
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_DOWNLOAD) || action.equalsIgnoreCase(KEY_APP_OPEN_APP_STORE)) {
            //检查appSource值的有效性
            String appSource = json.optString(KEY_APP_SOURCE, "");
            // Forwards as message 14000 when appSource is empty, when the action is Download, or
            // when appSource is HWAD_AGD (ignoring case). For example, appStoreDownload with
            // appSource "HWAD" is dropped.
            if (TextUtils.isEmpty(appSource) || !action.equalsIgnoreCase(KEY_APP_OPEN_APP_STORE) || appSource.equalsIgnoreCase("HWAD_AGD")) {
                APP.sendMessage(14000, json);
            }
        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_OPEN)) {
            // The package name comes from PPS data first and AGD data second. Both "not installed"
            // and a failed launch show the same toast.
            Context context = webView.getContext();
            String packageName = getPackageName(posCode, appId);
            /* 检查应用是否已经安装过 */
            if (context != null && !TextUtils.isEmpty(packageName) && ApkUtils.isInstalled(context, packageName)) {
                try {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(intent);
                } catch (Exception e) {
                    APP.showToast(R.string.launch_app_fail);
                }
            } else {
                APP.showToast(R.string.launch_app_fail);
            }

            // The click is reported even when the launch failed, but only for apps in the AGD map;
            // a PPS-only app produces no report here.
            HashMap<String, H5APPData> map = agdDataMapByAppId.get(posCode);
            if (map != null) {
                H5APPData mH5APPData = map.get(appId);
                if (mH5APPData != null) {
                    String type = mH5APPData.getAppSource();
                    String advertiserType = "none";
                    if ("HWAD_AGD".equals(type)) {
                        advertiserType = "ag";
                    } else if (SOURCE_PPS.equals(type)) {
                        advertiserType = "pps";
                    }
                    HWAppDispatchManagerExtendKt.reportAdClick(mH5APPData.getAdId(), mH5APPData.getAppName(), "打开",
                            advertiserType, posCode, mActId);
                }
            }

        } else if (action.equalsIgnoreCase(KEY_APP_DISPATCH_DOWNPOPUP)) {
            // Only a boolean crosses to the message handler; a missing isClose counts as false.
            boolean isClose = json.optBoolean("isClose", false);
            APP.sendMessage(14001, isClose);
        } else if (action.equals(KEY_APP_DISPATCH_UPDATEWHEELDRAWTIME)) {
            mRaffleTimes = json.optInt(KEY_DRAWTIME, 0);
        } else if (action.equals(KEY_APP_REPORT_MESSAGE)) {
            reportMsgAGD = json.optString("msg");
        } else if (action.equalsIgnoreCase(KEY_APP_SIX_ELEMENTS_INFO)) {
            String type = json.optString("type");
            if (TextUtils.isEmpty(type)) {
                return;
            }

            // Sets shownFlag on the hosting fragment before any type is handled, including types
            // this method then ignores.
            if (!(mWebViewReference == null || mWebViewReference.get() == null) && mWebViewReference.get() instanceof CustomWebView) {
                WebFragment webFragment = ((CustomWebView) mWebViewReference.get()).getFragment();
                if (webFragment != null) {
                    webFragment.shownFlag = true;
                }
            }

            String itemSource = json.optString(KEY_APP_SOURCE);
            String itemPosCode = json.optString(KEY_CODE);
            String itemPackageName = json.optString("packageName");


            // The privacy and permission pages take the package name sent by the page, formatted
            // into URL templates from PluginRely.
            if ("privacy".equals(type)) {

                LOG.D(TAG, "parseAppDispatchAction: 点击隐私");
                PluginRely.startOnlineActivity(String.format(PluginRely.URL_AD_PRIVACY, itemPackageName), null);
            } else if ("permission".equals(type)) {
                LOG.D(TAG, "parseAppDispatchAction: 点击权限");
                PluginRely.startOnlineActivity(String.format(PluginRely.URL_AD_PERMISSION, itemPackageName), null);
            } else if ("introduce".equals(type)) {
                // The introduce case needs all three values; appId comes from the outer JSON,
                // while source and code are read again above.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(itemSource) || TextUtils.isEmpty(itemPosCode)) {
                    return;
                }

                // AGD apps go to download2 with their stored download parameters. Every other
                // source is treated as PPS and opens the ad's detail page.
                if ("HWAD_AGD".equals(itemSource)) {
                    Map<String, H5APPData> agdMap = getInstance().getAgdDataMapByAppId(itemPosCode);
                    H5APPData mH5APPData = agdMap != null ? agdMap.get(appId) : null;
                    if (mH5APPData != null) {
                        AGDManager.getInstance().download2(appId, mH5APPData.getPackageName(), mH5APPData.getDownloadParam(), "5400", null);
                    }

                } else {
                    INativeAd inativeAd = getInstance().getInativeAd(appId);
                    if (inativeAd != null) {
                        inativeAd.showAppDetailPage(APP.getAppContext());
                    }
                }

            }
        } else if (action.equalsIgnoreCase("cancelDownload")) {
            APP.sendMessage(20103, json);
        } else if (action.equalsIgnoreCase("Pause")) {
            APP.sendMessage(20104, json);
        } else if (action.equalsIgnoreCase("signInPopupClose")) {
            APP.sendMessage(20105, json);
        }
    }


    /**
     * Runs in two passes. With flag 0 it records a show-start for each listed id found under
     * mApps[posCode], reports the joined names, and schedules itself 500 ms later with flag 1.
     * That pass records impressions and then clears mApps for every position. Nothing happens if
     * mApps is empty.
     */
    private void reportPPSAdShowEvent(String posCode, JSONArray showAppsId, int flag) {
        if (showAppsId != null && mApps != null && !mApps.isEmpty()) {

            StringBuilder names = new StringBuilder();
            // Ids that are missing from the position's map are skipped. A bad array element is
            // caught so the rest are still handled.
            for (int i = 0; i < showAppsId.length(); i++) {
                try {
                    String appId = showAppsId.getString(i);
                    if (mApps.containsKey(posCode)) {
                        HashMap<String, INativeAd> map = mApps.get(posCode);
                        if (map != null) {
                            INativeAd nativeAd = map.get(appId);
                            if (nativeAd != null) {
                                if (flag == 0) {
                                    nativeAd.recordShowStartEvent(APP.getAppContext(), null);
                                    if (nativeAd.getAppInfo() != null) {
                                        String appName = nativeAd.getAppInfo().getAppName();
                                        LOG.E(TAG, "reportPPSAdShowEvent: PPS上报应用 " + appName);
                                        names.append(appName);
                                        // The separator depends on the index in showAppsId, not on
                                        // how many names were added. For example, ids [a, b] with
                                        // only a known give "nameA、".
                                        if (i < showAppsId.length() - 1) {
                                            names.append("、");
                                        }
                                    }
                                } else if (flag == 1) {
                                    nativeAd.recordImpressionEvent(APP.getAppContext(), null);
                                }

                            }

                        }
                    }
                } catch (JSONException e) {
                }
            }
            // Reported under mPosCode and with the full requested count, whatever position was
            // passed in and however many ids matched.
            if (flag == 0) {
                HWAppDispatchManagerExtendKt.reportAdShow(mPPSAdId, names.toString(), "pps",
                        mPosCode, mActId, showAppsId.length());
            }
            if (flag == 1) {
                if (mApps != null) {
                    mApps.clear();
                }
                return;
            }
            // The same posCode and array are captured for the delayed impression pass.
            APP.getCurrHandler().postDelayed(() -> reportPPSAdShowEvent(posCode, showAppsId, 1), 500);
        }
    }

    /**
     * The page sends appIds as a JSON array string of objects parsed with fastjson into H5APPUrl,
     * each holding an app id and a report time. Each object that matches this position's AGD data
     * fires its show URL with that time.
     */
    private void reportShowUrlEvent(String posCode, JSONObject json) {
        String showAppsId = json.optString(KEY_AD_APPS);
        if (TextUtils.isEmpty(showAppsId)) {
            return;
        }

        List<H5APPUrl> appUrls = JSON.parseArray(showAppsId, H5APPUrl.class);
        if (appUrls == null || appUrls.isEmpty()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        String adId = "";
        for (int i = 0; i < appUrls.size(); i++) {
            H5APPUrl r = appUrls.get(i);

            if (agdDataMapByAppId.containsKey(posCode)) {
                Map<String, H5APPData> map = agdDataMapByAppId.get(posCode);
                if (map != null) {
                    H5APPData mH5APPData = map.get(r.getAppId());
                    if (mH5APPData != null) {
                        LOG.E(TAG, "reportShowUrlEvent: AGD 上报应用： " + mH5APPData.getAppName());
                        AGDManager.showUrl(mH5APPData.getShowUrl(), r.getTime());
                        LOG.D(TAG, "reportShowUrlEvent: reportTime: " + r.getTime());
                        names.append(mH5APPData.getAppName());
                        if (i < appUrls.size() - 1) {
                            names.append("、");
                        }
                        // When several apps match, the last matched app's ad id is reported for
                        // the whole batch.
                        adId = mH5APPData.getAdId();
                    }
                }
            }
        }
        // The count is the number of objects the page sent, not the number that matched.
        HWAppDispatchManagerExtendKt.reportAdShow(adId, names.toString(), "ag", mPosCode,
                mActId, appUrls.size());

    }

    /**
     * Here appIds holds a single JSON object, not an array; its click type is passed to the AGD
     * click URL.
     */
    private void reportClickUrlEvent(String posCode, JSONObject json) {
        String appId = json.optString(KEY_AD_APPS);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        H5APPUrl url = JSON.parseObject(appId, H5APPUrl.class);
        if (url == null) {
            return;
        }
        Map<String, H5APPData> map = agdDataMapByAppId.get(posCode);
        if (map != null) {
            H5APPData mH5APPData = map.get(url.getAppId());
            if (mH5APPData != null) {
                AGDManager.clickUrl(mH5APPData.getClickUrl(), url.getClickType());
            }
        }

    }

    /**
     * Replaces the whole inner map for adProviderId on every call. Ads without app info are
     * skipped, and a later ad with the same unique id replaces an earlier one.
     */
    public void saveAppNativeAd(String adProviderId, List<INativeAd> nativeAds) {
        if (nativeAds == null || nativeAds.size() <= 0) {
            return;
        }
        if (mApps == null) {
            mApps = new HashMap<>();
        }
        HashMap<String, INativeAd> map = new HashMap<>();
        for (int i = 0; i < nativeAds.size(); i++) {

            INativeAd nativeAd = nativeAds.get(i);
            if (nativeAd == null || nativeAd.getAppInfo() == null) {
                continue;
            }
            map.put(nativeAd.getAppInfo().getUniqueId(), nativeAd);

        }
        mApps.put(adProviderId, map);
    }

    /**
     * The first ad stored for a unique id wins: later ones, even for another position, are
     * skipped. New entries start with status DOWNLOAD.
     */
    public void saveAppDispatchNativeAd(String posCode, List<INativeAd> app) {
        if (app == null || app.isEmpty()) {
            return;
        }
        if (mDispatchAppInfos == null) {
            mDispatchAppInfos = new HashMap<>();
        }
        for (INativeAd ad : app) {
            if (ad == null) {
                continue;
            }
            com.huawei.openalliance.ad.inter.data.AppInfo appInfo = ad.getAppInfo();
            if (appInfo == null) {
                continue;
            }
            String appId = appInfo.getUniqueId();
            if (mDispatchAppInfos.containsKey(appId)) {
                continue;
            }
            mDispatchAppInfos.put(appId, new WelFareApp(ad, AppStatus.DOWNLOAD.toString(), posCode));
        }
    }

    /**
     * Builds the status JSON for an AGD app and posts it as message 14002, with the script as obj
     * and arg1 = 1 only for INSTALLED. The receiving handler decides where to run it.
     */
    public void performAGDAPPStatusCallback(AppStatus status, H5APPData data, int progress) {
        LOG.D("WebFragment", "performAGDAPPStatusCallback 设置状态");
        if (status == null || data == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
        msg.put("appId", data.getAppId());
        msg.put("packageName", data.getPackageName());
        msg.put("appName", data.getAppName());
        msg.put("appStatus", status.toString());
        msg.put("progress", progress);
        Map<String, String> function = mCallbacks.get(data.getPosCode());
        // If the position has no registered callbacks, the script starts with "javascript:(", so
        // the position must be registered before statuses arrive.
        String jsStr = "javascript:" + (function != null ? function.get(KEY_APP_DISPATCH_REGISTER_CALLBACK) : "") + "(" + msg.toJSONString() + ")";
        int flag = AppStatus.INSTALLED == status ? 1 : 0;
        Message message = new Message();
        message.what = 14002;
        message.obj = jsStr;
        message.arg1 = flag;
        APP.sendMessage(message);
    }


    /**
     * Same message format as performAGDAPPStatusCallback, but for PPS apps with a status string.
     * It does nothing until both PPS ads and registered callbacks exist, and only for apps stored
     * by saveAppDispatchNativeAd.
     */
    public void performStatusCallback(String s, com.huawei.openalliance.ad.inter.data.AppInfo appInfo) {
        LOG.D("WebFragment", "performStatusCallback: 下载状态回调");
        if (mDispatchAppInfos == null || mDispatchAppInfos.isEmpty() || mCallbacks == null || mCallbacks.isEmpty()) {
            return;
        }
        if (appInfo == null) {
            return;
        }
        String appId = appInfo.getUniqueId();

        LOG.D("WebFragment", "performStatusCallback " + s);
        if (mDispatchAppInfos.containsKey(appId)) {
            LOG.D("WebFragment", "performStatusCallback 设置状态");
            com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
            msg.put("appId", appInfo.getUniqueId());
            msg.put("packageName", appInfo.getPackageName());
            msg.put("appName", appInfo.getAppName());
            msg.put("appStatus", s);
            WelFareApp app = mDispatchAppInfos.get(appId);
            Map<String, String> function = null;
            if (app != null) {
                function = mCallbacks.get(app.posCode);
                // The stored status is updated before the page is told.
                app.appStatus = s;
            }

            String jsStr = "javascript:" + (function != null ? function.get(KEY_APP_DISPATCH_REGISTER_CALLBACK) : "") + "(" + msg.toJSONString() + ")";
            int flag = APP_STATUS_INSTALLED.equals(s) ? 1 : 0;
            Message message = new Message();
            message.what = 14002;
            message.obj = jsStr;
            message.arg1 = flag;
            APP.sendMessage(message);
        }

    }

    private HWAppDispatchManager() {

    }

    /**
     * which is compared with the hashCode of the pinned WebView, so a release from any other
     * WebView leaves all state untouched. On a match it disconnects AGD, drops PPS entries still
     * in DOWNLOAD state, forgets callbacks, the WebView, raffle count, AGD maps and report
     * message.
     */
    public void release(int which) {
        if (!(mWebViewReference == null || mWebViewReference.get() == null) && mWebViewReference.get().hashCode() == which) {
            AGDManager.getInstance().disconnect();
            clearAppDispatchData();
            if (mCallbacks != null && !mCallbacks.isEmpty()) {
                mCallbacks.clear();
            }
            // Clearing the reference lets the next parseAppDispatchAction pin a new WebView.
            if (!(mWebViewReference == null)) {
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

            reportMsgAGD = "";
            // Gives the Kotlin extension file its own cleanup for this manager.
            HWAppDispatchManagerExtendKt.release(this);
        }

    }


    /**
     * Keeps the first WebView until release, so calls from a second WebView still send their
     * callbacks to the first one.
     */
    private void setWebViewReference(AbsDownloadWebView webView) {
        if (mWebViewReference == null) {
            mWebViewReference = new WeakReference<>(webView);
        }

    }


    /**
     * Registration happens once per position code. Later registrations for the same code are
     * ignored until release clears mCallbacks. Names that fail the pattern are stored as "", so
     * callbacks for that position start with "javascript:(".
     */
    private void cacheToMap(JSONObject json) {

        LOG.D(TAG, "cacheToMap: json: " + json);
        if (json == null) {
            return;
        }

        if (mCallbacks == null) {
            mCallbacks = new HashMap<>();
        }
        String posCode = json.optString("code", "");
        if (TextUtils.isEmpty(posCode)) {
            return;
        }
        if (!mCallbacks.containsKey(posCode)) {

            String getAppCallback = json.optString(KEY_GET_APP_CALLBACK, "");
            String appStatusCallback = json.optString("appStatusCallback", "");
            if (!isCallbackName(getAppCallback)) {
                getAppCallback = "";
            }
            if (!isCallbackName(appStatusCallback)) {
                appStatusCallback = "";
            }
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_GET_APP_CALLBACK, getAppCallback);
            map.put(KEY_APP_DISPATCH_REGISTER_CALLBACK, appStatusCallback);

            mCallbacks.put(posCode, map);
        }
    }

    /**
     * null is rejected before matching; the whole string must match, not just a part of it.
     */
    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Reads the config stored under the given key (callers pass the position code) and looks up a
     * rule under that same key. It is true only when the first rule's source is HWAD_FUSION and it
     * has at least one app id. Missing, empty or unparsable config gives false.
     */
    private boolean isFusion(String adProviderId) {
        String posCodeInfo = AdSPHelper.getInstance().getString(adProviderId, "");
        if (TextUtils.isEmpty(posCodeInfo)) {
            return false;
        }
        boolean isFusion = false;
        try {
            AdIdBean bean = JSON.parseObject(posCodeInfo, AdIdBean.class);
            if (bean != null && bean.getBody() != null && bean.getBody().getRule() != null) {
                Map<String, ArrayList<AdIdBean.AdSource>> rule = bean.getBody().getRule();
                ArrayList<AdIdBean.AdSource> list = rule.get(adProviderId);
                if (list != null && !list.isEmpty()) {
                    AdIdBean.AdSource bean1 = list.get(0);
                    if (bean1 != null && !TextUtils.isEmpty(bean1.getSource()) && SOURCE_FUSION.equals(bean1.getSource())
                            && bean1.getAppId() != null && !bean1.getAppId().isEmpty()) {
                        isFusion = true;
                    }
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "loadAppDispatchNativeAd: " + e.getMessage());
            return false;
        }
        return isFusion;
    }

    /**
     * GetApp flow. Fusion positions are handled by the Kotlin loadNative helper. Otherwise the
     * stored config, or getAdKey as a fallback, decides the source. Only source HWAD_AGD is
     * queried here; for any other source this method sends no callback.
     */
    private void loadAppDispatchNativeAd(String adProviderId, String posCode, int adCount) {
        mPosCode = posCode;

        // The fusion callback forwards each AGD item that is already downloading or waiting as
        // message 20108, then hands the page data string to getAppCallback unchanged.
        if (isFusion(posCode)) {
            HWAppDispatchManagerExtendKt.loadNative(HWAppDispatchManager.this, adCount, posCode,
                    (list, data) -> {
                        if (list != null) {
                            for (H5APPData resp : list) {
                                LOG.D(TAG, "invoke: data: " + resp);
                                if ("HWAD_AGD".equals(resp.getAppSource())
                                        && (AppStatus.DOWNLOADING.equals(resp.getAppStatus()) || AppStatus.WAITING.equals(resp.getAppStatus()))) {
                                    Message message = new Message();
                                    message.what = 20108;
                                    message.obj = resp;
                                    APP.sendMessage(message);
                                }
                            }
                        }
                        performCallback(data, posCode);
                        return null;
                    });
            return;
        }

        AdIdBean.AdSource adSource = getAdKeyByPosition(posCode);
        if (adSource == null) {
            LOG.D(TAG, "loadAppDispatchNativeAd: positionCode: " + posCode + ", 没有配置信息");
            // An empty data string yields "javascript:cb()", so the page is answered even without
            // config.
            performCallback("", posCode);
            return;
        }
        // Config that exists but has no app ids falls back to ids chosen from the page's source
        // value, not from the position.
        if(adSource.getAppId() == null || adSource.getAppId().isEmpty()){
            LOG.D(TAG, "loadAppDispatchNativeAd: positionCode: " + posCode + ", 有配置没配广告ID，使用兜底配置");
            adSource = getAdKey(adProviderId);
        }


        if ("HWAD_AGD".equals(adSource.getSource())) {
            // Old AGD data for this position is dropped before the query, so lookups fail while
            // the request is in flight or if it fails.
            agdDataMapByAppId.remove(posCode);
            agdDataMapByPkgName.remove(posCode);

            final List<String> appId = adSource.getAppId();
            // The first app id is the AGD id both for reporting and for the query. A config list
            // whose first id belongs to another source would be sent as is.
            HWAppDispatchManagerExtendKt.reportAdRequest(appId.get(0), "ag", posCode, mActId);
            // adSource is reassigned above, so it is not effectively final; this copy lets the
            // anonymous listener read it.
            AdIdBean.AdSource as = adSource;
            AGDManager.getInstance().requestQuery(new NetListener<List<AdInfos>>() {
                @Override
                public void onSuccess(List<AdInfos> resp) {

                    LOG.D(TAG, "loadAppDispatchNativeAd: AGD onSuccess: " + JSON.toJSONString(resp));
                    // Removes from resp any ad whose package getLoadedPackages returns for this
                    // position. Entries with no material or app info are never removed here; the
                    // loop below skips them.
                    HWAppDispatchManagerExtendKt.getLoadedPackages(posCode, (strings) -> {
                        HWAppDispatchManagerExtendKt.deleteIf(resp, it -> (!(it == null || it.getMaterial() == null || it.getMaterial().getAppInfo() == null))
                                && strings.contains(it.getMaterial().getAppInfo().getPackageName()));
                        return null;
                    });

                    if (resp != null && !resp.isEmpty()) {
                        List<H5APPData> h5apps = new ArrayList<>();
                        HashMap<String, H5APPData> map = new HashMap<>();
                        HashMap<String, H5APPData> mapByPkgName = new HashMap<>();

                        StringBuilder builder = new StringBuilder();

                        ArrayList<String> packages = mLoadedAdsPackage.get(posCode);
                        if (packages == null) {
                            packages = new ArrayList<>();
                        }

                        for (int i = 0; i < resp.size(); i++) {
                            AdInfos infos = resp.get(i);
                            // A skipped entry still counts for the separator index, so the name
                            // string can end with "、".
                            if (!(infos.getMaterial() == null || infos.getMaterial().getAppInfo() == null)) {
                                Material material = infos.getMaterial();
                                AppInfo appInfo = material.getAppInfo();
                                H5APPData data = new H5APPData();
                                data.setAppId(appInfo.getAppId());
                                data.setAppName(appInfo.getAppName());
                                data.setAppSource("HWAD_AGD");
                                data.setAppStatus(HWAppDispatchManager.APP_STATUS_DOWNLOAD);
                                data.setDescription(appInfo.getDescription());
                                data.setIconUrl(appInfo.getIcon());
                                data.setPackageName(appInfo.getPackageName());
                                data.setShowUrl(material.getShowUrl());
                                data.setClickUrl(material.getClickUrl());
                                data.setDownloadParam(appInfo.getDownloadParam());
                                // Every item gets the position's AGD ad id, not a per-ad id.
                                data.setAdId(appId.get(0));
                                data.setPosCode(posCode);
                                data.setClickDeepLink(appInfo.getClickDeepLink());
                                data.setClickWapUrl(appInfo.getClickWapUrl());
                                data.setDeveloperName(appInfo.getDeveloperName());
                                // The version name is stored in the versionCode field, and that
                                // field is part of what the page receives.
                                data.setVersionCode(appInfo.getVersionName());
                                h5apps.add(data);
                                map.put(appInfo.getAppId(), data);
                                mapByPkgName.put(appInfo.getPackageName(), data);
                                builder.append(appInfo.getAppName());
                                if (i < resp.size() - 1) {
                                    builder.append("、");
                                }
                                // Appends to any packages from earlier loads of this position.
                                packages.add(appInfo.getPackageName());
                            }
                        }
                        mLoadedAdsPackage.put(posCode, packages);

                        if (as.getAppId() != null && !as.getAppId().isEmpty()) {
                            HWAppDispatchManagerExtendKt.reportAdResponse(as.getAppId().get(0), builder.toString(), "ag", posCode,
                                    true, mActId, h5apps.size());
                        }


                        // Only the listed properties reach the page; show and click URLs, download
                        // parameters and deep links stay native. Single quotes let the output be
                        // placed directly inside the javascript: call, for example
                        // "javascript:onApps([{'appId':'x',...}])".
                        String data = JSON.toJSONString(h5apps, new PropertyFilter() {
                            List<String> mPropertyNameList = Arrays.asList("description", "appId", "appName", "packageName", "iconUrl",
                                    "appStatus", "iconUrlList", "creativeType", "appSource", "adId", "posCode", "versionCode", "developerName");

                            @Override
                            public boolean apply(Object object, String name, Object value) {
                                if (mPropertyNameList.contains(name)) {
                                    return true;
                                }
                                return false;
                            }
                        }, SerializerFeature.UseSingleQuotes);

                        performCallback(data, posCode);
                        // The maps are stored only when at least one item was built. An
                        // all-skipped response leaves the lookups empty, even though the page was
                        // already answered.
                        if (!map.isEmpty()) {
                            agdDataMapByAppId.put(posCode, map);
                            agdDataMapByPkgName.put(posCode, mapByPkgName);
                        }
                        // After answering, it checks existing AGD download tasks. The first one
                        // with finalStatus 1 or 4 whose package is among this position's apps is
                        // forwarded as message 14000 with its app id and status, like a Download
                        // action.
                        AGDManager.getInstance().queryDownloadTasks(new NetListener<List<DownloadStatus>>() {
                            @Override
                            public void onSuccess(List<DownloadStatus> downloadStatuses) {
                                if (downloadStatuses != null) {
                                    DownloadStatus target = null;
                                    for (DownloadStatus t : downloadStatuses) {
                                        if (1 == t.finalStatus
                                                || 4 == t.finalStatus) {
                                            target = t;
                                            break;
                                        }
                                    }
                                    if (target != null && agdDataMapByPkgName.get(posCode) != null) {
                                        try {
                                            Map m = agdDataMapByPkgName.get(posCode);
                                            if (m != null) {
                                                H5APPData data = (H5APPData) m.get(target.packageName);
                                                if (data != null) {
                                                    JSONObject object = new JSONObject();
                                                    object.put(KEY_APP_SOURCE, "HWAD_AGD");
                                                    object.put(KEY_APPID, data.getAppId());
                                                    object.put(KEY_STATUS, target.finalStatus);
                                                    APP.sendMessage(14000, object);
                                                }
                                            }
                                        } catch (Exception e) {
                                            LOG.E("log", e.getMessage());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(int code) {
                            }
                        });
                    } else {
                        // An empty or null response is still answered with "[]".
                        performCallback("[]", posCode);
                    }
                }

                // Failure answers the page with "[]" and reports a failed response with count 0.
                @Override
                public void onFail(int code) {
                    LOG.D(TAG, "loadAppDispatchNativeAd: AGD onFail: posCode: "+posCode);
                    performCallback("[]", posCode);
                    if (as.getAppId() != null && !as.getAppId().isEmpty()) {
                        HWAppDispatchManagerExtendKt.reportAdResponse(as.getAppId().get(0), "none", "ag",
                                posCode, false, mActId, 0);
                    }
                }
            }, appId.get(0), adCount);
        }
    }

    /**
     * Keeps PPS entries whose current status is anything other than DOWNLOAD, so apps in progress
     * or installed stay known after release.
     */
    private void clearAppDispatchData() {
        if (mDispatchAppInfos != null && !mDispatchAppInfos.isEmpty()) {
            Iterator<Map.Entry<String, WelFareApp>> iterator = mDispatchAppInfos.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, WelFareApp> entry = iterator.next();
                WelFareApp app = entry.getValue();
                AppStatus appStatus = IHiAdManager.getInstance().getAppStatus(app.nativeAd);
                if (AppStatus.DOWNLOAD == appStatus) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Needs registered callbacks, this position's entry and a live WebView; otherwise it only
     * logs. For example, method "onApps" with data "[]" evaluates "javascript:onApps([])".
     */
    private void performCallback(String data, String posCode) {
        if (mCallbacks != null && !mCallbacks.isEmpty() && mWebViewReference != null && mWebViewReference.get() != null) {
            HashMap<String, String> function = mCallbacks.get(posCode);
            if (function == null) {
                LOG.D(TAG, "performCallback: 当前pos: " + posCode + "," + "未注册回调监听");
                return;
            }
            String method = function.get(KEY_GET_APP_CALLBACK);
            LogUtils.writeLog("huaweiAppDispatch", " method " + method);
            LOG.D(TAG, "performCallback: data: " + data + ", posCode: " + posCode);
            JsBridge2.evaluateJavascript(mWebViewReference.get(), "javascript:" + method + "(" + data + ")");
        } else {
            // Logs which precondition failed; a missing position entry is logged above instead.
            if (mCallbacks == null) {
                LogUtils.writeLog(TAG, "error key " + posCode + " cb " + (mCallbacks == null) + " wr " + (mWebViewReference == null));
            } else if (mCallbacks != null) {
                LogUtils.writeLog(TAG, "error key " + posCode + " cb is empty" + mCallbacks.isEmpty());
            }

        }
    }

    /**
     * Inner class, so each instance holds a reference to the manager. appStatus is updated in
     * place by performStatusCallback.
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

    /**
     * Same config lookup as isFusion, but returns the first rule under the position code whatever
     * its source; null when there is no config or no rule.
     */
    private AdIdBean.AdSource getAdKeyByPosition(String posCode) {
        String posCodeInfo = AdSPHelper.getInstance().getString(posCode, "");
        AdIdBean bean = JSON.parseObject(posCodeInfo, AdIdBean.class);
        if (bean != null && bean.getBody() != null && bean.getBody().getRule() != null) {
            Map<String, ArrayList<AdIdBean.AdSource>> rule = bean.getBody().getRule();
            ArrayList<AdIdBean.AdSource> list = rule.get(posCode);
            if (list != null && list.size() > 0) {
                AdIdBean.AdSource bean1 = list.get(0);
                return bean1;
            }
        }
        return null;
    }
}
