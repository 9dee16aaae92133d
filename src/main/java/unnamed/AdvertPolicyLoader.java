/*
 * Loads ad placement policies for either a catalog page or a content detail page.
 * getAdvertPolicyAndIds builds a request event with createAdListEvent, sends it through
 * BookAdCompositionRequest and hands the reply to AdvertCallback. AdvertCallback turns each
 * returned composition into an AdPolicy keyed by ListDetailLayoutType and passes the map to the
 * caller's ResultCallback11. Invalid input, an empty reply and request errors all reach the caller
 * as an empty map, not as an exception. getPpsAdvert is a separate call that loads ads for a given
 * list of ad IDs through NativePpsHelper.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetAdCompositionListEvent;
import com.huawei.reader.http.response.GetAdCompositionListResp;
import com.huawei.reader.http.response.GetAdCompositionResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 从服务端获取轻阅读广告位的策略和PPS广告位ID。
 */
public class AdvertPolicyLoader implements AdvertPolicyProvider {
    /**
     * Returns null for a null argument, for any location type other than CATALOG_ALL or
     * DETAIL_ALL, or when the ID that type needs is blank; the caller treats null as invalid
     * input. Each branch asks for three placements in one request, so one reply covers the whole
     * page.
     */
    private GetAdCompositionListEvent createAdListEvent(AdLocationInfo params) {
        if (params == null) {
            return null;
        }

        if (params.getAdLocationType() == ListDetailLayoutType.CATALOG_ALL) {
            if (StringUtils4.isNotBlank(params.getCatalogId())) {
                GetAdCompositionListEvent requestEvent = new GetAdCompositionListEvent();
                List<Integer> adIds = new ArrayList<>();
                // Keywords are kept as strings in AdPosition but sent as ints, so each must parse
                // as a decimal integer or parseInt throws NumberFormatException; the reply side
                // compares them back as text.
                adIds.add(Integer.parseInt(AdPosition.LIGHT_READ_CATALOG_FULL_SCREEN.getAdKeyWord()));
                adIds.add(Integer.parseInt(AdPosition.LIGHT_READ_CATALOG_HALF_SCREEN.getAdKeyWord()));
                adIds.add(Integer.parseInt(AdPosition.LIGHT_READ_CATALOG_INFO_STREAM.getAdKeyWord()));
                requestEvent.setAdKeyWords(adIds);
                requestEvent.setCatalogId(params.getCatalogId());
                requestEvent.setVersionType(getVersionType());
                return requestEvent;
            }
        } else if (params.getAdLocationType() == ListDetailLayoutType.DETAIL_ALL) {
            if (StringUtils4.isNotBlank(params.getContentId())) {
                GetAdCompositionListEvent requestEvent = new GetAdCompositionListEvent();
                List<Integer> adIds = new ArrayList<>();
                adIds.add(Integer.parseInt(AdPosition.LIGHT_READ_DETAIL_TOP.getAdKeyWord()));
                adIds.add(Integer.parseInt(AdPosition.LIGHT_READ_DETAIL_BEHIND_BODY.getAdKeyWord()));
                adIds.add(Integer.parseInt(AdPosition.LIGHT_READ_DETAIL_BOTTOM.getAdKeyWord()));
                requestEvent.setAdKeyWords(adIds);
                // Detail requests carry the partner ID as well as the content ID, while catalog
                // requests send only the catalog ID.
                requestEvent.setContentId(params.getContentId());
                requestEvent.setPartnerId(params.getPartnerId());
                requestEvent.setVersionType(getVersionType());
                return requestEvent;
            }
        }

        return null;
    }

    /**
     * There are three outcomes. When isHwIReaderApp is false the result is UNLIMIT. Otherwise a
     * free mode of 0 gives CHARGE and any other value gives FREE.
     */
    private Integer getVersionType() {
        if (AppSignatureChecker.isHwIReaderApp()) {
            if (AppContext3.getInstance().getHwAppInfo().getFreeMode() == 0) {
                return GetAdCompositionListEvent.VERSION_TYPE_CHARGE;
            }
            return GetAdCompositionListEvent.VERSION_TYPE_FREE;
        }
        return GetAdCompositionListEvent.VERSION_TYPE_UNLIMIT;
    }

    @Override
    public Cancelable2 getAdvertPolicyAndIds(AdLocationInfo param, ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> callback) {
        // With no callback there is nobody to deliver to, so no request is sent and no handle is
        // returned.
        if (callback == null) {
            AppLog2.warn3("Hr_Content_LightReadAdvertModel", "getAdvertPolicyAndIds . callback is null. do not need request. skip");
            return null;
        }

        GetAdCompositionListEvent event = createAdListEvent(param);
        if (event == null) {
            AppLog2.warn3("Hr_Content_LightReadAdvertModel",
                    "getAdvertPolicyAndIds . Request params is invalid.");
            // Invalid input is answered synchronously with an empty map, so the caller still gets
            // its one callback; null is returned because no request exists to cancel.
            callback.callback(Collections.emptyMap());
            return null;
        }

        BookAdCompositionRequest request = new BookAdCompositionRequest(new AdvertCallback(callback));
        request.getAdCompositionList(event);
        // The result arrives later through AdvertCallback.onComplete or onError.
        return new WeakCancelable(request);
    }

    /**
     * 获取ad ids的回调
     */
    public static class AdvertCallback implements InnerEventListener<GetAdCompositionListEvent, GetAdCompositionListResp> {
        /**
         * This field is read at delivery time. When it is null, onComplete logs and drops the
         * result and onError delivers nothing.
         */
        public ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> callback;

        public AdvertCallback(ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> cb) {
            callback = cb;
        }

        /**
         * Collects each entry's external ad ID in reply order, skipping null entries, entries
         * without an advert and blank IDs, and keeping duplicates. A null or empty list yields an
         * immutable empty list.
         */
        private List<String> extractExtAdIds(List<Content> contents) {
            if (CollectionUtils.isEmpty(contents)) {
                return Collections.emptyList();
            }

            List<String> adIds = new ArrayList<>();
            for (Content content : contents) {
                if (content == null) {
                    continue;
                }
                Advert advertInfo = content.getAdvert();
                if (advertInfo != null) {
                    String adId = advertInfo.getExtAdId();
                    if (StringUtils4.isNotBlank(adId)) {
                        adIds.add(adId);
                    }
                }
            }

            return adIds;
        }

        private void fillPolicyMapData(@NonNull ListDetailLayoutType location, @NonNull Map<ListDetailLayoutType, AdPolicy> map, @NonNull GetAdCompositionResp listResp) {
            AppLog2.info3("Hr_Content_LightReadAdvertModel_AdvertCallback", "fillPolicyMapData.pps policy exists at location=" + location.name());
            // Position offset, interval, per-content maximum and daily maximum are copied
            // unchanged from the composition.
            AdPolicy2 policy = new AdPolicy2(location, listResp.getPosOffset(), listResp.getPosInterval(), listResp.getContentMaxCount(), listResp.getDailyMaxCount());
            // PPS的广告位ID取自GetAdCompositionResp的内容列表
            policy.setPpsAdIds(extractExtAdIds(listResp.getContent()));
            // put replaces any earlier policy for the same location, so when two compositions
            // share a keyword the later one wins.
            map.put(location, policy);
        }

        private void fillPolicyByKeyWord(@NonNull Map<ListDetailLayoutType, AdPolicy> map, GetAdCompositionResp adComposition) {
            if (adComposition == null) {
                return;
            }

            // The Integer keyword is compared as text, and String.valueOf turns a null keyword
            // into "null". For example, a composition whose keyword equals the detail-top keyword
            // is stored under DETAIL_TOP. A keyword that matches none of the six placements is
            // ignored.
            Integer keyWord = adComposition.getAdKeyWord();
            if (StringUtils4.isEqual(String.valueOf(keyWord), AdPosition.LIGHT_READ_CATALOG_FULL_SCREEN.getAdKeyWord())) {
                fillPolicyMapData(ListDetailLayoutType.CATALOG_FULL_SCREEN, map, adComposition);
            } else if (StringUtils4.isEqual(String.valueOf(keyWord), AdPosition.LIGHT_READ_CATALOG_HALF_SCREEN.getAdKeyWord())) {
                fillPolicyMapData(ListDetailLayoutType.CATALOG_HALF_SCREEN, map, adComposition);
            } else if (StringUtils4.isEqual(String.valueOf(keyWord), AdPosition.LIGHT_READ_CATALOG_INFO_STREAM.getAdKeyWord())) {
                fillPolicyMapData(ListDetailLayoutType.CATALOG_INFO_STREAM, map, adComposition);
            } else if (StringUtils4.isEqual(String.valueOf(keyWord), AdPosition.LIGHT_READ_DETAIL_TOP.getAdKeyWord())) {
                fillPolicyMapData(ListDetailLayoutType.DETAIL_TOP, map, adComposition);
            } else if (StringUtils4.isEqual(String.valueOf(keyWord), AdPosition.LIGHT_READ_DETAIL_BEHIND_BODY.getAdKeyWord())) {
                fillPolicyMapData(ListDetailLayoutType.DETAIL_BEHIND_BODY, map, adComposition);
            } else if (StringUtils4.isEqual(String.valueOf(keyWord), AdPosition.LIGHT_READ_DETAIL_BOTTOM.getAdKeyWord())) {
                fillPolicyMapData(ListDetailLayoutType.DETAIL_BOTTOM, map, adComposition);
            }
        }

        @Override
        public void onComplete(GetAdCompositionListEvent event, GetAdCompositionListResp resp) {
            if (callback == null) {
                AppLog2.warn3("Hr_Content_LightReadAdvertModel_AdvertCallback", "onComplete , callback is null. skip");
                return;
            }

            // The map stays empty when the reply, its list or every entry is unusable, so a
            // non-null map is always delivered.
            Map<ListDetailLayoutType, AdPolicy> map = new HashMap<>();
            if (resp != null) {
                List<GetAdCompositionResp> adCompositionList = resp.getAdCompositionList();
                if (CollectionUtils.isNotEmpty(adCompositionList)) {
                    for (GetAdCompositionResp adComposition : adCompositionList) {
                        fillPolicyByKeyWord(map, adComposition);
                    }
                }
            }
            callback.callback(map);
        }

        @Override
        public void onError(GetAdCompositionListEvent event, String errorCode, String errorMsg) {
            AppLog2.error5("Hr_Content_LightReadAdvertModel_AdvertCallback", "onError , errorCode = " + errorCode);
            if (callback != null) {
                // An error delivers the same empty map as invalid input, so a caller cannot tell
                // the two apart by the result alone.
                callback.callback(Collections.emptyMap());
            }
        }
    }

    @Override
    public Cancelable2 getPpsAdvert(@NonNull List<String> adIds,
                           @NonNull NativePpsHelper.LoadCallback callback, NativePpsHelper.CreativeTypeLimit limit) {
        // Uses the application context from AppContext2 together with the caller's IDs, callback
        // and creative type limit.
        return NativePpsHelper.loadAds(AppContext2.getContext(), callback, adIds, limit);
    }
}
