/*
 * Implements the ad binder by turning each placement request into one or more native or reward ad
 * loads through HWAdUtil. It then converts the raw ad lists in the SDK's callback maps into maps
 * of wrappers for the caller's listener. Which slot ids are requested often depends on whether
 * FreeModeController reports free mode. The book-detail and book-store placements also check
 * config switches and report error code 702 when those switches are off. Failures pass the SDK's
 * error code through. The two-slot app placement hands off to TwoSlotAdListener, which chains a
 * further request, and both transact methods return null.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.ad.HWAdUtil;
import com.huawei.ad.bean.IRewardAdWrapper;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.IAdBinder;
import com.torbedor.iReader.module.idriver.ad.IAdListener;
import com.torbedor.iReader.module.idriver.ad.IRewardAdListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@VersionCode(763)
public class NativeAdBinder implements IAdBinder {
    /**
     * Loads one fixed slot. When the listener passes the check, the map it receives holds that
     * slot's key, with an empty list if the SDK returned no entry for it.
     */
    @Override
    public void loadAppCloudFile(IAdListener iAdListener) {
        HWAdUtil.loadNativeAd(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                if (Util.checkNotNull(iAdListener)) {
                    iAdListener.onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                List<INativeAd> iNativeAds = map.get("w6kudp1m2i");
                List<NativeAdWrapper> nativeAdWrappers = new ArrayList<>();
                if (iNativeAds != null) {
                    for (INativeAd iNativeAd : iNativeAds) {
                        nativeAdWrappers.add(NativeAdWrapper.wrapper(iNativeAd));
                    }
                }
                // The ads are wrapped before the listener check, so the conversion runs even when
                // there is no listener to receive it.
                if (Util.checkNotNull(iAdListener)) {
                    Map<String, List<NativeAdWrapper>> cloudMap
                            = new HashMap<>();
                    cloudMap.put("w6kudp1m2i", nativeAdWrappers);
                    iAdListener.onAdsLoaded(cloudMap, "w6kudp1m2i");
                }
            }
        }, "w6kudp1m2i");
    }

    /**
     * The default two-slot request: the first id is the primary slot, and the second is the one
     * whose raw ads TwoSlotAdListener passes on to the next stage.
     */
    @Override
    public void loadAppNativeAd(IAdListener iAdListener) {
        loadAppNativeAd(iAdListener, new String[]{"q9dpju5tgk", "j0adzxago8"});
    }

    /**
     * Requests one book-detail slot, chosen by free mode, only when the BOOK_DETAIL switch is on;
     * otherwise it fails at once with 702.
     */
    @Override
    public void loadBookDetailNativeAd(IAdListener iAdListener) {
        if (HWAdUtil.getNativeAdConfigInfo("BOOK_DETAIL")) {
            String longId = null;
            if (FreeModeController.getInstance().isCurrentFreeMode()) {
                longId = "i8vy7gurxg";
            } else {
                longId = "d7vrfp4biw";
            }

            // A final copy is needed because longId is assigned more than once, so the anonymous
            // listener cannot capture it directly.
            String finalLongId = longId;
            HWAdUtil.loadNativeAd(
                    new NativeAdListener() {

                        @Override
                        public void onAdFailed(int errorCode) {
                            if (Util.checkNotNull(iAdListener)) {
                                iAdListener.onAdFailed(errorCode);
                            }
                        }

                        @Override
                        public void onAdsLoaded(
                                Map<String, List<INativeAd>> map) {
                            // Every key in the response is converted, not only the requested one,
                            // but the caller is always told finalLongId as the id.
                            Map<String, List<NativeAdWrapper>> lists = new HashMap<>();

                            // A null or empty response is reported as a success with an empty map,
                            // not as a failure.
                            if (null == map || map.isEmpty()) {
                                if (Util.checkNotNull(iAdListener)) {
                                    iAdListener.onAdsLoaded(lists, finalLongId);
                                }
                                return;
                            }

                            for (Map.Entry<String, List<INativeAd>> record : map.entrySet()) {
                                String strId = record.getKey();
                                List<INativeAd> iNativeAds = record.getValue();
                                List<NativeAdWrapper> nativeAdWrappers = new ArrayList<>();

                                for (INativeAd iNativeAd : iNativeAds) {
                                    nativeAdWrappers.add(NativeAdWrapper.wrapper(iNativeAd));
                                }

                                lists.put(strId, nativeAdWrappers);
                            }

                            if (Util.checkNotNull(iAdListener)) {
                                iAdListener.onAdsLoaded(lists, finalLongId);
                            }
                        }
                    }, longId);
        } else {
            if (Util.checkNotNull(iAdListener)) {
                iAdListener.onAdFailed(702);
            }
        }
    }

    /**
     * Same flow as loadBookDetailNativeAd, with a different pair of slot ids and a log line at
     * each step.
     */
    @Override
    public void loadBookDetailNativeAdAppDownLoad(IAdListener iAdListener) {
        LOG.E("nativeLoad", "loadBookDetailNativeAdAppDownLoad ");
        if (HWAdUtil.getNativeAdConfigInfo("BOOK_DETAIL")) {
            String longId = null;
            if (FreeModeController.getInstance().isCurrentFreeMode()) {
                longId = "o573qmpjj8";
            } else {
                longId = "t6drgx7x1u";
            }

            LOG.E("nativeLoad", "loadBookDetailNativeAdAppDownLoad " + longId);

            String finalLongId = longId;
            HWAdUtil.loadNativeAd(
                    new NativeAdListener() {

                        @Override
                        public void onAdFailed(int errorCode) {
                            LOG.E("DetailNative", "onAdFailed " + errorCode);
                            if (Util.checkNotNull(iAdListener)) {
                                iAdListener.onAdFailed(errorCode);
                            }
                        }

                        @Override
                        public void onAdsLoaded(
                                Map<String, List<INativeAd>> map) {
                            LOG.E("DetailNative", "onAdsLoaded ");

                            Map<String, List<NativeAdWrapper>> lists = new HashMap<>();

                            if (null == map || map.isEmpty()) {
                                if (Util.checkNotNull(iAdListener)) {
                                    iAdListener.onAdsLoaded(lists, finalLongId);
                                }
                                return;
                            }

                            for (Map.Entry<String, List<INativeAd>> record : map.entrySet()) {
                                String strId = record.getKey();
                                List<INativeAd> iNativeAds = record.getValue();
                                List<NativeAdWrapper> nativeAdWrappers = new ArrayList<>();

                                for (INativeAd iNativeAd : iNativeAds) {
                                    nativeAdWrappers.add(NativeAdWrapper.wrapper(iNativeAd));
                                }

                                lists.put(strId, nativeAdWrappers);
                            }

                            if (Util.checkNotNull(iAdListener)) {
                                iAdListener.onAdsLoaded(lists, finalLongId);
                            }
                        }
                    }, longId);
        } else {
            if (Util.checkNotNull(iAdListener)) {
                LOG.E("DetailNative", "Util.checkNotNull(iAdListener) ");
                iAdListener.onAdFailed(702);
            }
        }
    }

    /**
     * Builds the slot list from two separate switches, so it can request zero, one or two slots.
     * For example, banner on and flow off in free mode gives only the banner's free-mode id. The
     * flow switch is read through PluginRely, not HWAdUtil.
     */
    @Override
    public void loadBookStoreNativeAd(IAdListener iAdListener) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (HWAdUtil.getNativeAdConfigInfo("SELECT_BANNER")) {
            if (FreeModeController.getInstance().isCurrentFreeMode()) {
                arrayList.add("p7gsrebd4m");
            } else {
                arrayList.add("l2d4ec6csv");
            }
        }

        if (PluginRely.getNativeAdConfigInfo("SELECT_FLOW")) {
            if (FreeModeController.getInstance().isCurrentFreeMode()) {
                arrayList.add("i1evlcv9fz");
            } else {
                arrayList.add("u81b6lm4oh");
            }
        }

        LOG.D("广告配置管理", "原生banner开关：" + arrayList);

        // With both switches off, nothing is requested and 702 is reported.
        if (arrayList.isEmpty()) {
            if (Util.checkNotNull(iAdListener)) {
                iAdListener.onAdFailed(702);
            }
        } else {
            // toArray fills the pre-sized array in list order, so the banner id, when present,
            // comes before the flow id. The same array goes to the SDK and to the caller.
            String[] array = new String[arrayList.size()];
            arrayList.toArray(array);
            HWAdUtil.loadNativeAd(new NativeAdListener() {
                @Override
                public void onAdFailed(int errorCode) {
                    if (Util.checkNotNull(iAdListener)) {
                        iAdListener.onAdFailed(errorCode);
                    }
                }

                @Override
                public void onAdsLoaded(Map<String, List<INativeAd>> map) {

                    Map<String, List<NativeAdWrapper>> lists = new HashMap<>();

                    if (null == map || map.isEmpty()) {

                        if (Util.checkNotNull(iAdListener)) {
                            iAdListener.onAdsLoaded(lists, array);
                        }
                        return;
                    }

                    for (Map.Entry<String, List<INativeAd>> record : map.entrySet()) {
                        String strId = record.getKey();
                        List<INativeAd> iNativeAds = record.getValue();
                        List<NativeAdWrapper> nativeAdWrappers = new ArrayList<>();

                        for (INativeAd iNativeAd : iNativeAds) {
                            nativeAdWrappers.add(NativeAdWrapper.wrapper(iNativeAd));
                        }
                        // This is the only placement that sorts each slot's wrappers, using
                        // NativeAdWrapper's natural ordering.
                        Collections.sort(nativeAdWrappers);
                        lists.put(strId, nativeAdWrappers);
                    }

                    if (Util.checkNotNull(iAdListener)) {
                        iAdListener.onAdsLoaded(lists, array);
                    }
                }
            }, array);
        }
    }

    /**
     * The chapter-bottom slot has no config switch; this method always issues a request for either
     * the free-mode id or the normal id.
     */
    @Override
    public void loadChapterBottomNativeAd(IAdListener iAdListener) {
        String longId = null;
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            longId = "f1uu3q2a55";
        } else {
            longId = "c42peszb7c";
        }
        String finalLongId1 = longId;
        HWAdUtil.loadNativeAd(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                if (Util.checkNotNull(iAdListener)) {
                    LOG.E("LOAD _AD——onAdsLoaded", "主工程请求成功，hasCode : " + iAdListener.hashCode());
                    iAdListener.onAdFailed(errorCode);
                } else {
                    LOG.E("LOAD _AD——onAdsLoaded", "主工程请求成功，监听器为空 ...  ");
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {

                Map<String, List<NativeAdWrapper>> lists = new HashMap<>();

                if (null == map || map.isEmpty()) {
                    if (Util.checkNotNull(iAdListener)) {
                        LOG.E("LOAD _AD——onAdsLoaded", "主工程请求成功，hasCode : " + iAdListener.hashCode());
                        iAdListener.onAdsLoaded(lists, finalLongId1);
                    } else {
                        LOG.E("LOAD _AD——onAdsLoaded", "主工程请求成功，监听器为空 ...  ");
                    }
                    return;
                }

                for (Map.Entry<String, List<INativeAd>> record : map.entrySet()) {
                    String strId = record.getKey();
                    List<INativeAd> iNativeAds = record.getValue();
                    List<NativeAdWrapper> nativeAdWrappers = new ArrayList<>();

                    for (INativeAd iNativeAd : iNativeAds) {
                        nativeAdWrappers.add(NativeAdWrapper.wrapper(iNativeAd));
                    }

                    lists.put(strId, nativeAdWrappers);
                }

                LOG.E("LOAD _AD——onAdsLoaded", "Thread : " + Thread.currentThread().getName());

                if (Util.checkNotNull(iAdListener)) {
                    LOG.E("LOAD _AD——onAdsLoaded", "主工程请求成功，hasCode : " + iAdListener.hashCode());
                    iAdListener.onAdsLoaded(lists, finalLongId1);
                } else {
                    LOG.E("LOAD _AD——onAdsLoaded", "主工程请求成功，监听器为空 ...  ");
                }
            }
        }, longId);
    }

    /**
     * Uses the SDK's download-ad loader and passes the caller's ids straight through as the slots
     * to request.
     */
    @Override
    public void loadDlNativeAd(IAdListener iAdListener, String... adIds) {
        HWAdUtil.loadDlNativeAd(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                if (Util.checkNotNull(iAdListener)) {
                    iAdListener.onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                if (Util.checkNotNull(iAdListener)) {
                    Map<String, List<NativeAdWrapper>> nativeMap = new HashMap<>();
                    // Loops over the requested ids rather than the response keys, so extra
                    // response keys are dropped and missing ones become empty lists. For example,
                    // ids a and b with the response {a:[x]} give {a:[wrapped x], b:[]}.
                    for (int i = 0; i < adIds.length; i++) {
                        List<NativeAdWrapper> lists = new ArrayList<>();
                        List<INativeAd> iNativeAds = map.get(adIds[i]);
                        if (iNativeAds != null) {
                            for (INativeAd iNativeAd : iNativeAds) {
                                lists.add(NativeAdWrapper.wrapper(iNativeAd));
                            }
                        }
                        nativeMap.put(adIds[i], lists);
                    }
                    iAdListener.onAdsLoaded(nativeMap, adIds);
                }
            }
        }, adIds);
    }

    /**
     * Same per-id mapping as loadDlNativeAd, but through the regular native loader.
     */
    @Override
    public void loadNativeAd(IAdListener iAdListener, String... adIds) {
        HWAdUtil.loadNativeAd(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                if (Util.checkNotNull(iAdListener)) {
                    iAdListener.onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                if (Util.checkNotNull(iAdListener)) {
                    Map<String, List<NativeAdWrapper>> nativeMap = new HashMap<>();
                    for (int i = 0; i < adIds.length; i++) {
                        List<NativeAdWrapper> lists = new ArrayList<>();
                        List<INativeAd> iNativeAds = map.get(adIds[i]);
                        if (iNativeAds != null) {
                            for (INativeAd iNativeAd : iNativeAds) {
                                lists.add(NativeAdWrapper.wrapper(iNativeAd));
                            }
                        }
                        nativeMap.put(adIds[i], lists);
                    }
                    iAdListener.onAdsLoaded(nativeMap, adIds);
                }
            }
        }, adIds);
    }

    /**
     * The reward-ad version of the same per-requested-id mapping, using IRewardAdWrapper and
     * reporting through onRewardAdsLoaded.
     */
    @Override
    public void loadRewardAd(IRewardAdListener iRewardAdListener, String... adIds) {
        HWAdUtil.loadRewardAd(new RewardAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                if (Util.checkNotNull(iRewardAdListener)) {
                    iRewardAdListener.onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                if (Util.checkNotNull(iRewardAdListener)) {
                    Map<String, List<IRewardAdWrapper>> nativeMap = new HashMap<>();
                    for (int i = 0; i < adIds.length; i++) {
                        List<IRewardAd> ads = map.get(adIds[i]);
                        List<IRewardAdWrapper> wrappers = new ArrayList<>();
                        if (ads != null) {
                            for (IRewardAd iRewardAd : ads) {
                                wrappers.add(IRewardAdWrapper.wrapper(iRewardAd));
                            }
                        }
                        nativeMap.put(adIds[i], wrappers);
                    }
                    iRewardAdListener.onRewardAdsLoaded(nativeMap, adIds);
                }

            }
        }, adIds);
    }

    /**
     * Requires exactly two ids. It returns without notifying the listener when the array is null
     * or has any other length.
     */
    @Override
    public void loadAppNativeAd(IAdListener iAdListener, String[] realAdIds) {
        if (realAdIds == null) {
            return;
        }

        if (realAdIds.length != 2) {
            LOG.D("AdBinder", "广告ID数量 应该是 2");
            return;
        }

        // Both ids go out in one request; TwoSlotAdListener then makes one more request from
        // either its success path or its failure path.
        HWAdUtil.loadNativeAd(new TwoSlotAdListener(this, realAdIds, iAdListener), realAdIds);
    }

    /**
     * Returns null for any bundle and callback, so callers get no result from this binder.
     */
    @Override
    public Bundle transact(Bundle bundle, Callback callback) {
        return null;
    }

    @Override
    public Object transactObject(int id, Object arg, Callback callback) {
        return null;
    }
}
