/*
 * Builds an ad-composition request from the keyword, op type, offset and count set on this
 * manager, sends it, and routes the reply to whichever receiver the chosen constructor stored.
 * Each constructor stores only one receiver: an AdCompositionListener that gets a content list, or
 * an AdCompositionCallback that gets the raw response or a failure notice. When asked,
 * getAdComposition first looks in a shared content cache. The cache key is the serialized request
 * plus locale and country. Replies arrive in the inner ResponseCallback, which filters the
 * contents by op type and caches non-empty filtered results. Callers set the keyword, which is
 * required, and any optional fields before calling getAdComposition.
 */
package unnamed;

import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetAdCompositionEvent;
import com.huawei.reader.http.response.GetAdCompositionResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 运营内容展示模板
 */
public class AdCompositionManager {
    /**
     * Created in both constructors around a ResponseCallback bound to this instance, so every
     * reply comes back into callBackResponse and notifyListener.
     */
    public AdCompositionRequest requester;
    public AdCompositionListener listener;
    public AdCompositionCallback callback;
    /**
     * Sent unchanged on each request. With the defaults, the first 6 items from position 0 are
     * asked for.
     */
    public int offset = 0;
    public int count = 6;
    /**
     * When null, no op type is put on the event, so the reply's contents go to the listener
     * unfiltered and are never cached.
     */
    public AdOpType opType;
    public AdKeyWord adKeyWord;

    /**
     * The callback field stays null here, so callBackResponse only logs on failure and does
     * nothing on success.
     */
    public AdCompositionManager(AdCompositionListener listener) {
        this.requester = new AdCompositionRequest(new ResponseCallback());
        this.listener = listener;
    }

    /**
     * The listener field stays null here, so notifyListener only logs, and cache hits reach no
     * one.
     */
    public AdCompositionManager(AdCompositionCallback callback) {
        this.requester = new AdCompositionRequest(new ResponseCallback());
        this.callback = callback;
    }

    /**
     * The number of each constant is what goes on the request as its op type, through getValue.
     */
    public enum AdOpType {
        MY_VOUCHER_VIP(0),
        VIP_EXPIRE(24),
        VIP_AD(25),
        TASK_SIGN(32);
        public int mValue;

        AdOpType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The number of each constant is what goes on the request as its keyword, through getValue.
     */
    public enum AdKeyWord {
        VOUCHER_VIP(51),
        PUSH_BOOKRACK(201011), PUSH_BOOKMALL(61), PUSH_LISTEN(201013), PUSH_CLASS(201014),
        PUSH_MY(62), PUSH_DETAIL(201016), PUSH_SEEK(201018), /*个性化推荐广告位*/
        PERSONALIZED_ADS_BOOKSTORE(71),
        DETAIL(9), BOOKSHELF_SIGN_IN(10), BOOKSHELF_SIGN_IN_READ_TIME(14), USER_SIGN_IN(
                11), BOOKSTORE_NOVICE_ENTRANCE(12), USER_NEW_TASK(13), USER_TRAFFIC(
                53),/*流量场景keyword*/ USER_ABOUT_TRAFFIC(54);
        public int mValue;

        AdKeyWord(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public void setAdKeyWord(AdKeyWord adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOpType(AdOpType opType) {
        this.opType = opType;
    }

    public enum MyPageOpType {
        VIP_EXPIRE_AD(118), VIP_AD(119), MY_VOUCHER(120), MY_VIP(121), MY_SIGN(
                124), MY_TASK(123),/*我的任务*/ MY_READ_TIME(125);
        public int mValue;

        MyPageOpType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Returns without any notification when adKeyWord is null. A cache hit with a non-empty list
     * goes only to the listener and never to the callback, and no request is sent. An empty or
     * missing cache entry falls through to a network request.
     */
    public void getAdComposition(boolean isNeedCache) {
        if (adKeyWord == null) {
            AppLog2.w("ReaderCommon_AdCompositionManager",
                    "getAdComposition, adKeyWord is null!");
            return;
        }
        GetAdCompositionEvent event = new GetAdCompositionEvent();
        event.setCount(count);
        event.setOffset(offset);
        if (opType != null) {
            event.setOpType(opType.getValue());
        }
        event.setAdKeyWord(adKeyWord.getValue());
        if (isNeedCache) {
            // Built from the fully filled event, so the same keyword, op type, offset and count
            // under a different locale or country gives a different key and misses the cache.
            String cacheKey = buildCacheKey(event);
            List<Content> cacheContents = ContentCacheManager.getInstance()
                    .getAdComposition(cacheKey);
            if (CollectionUtils.isNotEmpty(cacheContents)) {
                // 使用缓存的推荐内容
                if (listener != null) {
                    listener.getAdComposition(cacheContents);
                }
                return;
            }
        }
        requester.resetIsFirstResponse();
        requester.getAdComposition(event);
    }

    public void cancel() {
        requester.cancel();
    }

    /**
     * A non-null response goes to the callback; a null one, which onError passes, turns into
     * getAdCompositionFail. The warning is logged for null even when a callback exists.
     */
    private void callBackResponse(GetAdCompositionResp response) {
        if (response != null) {
            if (callback != null) {
                callback.getAdComposition(response);
            }
        } else {
            if (callback != null) {
                callback.getAdCompositionFail();
            }
            AppLog2.w("ReaderCommon_AdCompositionManager",
                    "callBackAdComposition, listener is null or data error");
        }
    }

    private void notifyListener(List<Content> contents) {
        if (listener != null) {
            listener.getAdComposition(contents);
        } else {
            AppLog2.w("ReaderCommon_AdCompositionManager",
                    "refreshAdComposition, listener is null!");
        }
    }

    /**
     * Called only from onComplete, with a non-empty list filtered by op type, so this class only
     * ever writes entries for requests that carried an op type.
     */
    private void cacheContents(GetAdCompositionEvent event, List<Content> contents) {
        String cacheKey = buildCacheKey(event);
        ContentCacheManager.getInstance().addAdComposition(cacheKey, contents);
    }

    /**
     * The key is the event's JSON, then "/", the locale string, "/", and the country code. It is
     * null only for a null event, which the callers here never pass.
     */
    private String buildCacheKey(GetAdCompositionEvent event) {
        if (event != null) {
            return JsonUtil2.toJson(event) + "/" + LocaleUtils.getI18N() + "/" + CountryManager
                    .getInstance().getCountryCode();
        }
        return null;
    }

    public class ResponseCallback implements
            InnerEventListener<GetAdCompositionEvent, GetAdCompositionResp> {

        /**
         * The callback is told first, then the listener. With an op type, the contents are
         * filtered for that type. An empty result gives the listener null rather than an empty
         * list; a non-empty result is delivered, then cached.
         */
        @Override
        public void onComplete(GetAdCompositionEvent event, GetAdCompositionResp response) {
            callBackResponse(response);
            if (event.getOpType() != null) {
                List<Content> cacheContent = UserVipUtils.getCorrectTypeContents(
                        event.getOpType(), CollectionUtils.getNonNullList(response.getContent()));
                if (CollectionUtils.isEmpty(cacheContent)) {
                    AppLog2.w("ReaderCommon_AdCompositionManager",
                            "AdComPositionCallback, onComplete but has no data");
                    notifyListener(null);
                } else {
                    notifyListener(cacheContent);
                    cacheContents(event, cacheContent);
                }
            } else {
                // With no op type, the whole content list goes out without filtering or caching.
                // getNonNullList supplies a list in place of a missing one.
                notifyListener(CollectionUtils.getNonNullList(response.getContent()));
            }
        }

        @Override
        public void onError(GetAdCompositionEvent event, String errorCode, String errorMsg) {
            AppLog2.e("ReaderCommon_AdCompositionManager",
                    "AdComPositionCallback onError, ErrorCode: " + errorCode + ", ErrorMsg: "
                            + errorMsg);
            callBackResponse(null);
            notifyListener(new ArrayList<Content>(0));
        }

    }

    public interface AdCompositionListener {
        /**
         * 获取AdComposition
         *
         * @param contents 推荐内容
         */
        void getAdComposition(List<Content> contents);
    }

    public interface AdCompositionCallback {
        /**
         * 获取AdComposition
         *
         * @param resp 推荐内容
         */
        void getAdComposition(GetAdCompositionResp resp);

        /**
         * 获取AdComposition失败
         */
        void getAdCompositionFail();
    }
}
