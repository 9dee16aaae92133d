/*
 * Loads Huawei PPS native and reward ads and keeps the per-slot schedule that decides whether each
 * ad slot may show. The schedule requests (loadNativeAdConfigInfo, loadSplash) send a signed
 * server request. parseJson stores a "start,end" window per slot key in SPHelperTemp, and
 * storeScreenSchedule rewrites the splash rules into AdSPHelper. getNativeAdConfigInfo later reads
 * those windows back to decide whether a slot is on. Loaded native ads pass through
 * deleteAdIfNeed, which uses shield and the package blocklist from getPackageConfig to drop ads
 * for blocked apps before the caller's listener receives them.
 */
package com.huawei.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.AdSPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HwApiLoginManager;
import unnamed.BasicServiceManager;
import unnamed.HttpEventListener;
import unnamed.BaseHttpRequest;
import unnamed.AbstractAccountHandler;
import unnamed.CachedHttpRequest;
import unnamed.FreeModeHelper;

/**
 * 华为广告工具类.
 *
 */
public class HWAdUtil {
    public static final String TAG = "HWAdUtil";
    public static final int AD_TYPE_WX_XCX = 2;// 微信小程序广告类型.
    /**开屏广告的 id.*/
    public static final String KEY_SPLASH = "SCREEN";
    /**信息流广告的配置 id.*/
    public static final String KEY_HW_INFO_SWITCH = "SELECT_FLOW";
    /**详情页底部广告的配置 id.*/
    public static final String KEY_HW_DETAIL_SWITCH = "BOOK_DETAIL";
    /**阅读页资源位配置 id.*/
    public static final String KEY_HW_BANNER_SWITCH = "SELECT_BANNER";
    /**远端配置阅读页资源位 key.*/
    public static final String KEY_HW_BANNER_CUSTOM = "SELECT_BANNER_CUSTOM";
    /**开屏广告调度数据 key.*/
    public static final String KEY_AD_SCHEDULE = "AD_SCHEDULE_KEY";
    /**远端配置清风广告 key.*/
    public static final String KEY_LIGHT_BANNER_CUSTOM = "QYD_BANNER_CUSTOM";
    /**清风广告配置 id.*/
    public static final String KEY_LIGHT_BANNER = "QYD_BANNER";
    public static final String KEY_PAGE_TYPE = "welfare";
    public static final String KEY_PAGE_NAME = "福利页";
    public static final String LIGHT_BANNER_AD_ID = "light_banner_ad_id";
    public static final String BANNER = "banner";
    public static final String INTERACTIVE = "interactive";

    /**
     * 处理华为广告.
     *
     * @param infos 广告数据.
     * @return 处理后的广告数据
     */
    public static Map<String, List<INativeAd>> deleteAdIfNeed(Map<String, List<INativeAd>> infos) {
        // A null map is returned as null; the loaders in this class treat null like an empty
        // result and report failure 1000.
        if (infos == null) {
            return null;
        }
        // Collects only the slots that still have ads after filtering; the input map is not
        // modified.
        Map<String, List<INativeAd>> shieldAds = new HashMap<>();
        // 配置的需要-过滤指定包名广告功能
        for (Map.Entry<String, List<INativeAd>> entry : infos.entrySet()) {
            String adId = entry.getKey();
            List<INativeAd> iNativeAds = entry.getValue();
            // A slot whose list is null is left out of the result rather than kept as an empty
            // entry.
            if (iNativeAds == null) {
                LOG.D(TAG, "[pps请求链路]deleteAdIfNeed: PPS 当前adId: " + adId + " 返回广告集合为空");
                continue;
            }
            // The callback returns true to keep an ad. It runs only when a blocklist is
            // configured; with no blocklist, shield returns the slot's list unchanged, null
            // entries included.
            List<INativeAd> delAds = HWAdUtil.shield(iNativeAds, (nativeAd, shieldPackageNames, index) -> {
                // PPS:广告数据
                if (nativeAd == null) {
                    LOG.D(TAG, "[pps请求链路]deleteAdIfNeed: PPS adId: " + adId + ", 第" + index + "个应用iNativeAd 为null，遍历下一个");
                    return false;
                }
                // 微信小程序广告不需要校验包名.
                if (nativeAd.getCreativeType() == AD_TYPE_WX_XCX) {
                    return true;
                }
                AppInfo appInfo = nativeAd.getAppInfo();
                // An ad with no AppInfo has no package to match, so it is kept.
                if (appInfo == null) {
                    LOG.D(TAG, "[pps请求链路]deleteAdIfNeed: PPS adId: " + adId + ", 第" + index + "个应用AppInfo 为null，不过滤，遍历下一个，推广目的类型：" + nativeAd.getInterActionType());
                    return true;
                }
                String pkg = appInfo.getPackageName();
                LOG.D(TAG, "[pps请求链路]onAdsLoaded: PPS adId: " + adId + ",第" + index + "个应用 packageName: " + pkg + " -appName: " + appInfo.getAppName());
                // The match is exact string equality against the configured names. For example,
                // blocklist ["com.a"] drops package "com.a" but keeps "com.a.b".
                boolean shouldDeleteApp = shieldPackageNames.contains(pkg);
                if (shouldDeleteApp) {
                    LOG.E(TAG, "[pps请求链路]onAdsLoaded: PPS 过滤掉包名为： " + pkg + " 的应用");
                    // Each dropped ad is reported with status "200" plus its app name, package,
                    // intent URI and developer name.
                    HwApiLoginManager.getInstance().onEventReport(
                            adId,
                            appInfo.getAppName(),
                            "200", // 过滤掉
                            pkg, // 包名
                            appInfo.getIntentUri(), // deeplink
                            appInfo.getDeveloperName() // 开发者
                    );
                }
                return !shouldDeleteApp;
            });
            // PPS:广告数据
            LOG.D(TAG, "[pps请求链路]onAdsLoaded: PPS 当前adId: " + adId + " 过滤后广告数量： " + delAds.size());
            // Slots emptied by filtering are omitted, so a response where every ad is blocked
            // yields an empty map and the loaders then report failure 1000.
            if (!delAds.isEmpty()) {
                shieldAds.put(adId, delAds);
            }
        }
        return shieldAds;
    }

    /**
     * Generic filter. It returns null for a null list and the same list object when no blocklist
     * is configured. Otherwise it returns a new list of the items for which callback.test returns
     * true, in their original order, and each test call receives the item's original index.
     */
    public static <T> List<T> shield(List<T> list, final ShieldCallback<T> callback) {
        if (list == null) {
            return null;
        }
        // The blocklist is read once per call, not once per item.
        List<String> shieldPackageNames = HWAdUtil.getPackageConfig();
        if (shieldPackageNames == null || shieldPackageNames.isEmpty()) {
            LOG.D(TAG, "deleteAdIfNeed: 服务端没有配置屏蔽包名");
            return list;
        } else {
            List<T> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                T t = list.get(i);
                boolean isNeed = callback.test(t, shieldPackageNames, i);
                if (isNeed) {
                    newList.add(t);
                }
            }
            return newList;
        }
    }

    /**
     * 获取图片集合
     *
     * @param infos 游戏或应用广告资源.
     * @param adId  广告 id.
     * @return INativeAd
     */
    public static ImageInfo getImageInfo(Map<String, List<INativeAd>> infos, String adId) {
        // Only the first ad of the slot and its first image are considered; later ads are not
        // tried when the first one is invalid or expired.
        INativeAd nativeAd;
        List<ImageInfo> imageInfos;
        if (infos == null || !infos.containsKey(adId)) {
            return null;
        }

        List<INativeAd> nativeAds = infos.get(adId);

        if (nativeAds == null || nativeAds.isEmpty()) {
            return null;
        } else {
            nativeAd = nativeAds.get(0);
        }

        if (nativeAd == null || !nativeAd.isValid(APP.getAppContext()) || nativeAd.isExpired()) {
            return null;
        }

        imageInfos = nativeAd.getImageInfos();

        if (imageInfos == null || imageInfos.isEmpty()) {
            return null;
        } else {
            return imageInfos.get(0);
        }

    }

    /**
     * 获取广告配置信息
     *
     * @param key 配置 id
     * @return boolean
     */
    public static boolean getNativeAdConfigInfo(String key) {
        // Health mode or a pad device turns every slot off, whatever window is stored.
        boolean isHealthy = DBUtils.isHealthyMode();

        if (isHealthy || HwPadHelper.IS_PAD) {
            return false;
        }

        String regex = ",";
        // The stored value is the "start,end" string written by parseNativeAdConfigInfo.
        String value = SPHelperTemp.getInstance().getString(key, null);
        if (TextUtils.isEmpty(value)) {
            // 值为空，不需要展示广告
            return false;
        } else {
            String[] arrs = value.split(regex);
            // For example, "1000,2000" gives start 1000 and end 2000. "1000," splits to a single
            // element because String.split drops trailing empty strings, so it returns false. Any
            // fields after the second are ignored.
            if (arrs == null || arrs.length < 2) {
                return false;
            }

            long now = System.currentTimeMillis();
            long start;
            long end;
            try {
                // Both bounds must parse as longs; any non-numeric part makes the slot read as
                // off.
                start = Long.parseLong(arrs[0]);
                end = Long.parseLong(arrs[1]);
            } catch (NumberFormatException e) {
                LOG.E(TAG, "getNativeAdConfigInfo: " + e.getMessage());
                return false;
            }

            // The window is inclusive: with start 1000 and end 2000, now = 1000 and now = 2000
            // both return true, and now = 2001 returns false.
            return now <= end && now >= start;
        }

    }

    public static List<String> getPackageConfig() {
        // The blocklist is stored as a JSON string array under key_shield_apk, for example
        // ["com.x","com.y"].
        String shieldPackageNameStr = SPHelperTemp.getInstance().getString("key_shield_apk", "");
        LOG.D(TAG, "deleteAdIfNeed: 服务端配置屏蔽包名为： " + shieldPackageNameStr);
        if (TextUtils.isEmpty(shieldPackageNameStr)) {
            return null;
        }
        List<String> shieldPackageNames;
        try {
            // A malformed array is logged and treated like no blocklist, so shield keeps every ad.
            shieldPackageNames = JSON.parseArray(shieldPackageNameStr, String.class);
        } catch (Exception e) {
            LOG.E(TAG, "deleteAdIfNeed: 解析服务端配置异常，" + e.getMessage());
            shieldPackageNames = null;
        }
        return shieldPackageNames;
    }

    /**
     * Predicate used by shield. It receives the item, the current blocklist and the item's
     * position in the input list, and returns true to keep the item.
     */
    public interface ShieldCallback<T> {
        /**
         * 执行条件
         *
         * @param t                   t
         * @param shieldPackageNames  shieldPackageNames
         * @param index               index
         * @return boolean boolean
         */
        boolean test(T t, List<String> shieldPackageNames, int index);
    }

    /**
     * 下载类原生广告请求
     *
     * @param loadedListener 广告监听器
     * @param adIds          广告id
     */
    public static void loadDlNativeAd(final NativeAdListener loadedListener, final String... adIds) {
        // In basic-service mode no request is made and the listener receives error 703 at once.
        if (BasicServiceManager.isBasicServiceOn()) {
            // 基础服务模式下直接以加载失败回调
            loadedListener.onAdFailed(703);
            return;
        }
        boolean isTestKey = isTestKeys(adIds);
        // Unlike loadNativeAd, this loader is built with the extra arguments 9 and null.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(APP.getAppContext(), adIds, 9, null);
        // Shared request options from AdUtil are applied only when present; otherwise this method
        // sets none.
        RequestOptions requestOptions = AdUtil.getRequestOptions();
        if (requestOptions != null) {
            nativeAdLoader.setRequestOptions(requestOptions);
        }
        // Builds a comma-joined id list only for the log lines; for example, ids A and B give
        // "A,B".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adIds.length; i++) {
            sb.append(adIds[i]);
            if (i != adIds.length - 1) {
                sb.append(",");
            }
        }
        LOG.D(TAG, "[pps请求链路][loadDlNativeAd]_广告id：" + sb);
        nativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                LOG.D(TAG, "[pps请求链路][loadDlNativeAd][onAdFailed]_广告id：" + sb);
                if (loadedListener != null) {
                    loadedListener.onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> infos) {
                LOG.D(TAG, "[pps请求链路][loadDlNativeAd][onAdsLoaded]_广告id：" + sb + "_结果：" + (infos != null ? infos.size() : 0));

                // Blocked packages are removed before delivery. If nothing survives, the wrapper
                // calls its own onAdFailed(1000), so the caller sees a failure instead of an empty
                // map.
                Map<String, List<INativeAd>> delInfos = HWAdUtil.deleteAdIfNeed(infos);
                if (delInfos == null || delInfos.isEmpty()) {
                    onAdFailed(1000);
                    return;
                }
               if (loadedListener != null) {
                    loadedListener.onAdsLoaded(delInfos);
                }
            }
        });
        // 直接返回视频广告
        nativeAdLoader.enableDirectReturnVideoAd(true);
        // Both native loaders pass 4 and the flag from isTestKeys to loadAds.
        nativeAdLoader.loadAds(4, isTestKey);
    }

    /**
     * 广告请求
     *
     * @param loadedListener 广告结果回调
     * @param adIds          广告位id
     */
    public static void loadNativeAd(final NativeAdListener loadedListener, final String... adIds) {
        if (BasicServiceManager.isBasicServiceOn()) {
            // 基础服务模式下直接以加载失败回调
            loadedListener.onAdFailed(703);
            return;
        }
        boolean isTestKey = isTestKeys(adIds);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adIds.length; i++) {
            sb.append(adIds[i]);
            if (i != adIds.length - 1) {
                sb.append(",");
            }
        }
        LOG.D(TAG, "[pps请求链路][开始请求pps]_广告id：" + sb);
        // This loader uses the two-argument constructor; the rest of the setup matches
        // loadDlNativeAd.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(APP.getAppContext(), adIds);
        RequestOptions requestOptions = AdUtil.getRequestOptions();
        if (requestOptions != null) {
            nativeAdLoader.setRequestOptions(requestOptions);
        }
        nativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdFailed(int reason) {
                LOG.D(TAG, "[pps请求链路][loadNativeAd][onAdFailed]_广告id：" + sb);
                if (loadedListener != null) {
                    loadedListener.onAdFailed(reason);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> infos) {
                LOG.D(TAG, "[pps请求链路][loadNativeAd][onAdsLoaded]_广告id：" + sb + "_返回广告数量：" + (infos != null ? infos.size() : null));

                Map<String, List<INativeAd>> delInfos = HWAdUtil.deleteAdIfNeed(infos);
                if (delInfos == null || delInfos.isEmpty()) {
                    onAdFailed(1000);
                    return;
                }

              if (loadedListener != null) {
                    loadedListener.onAdsLoaded(delInfos);
                }
            }
        });
        // 直接返回视频广告
        nativeAdLoader.enableDirectReturnVideoAd(true);
        nativeAdLoader.loadAds(4, isTestKey);
    }

    /**
     * Returns false for every input, so the loaders in this class pass false as the test flag.
     */
    public static boolean isTestKeys(String... adIds) {
        return false;
    }

    /**
     * 创建激励广告
     *
     * @param loadedListener 广告监听器
     * @param adId           广告 id
     */
    public static void loadRewardAd(RewardAdListener loadedListener, final String... adId) {
        // Any exception from building or starting the loader is logged and swallowed; this method
        // does not notify the listener in that case.
        try {
            IRewardAdLoader rewardAdLoader = new RewardAdLoader(APP.getAppContext(), adId);
            RequestOptions requestOptions = AdUtil.getRequestOptions();
            if (requestOptions != null) {
                rewardAdLoader.setRequestOptions(requestOptions);
            }
            rewardAdLoader.setListener(loadedListener);
            rewardAdLoader.loadAds(4, false);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 广告调度请求
     */
    public static void loadNativeAdConfigInfo() {
        // sign and timestamp are read back from the map after addSignParam and appended to the URL
        // below, so the signing call must come before those reads.
        HashMap<String, String> params = new HashMap<>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("p2", Device.a);
        // The bizCode list names the same four slots that parseJson later reads from the response
        // body.
        params.put("bizCode", KEY_HW_BANNER_SWITCH + "," + KEY_LIGHT_BANNER + "," + KEY_HW_INFO_SWITCH + ","
                + KEY_HW_DETAIL_SWITCH);
        AbstractAccountHandler.addSignParam(params);
        String sig = params.get("sign");
        String url = URL.appendURLParam(URL.HW_URL_NATIVE_AD);
        String timestamp = params.get("timestamp");
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                // Only event 5 is handled here; every other event leaves the stored configuration
                // untouched.
                if (5 == event) {
                    // 如果是返回成功
                    String json = (String) obj;
                    parseJson(json);

                }
            }
        });
        url += "&timestamp=" + timestamp + "&bizCode=" + (KEY_HW_BANNER_SWITCH + "," + KEY_LIGHT_BANNER + "," + KEY_HW_INFO_SWITCH + "," + KEY_HW_DETAIL_SWITCH) + "&sign=" + sig;
        LOG.D(TAG, "loadNativeAdConfigInfo: " + url);
        httpRequest.getUrlString(url);
    }

    /**
     * Fetches the splash schedule with the same signed request as loadNativeAdConfigInfo. It asks
     * for KEY_SPLASH only and replaces p4 with FreeModeHelper.getFreePlatformId(5).
     */
    public static void loadSplash(final Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("p2", Device.a);
        params.put("bizCode", KEY_SPLASH);
        AbstractAccountHandler.addSignParam(params);
        String sig = params.get("sign");
        String url = URL.appendURLParam(URL.HW_URL_NATIVE_AD);
        url = URL.replaceUrlParam(url, "p4", FreeModeHelper.getFreePlatformId(5));
        String timestamp = params.get("timestamp");
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, final int event, final Object obj) {
                // The callback always runs on the UI thread, because each event is posted there
                // before it is handled.
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (event) {
                            case 0:
                                // 如果是返回失败
                                if (callback != null) {
                                    // On event 0 the callback receives 0 as its second argument;
                                    // on event 5 it receives the raw JSON.
                                    callback.onReply(null, 0);
                                }
                                break;
                            case 5:
                                String json = (String) obj;
                                LOG.D(TAG, "loadSplash: " + json);
                                // The schedule is stored before the callback fires, so code
                                // reacting to the reply can already read the new value from
                                // AdSPHelper.
                                storeScreenSchedule(json);
                                if (callback != null) {
                                    callback.onReply(null, json);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        });
        url += "&timestamp=" + timestamp + "&bizCode=" + KEY_SPLASH + "&sign=" + sig;
        LOG.D(TAG, "loadSplash: " + url);
        httpRequest.getUrlString(url);
    }

    /**
     * 广告调度请求返回结果处理
     *
     * @param json 返回结果
     */
    public static void parseJson(final String json) {
        // Parsing and the preference writes are posted to the app's current handler, falling back
        // to a main-looper handler when there is none.
        Handler handler = APP.getCurrHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code", -1);
                    // A non-zero code, or a missing one (read as -1), leaves every stored slot
                    // window as it was.
                    if (code != 0) {
                        return;
                    }
                    JSONObject body = jsonObject.optJSONObject("body");
                    if (body == null) {
                        return;
                    }
                    // Each key that is absent or empty in body has its stored window removed, so a
                    // successful response fully replaces the four slot configs.
                    String[] params = new String[]{KEY_HW_BANNER_SWITCH, KEY_HW_INFO_SWITCH, KEY_HW_DETAIL_SWITCH, KEY_LIGHT_BANNER};
                    for (String key : params) {
                        parseNativeAdConfigInfo(body, key);
                    }
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
        });

    }

    public static void storeScreenSchedule(String json) {
        // Empty input clears both stored splash values.
        if (TextUtils.isEmpty(json)) {
            AdSPHelper.getInstance().setString(KEY_SPLASH, "");
            AdSPHelper.getInstance().setString(KEY_AD_SCHEDULE, "");
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            int code = obj.optInt("code", -1);
            String splashKey = KEY_SPLASH;
            if (code == 0) {// 相应成功
                JSONObject bodyObj = obj.optJSONObject("body");
                if (bodyObj != null) {
                    // For example, body {"SCREEN":[r]} with msg "ok" is stored as
                    // {"code":0,"msg":"ok","body":{"rule":{"SCREEN":[r]}}}, with the rules wrapped
                    // under body.rule.
                    JSONArray ruleArr = bodyObj.optJSONArray(splashKey);
                    if (ruleArr != null && ruleArr.length() > 0) {
                        String msg = obj.optString("msg", "");
                        JSONObject finalObj = new JSONObject();
                        finalObj.put("code", code);
                        finalObj.put("msg", msg);
                        JSONObject finalBodyObj = new JSONObject();
                        JSONObject rule = new JSONObject();
                        rule.put(splashKey, ruleArr);
                        finalBodyObj.put("rule", rule);
                        finalObj.put("body", finalBodyObj);
                        String finalJson = finalObj.toString();
                        // The same string is written under both SCREEN and AD_SCHEDULE_KEY.
                        AdSPHelper.getInstance().setString(splashKey, finalJson);
                        AdSPHelper.getInstance().setString(KEY_AD_SCHEDULE, finalJson);
                        return;
                    }
                }
            }
            // A non-zero code, a missing body or no SCREEN rules clear both keys.
            AdSPHelper.getInstance().setString(splashKey, "");
            AdSPHelper.getInstance().setString(KEY_AD_SCHEDULE, "");

        } catch (Exception e) {
            // Malformed JSON throws before any write, so the previously stored schedule remains.
            LOG.E(TAG, "storeScreenSchedule error: " + e.getMessage());
        }
    }

    /**
     * 广告调度请求成功后，将广告配置信息存储 SP 中
     *
     * @param root 广告数据.
     * @param key  配置 id
     */
    public static void parseNativeAdConfigInfo(JSONObject root, String key) {
        JSONArray array = root.optJSONArray(key);
        // A missing or empty array removes the slot's key, which makes getNativeAdConfigInfo
        // return false for that slot.
        if (array == null || array.length() < 1) {
            // 数据不存在了，删除广告位配置
            SPHelperTemp.getInstance().removeKey(key);
            return;
        }

        // Only the first entry of the array is used.
        JSONObject adObj = array.optJSONObject(0);
        if (adObj == null) {
            // 数据不存在了，删除广告位配置
            SPHelperTemp.getInstance().removeKey(key);
            return;
        }

        String startTime = adObj.optString("startTime", null);
        String endTime = adObj.optString("endTime", null);
        // The converted strings are stored as "start,end", and getNativeAdConfigInfo later parses
        // each part with Long.parseLong.
        startTime = DATE.parseDate(startTime);
        endTime = DATE.parseDate(endTime);

        String value = startTime + "," + endTime;
        SPHelperTemp.getInstance().setString(key, value);

        if (KEY_HW_BANNER_SWITCH.equals(key)) {
            // 保存 custom 配置
            try {
                // getJSONObject throws when custom is absent; the exception is logged and the
                // previous custom value stays stored.
                JSONObject customJson = adObj.getJSONObject("custom");
                if (customJson != null) {
                    SPHelperTemp.getInstance().setString(KEY_HW_BANNER_CUSTOM, customJson.toString());
                }
            } catch (JSONException e) {
                LOG.E(TAG, "HWAdUtil#parseNativeAdConfigInfo()-KEY_HW_BANNER_SWITCH: " + e.getMessage());
            }
        } else if (KEY_LIGHT_BANNER.equals(key)) {
            try {
                // If custom is missing, the throw happens here, so nothing is written for
                // KEY_LIGHT_BANNER_CUSTOM even when appId is present.
                JSONObject customJson = adObj.getJSONObject("custom");
                JSONArray appIdArray = adObj.getJSONArray("appId");
                if (appIdArray != null && appIdArray.length() > 0) {
                    // A non-empty first appId is added to custom under light_banner_ad_id before
                    // saving; for example, appId ["x1"] gives custom
                    // {...,"light_banner_ad_id":"x1"}.
                    if (!TextUtils.isEmpty(appIdArray.optString(0, ""))) {
                        customJson.put(LIGHT_BANNER_AD_ID, appIdArray.optString(0, ""));
                    }
                }
                if (customJson != null) {
                    SPHelperTemp.getInstance().setString(KEY_LIGHT_BANNER_CUSTOM, customJson.toString());
                }
            } catch (JSONException e) {
                LOG.E(TAG, "HWAdUtil#parseNativeAdConfigInfo()-KEY_LIGHT_BANNER: " + e.getMessage());
            }
        }
    }
}
