/*
 * Starts a native ad load for a list of ad unit ids and routes the outcome to a LoadCallback.
 * loadAds first rejects the request when there is no network or no context, or when kid mode
 * blocks ads in China. It then builds a NativeAdLoader, attaches a listener that wraps the
 * callback in a CancelableHolder, and optionally narrows the creative types. It loads only after
 * fetchRequestOptions has produced the personalization options. The holder is returned to the
 * caller, and the listener reads the callback from it on every result, so a callback the holder no
 * longer yields is skipped with a log line.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 华为PPS广告
 */
public class NativePpsHelper {
    /**
     * 华为PPS广告创意类型常量
     */
    public enum CreativeTypeLimit {
        /**
         * 未设置
         */
        UNSET,
        /**
         * 轻阅读大图和文本
         */
        LIGHT_READ_BIG_PIC_AND_TEXT,
        /**
         * 轻阅读全部图文类型
         */
        LIGHT_READ_ALL_PIC_AND_TEXT
    }

    /**
     * Receives results forwarded by NativeAdCallbackListener; early rejections inside loadAds also
     * arrive as onAdFailed, always with 40040103, before any loader exists.
     */
    public interface LoadCallback {
        /**
         * 成功回调
         */
        void onAdSuccess(Map<String, List<INativeAd>> adMap);

        /**
         * 失败回调
         *
         * @param errorCode int
         */
        void onAdFailed(int errorCode);
    }

    /**
     * 发起华为推广请求.
     * <p>
     * context          上下文
     * unitId           广告ID
     * loadCallback     加载回调
     *
     * @return 请求发起时返回持有回调的对象；否则为null
     */
    public static Cancelable2 loadAds(Context context, @NonNull LoadCallback loadCallback,
                                     @NonNull List<String> unitId) {
        // Passes UNSET, so no creative type restriction is applied and the loader keeps its own
        // default types.
        return loadAds(context, loadCallback, unitId, CreativeTypeLimit.UNSET);
    }

    /**
     * context          上下文
     * unitId           广告ID
     * creativeTypeLimit 创意类型限制
     * loadCallback     加载回调
     *
     * @return 请求发起时返回持有回调的对象；否则为null
     */
    public static Cancelable2 loadAds(Context context, @NonNull LoadCallback loadCallback,
                                     @NonNull List<String> unitId, CreativeTypeLimit creativeTypeLimit) {
        // Network and context are checked first; on failure the callback fires synchronously with
        // 40040103 and null is returned, so callers must cope with both a callback and a null
        // result.
        if (!NetworkChangeMonitor.isNetworkConn() || context == null) {
            AppLog2.error5("Hr_Content_NativePpsHelper", "loadAds failed, !NetworkStartup.isNetworkConn() || context == null");
            loadCallback.onAdFailed(40040103);
            return null;
        }

        // requestNPA forces the non-personalized request path in fetchRequestOptions; it only
        // becomes true in kid mode when the childrenAds config equals "2".
        boolean requestNPA = false;
        if (PersonalizedHelper.getInstance().isKidMode()) {
            String childrenAds = ConfigManager.getInstance().getCustomConfig().getChildrenAds();
            boolean childrenAdsIsZero = StringUtils4.isEqual(childrenAds, "0");
            requestNPA = StringUtils4.isEqual(childrenAds, "2");
            // Kid mode blocks the request only when the country is China and childrenAds is "0";
            // elsewhere a "0" still loads, with personalization taken from the user settings.
            if ((CountryManager.getInstance().isChina()) && childrenAdsIsZero) {
                AppLog2.info3("Hr_Content_NativePpsHelper", "loadAds, is kidMode and childrenAds is 0, or child is in china, not show pps, return");
                loadCallback.onAdFailed(40040103);
                return null;
            }
        }
        AppLog2.info3("Hr_Content_NativePpsHelper", "loadAds start");
        // The unit id list is copied into an array for the loader; an empty list is passed on
        // unchecked.
        NativeAdLoader mPpsNativeAdLoader = new NativeAdLoader(context, unitId.toArray(new String[]{}));
        NativeAdCallbackListener nativeAdCallbackListener = new NativeAdCallbackListener(loadCallback);
        mPpsNativeAdLoader.setListener(nativeAdCallbackListener);
        // Both UNSET and null skip applyCreativeTypeLimit, leaving the loader's creative types
        // untouched.
        if (creativeTypeLimit != null && creativeTypeLimit != CreativeTypeLimit.UNSET) {
            applyCreativeTypeLimit(mPpsNativeAdLoader, creativeTypeLimit);
        }
        // Setting the options and starting the load both happen inside this callback, so loadAds
        // may return before the loader is fully configured.
        fetchRequestOptions(requestNPA, requestOptions -> {
            mPpsNativeAdLoader.setRequestOptions(requestOptions);
            // Tablets request one more ad than phones: 5 versus 4.
            int requestAdCount = ScreenUtils.isTablet()
                ? 5 : 4;
            mPpsNativeAdLoader.loadAds(requestAdCount, false);
        });

        // The returned object is the listener's own CancelableHolder, the same one it reads the
        // callback from.
        return NativeAdCallbackListener.asResult(nativeAdCallbackListener);
    }

    public static class NativeAdCallbackListener implements NativeAdListener {
        /**
         * Wraps the caller's callback; when getObject yields null, incoming results are only
         * logged and dropped.
         */
        public final CancelableHolder<LoadCallback> callbackRef;

        public NativeAdCallbackListener(LoadCallback callback) {
            this.callbackRef = new CancelableHolder<>(callback);
        }

        private Cancelable2 getCallbackRef() {
            return callbackRef;
        }

        public static Cancelable2 asResult(NativeAdCallbackListener listener) {
            return listener.getCallbackRef();
        }

        @Override
        public void onAdFailed(int errorCode) {
            AppLog2.error5("Hr_Content_NativePpsHelper", "fail to load ad, ErrorCode : " + errorCode);

            LoadCallback ppsCallback = callbackRef.getObject();
            if (ppsCallback == null) {
                AppLog2.debug3("Hr_Content_NativePpsHelper", "onAdsLoaded, ppsCallback has released");
                return;
            }

            ppsCallback.onAdFailed(errorCode);
        }

        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
            LoadCallback ppsCallback = callbackRef.getObject();
            if (ppsCallback == null) {
                AppLog2.debug3("Hr_Content_NativePpsHelper", "onAdsLoaded, ppsCallback has released");
                return;
            }

            // A null map is reported as a failure with the same code used for early rejections,
            // while an empty map still counts as success.
            if (ad == null) {
                AppLog2.error5("Hr_Content_NativePpsHelper", "onAdsLoaded, pps advert is empty");
                ppsCallback.onAdFailed(40040103);
                return;
            }

            AppLog2.info3("Hr_Content_NativePpsHelper", "onAdsLoaded, ad.size:" + ad.size());
            ppsCallback.onAdSuccess(ad);
        }

    }

    /**
     * Turns a creative type limit into the loader's numeric creative type list; null arguments
     * make it return without changes.
     */
    public static void applyCreativeTypeLimit(NativeAdLoader mPpsNativeAdLoader, CreativeTypeLimit creativeTypeLimit) {
        if (mPpsNativeAdLoader == null || creativeTypeLimit == null) {
            return;
        }

        List<Integer> creativeTypes = new ArrayList<>();
        // UNSET lands in default and leaves the list empty, so the emptiness check below skips
        // setDetailedCreativeType.
        switch (creativeTypeLimit) {
            case LIGHT_READ_BIG_PIC_AND_TEXT:
                creativeTypes.add(909);
                creativeTypes.add(901);
                break;
            case LIGHT_READ_ALL_PIC_AND_TEXT:
                creativeTypes.add(905);
                creativeTypes.add(909);
                creativeTypes.add(901);
                break;
            default:
                AppLog2.info3("Hr_Content_NativePpsHelper", "creativeTypeLimit is unKnow");
        }
        if (CollectionUtils.isNotEmpty(creativeTypes)) {
            mPpsNativeAdLoader.setDetailedCreativeType(creativeTypes);
        }
    }

    /**
     * 获取请求参数
     *
     * @param isHomeTab              boolean true：只请求非个性化广告
     * @param requestOptionsCallback 请求参数回调
     */
    public static void fetchRequestOptions(boolean isHomeTab, ResultCallback11<RequestOptions> requestOptionsCallback) {
        // The personalization flags come from checkAdsPersonalized, and the built options are
        // handed to the callback rather than returned.
        PersonalizedHelper.getInstance().checkAdsPersonalized((isAdPersonalizedRecommend, isHwAdPersonalizedRecommend,
            isThirdAdPersonalizedRecommend) -> {
            RequestOptions.Builder requestOptionsBuilder = new RequestOptions.Builder();
            // When isHomeTab is true, only the general non-personalized flag is set to 1 and the
            // hw and third-party flags stay unset; otherwise each flag is 0 when its personalized
            // setting is on and 1 when it is off.
            if (isHomeTab) {
                requestOptionsBuilder.setNonPersonalizedAd(1);
            } else {
                requestOptionsBuilder.setNonPersonalizedAd(isAdPersonalizedRecommend
                    ? 0 : 1);
                requestOptionsBuilder.setHwNonPersonalizedAd(isHwAdPersonalizedRecommend
                    ? 0 : 1);
                requestOptionsBuilder.setThirdNonPersonalizedAd(isThirdAdPersonalizedRecommend
                    ? 0 : 1);
            }
            RequestOptions adsRequestOptions = requestOptionsBuilder.build();
            requestOptionsCallback.callback(adsRequestOptions);
        });
    }
}
