package unnamed;

import com.huawei.hvi.ability.util.UrlUtils;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailAdvertAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailBookAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailColumnTitleAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailCopyRightAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailDividerAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailLabelAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailRecommendReadAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailTitleAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.LrDetailWebContentAdapter;
import com.huawei.reader.http.response.QueryContentListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

public class LightReadDetailPresenter extends BasePresenter3<LightReadDetailContract.View2> implements LightReadDetailContract.Presenter {

    public static final int TYPE_DEFAULT = 1;

    public static final int TYPE_WIDE = 4;

    /**
     * Reused for every refresh: it is cleared, rebuilt in display order and passed to the view.
     */
    public final List<DelegateAdapter.Adapter<?>> adapters = new ArrayList<>();

    public final ContentBean content;

    public final CatalogTabInfo analysisParams;

    public final LightReadDetailContract.RecommendModel recommendSource;

    /**
     * Created anew by each formatAdapters call and null before the first one, which is why every
     * result callback checks it before reporting.
     */
    public MultipleTaskResultHelper taskGroup;

    public LrDetailWebContentAdapter webContentAdapter;

    public Cancelable recommendRequest;
    public Cancelable advertRequest;

    public String mediaName;
    public MarginParams dividerStyle;
    public LightReadItem dividerItem;

    public QueryContentListResponse recommendResponse;
    public Map<AdLocationInfo, NativeAdView> advertResults;

    public LightReadDetailPresenter(@NonNull LightReadDetailContract.View2 iView, @NonNull ContentBean content,
            @NonNull CatalogTabInfo analysisParams) {
        super(iView);
        this.content = content;
        // content must already be assigned here, because applyAnalysisEvents and getMediaName both
        // read it.
        this.analysisParams = applyAnalysisEvents(analysisParams);
        this.recommendSource = new LightReadRecommendProvider(content);
        V022EventReporter.reportV022Event(ChannelConstants.LIGHT_READ_DETAIL, content.getContentId());
    }

    /**
     * Linear scan that returns the first result whose location type equals the slot, or null when
     * no advert results have arrived or none match.
     */
    private NativeAdView findAdvertResult(ListDetailLayoutType adKey) {
        if (CollectionUtils.isNotEmpty(advertResults)) {
            for (Map.Entry<AdLocationInfo, NativeAdView> entry : advertResults.entrySet()) {
                if (entry.getKey().getAdLocationType() == adKey) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the slot has no policy, its upper limit is reached or it has no ad ids;
     * otherwise it builds the location from the first ad id. A null result means the slot is not
     * requested at all.
     */
    private AdLocationInfo buildAdLocation(Map<ListDetailLayoutType, AdPolicy> advertPolicyMap, ListDetailLayoutType adKey) {
        if (advertPolicyMap != null) {
            AdPolicy bean = advertPolicyMap.get(adKey);
            if (bean != null && !bean.isReachUpperLimit() && CollectionUtils.isNotEmpty(bean.getPpsAdId())) {
                String adId = CollectionUtils.getListElement(bean.getPpsAdId(), 0);
                return AdLocationInfo.createBookDetailPageAdLocInfo(content.getContentId(), content.getPartnerId(), adKey, adId);
            }
        }
        return null;
    }

    private CatalogTabInfo applyAnalysisEvents(CatalogTabInfo analysisParams) {
        // A null argument is replaced by a fresh CatalogTabInfo, so analysisParams is never null.
        // The events it carries are changed in place.
        CatalogTabInfo result = analysisParams != null ? analysisParams : new CatalogTabInfo();
        V023Event v023Event = result.getV023Event();
        if (v023Event != null) {
            v023Event.setFromType("3");
            v023Event.setFromID(content.getContentId());
        }
        V032Event v032Event = result.getV032Event();
        if (v032Event != null) {
            v032Event.setFromType(PageSource.CONTENT_DETAIL.getType());
            v032Event.setPageId(content.getContentId());
            v032Event.setPageName(getMediaName());
        }
        return result;
    }

    /**
     * With five non-null recommendations and a successful ad, the result is item, divider, ad,
     * divider, item, divider, item, and the loop stops at i=3 because the size reached 7. Without
     * the ad, four items and three dividers fit. The ad is inserted only once the loop reaches the
     * second recommendation.
     */
    private List<LightReadItem> buildRecommendItems(List<ContentBean> recommendContents, NativeAdView dbAdBean) {
        if (CollectionUtils.isEmpty(recommendContents)) {
            return Collections.emptyList();
        }
        List<LightReadItem> resultList = new ArrayList<>();
        for (int i = 0; i < recommendContents.size(); i++) {
            ContentBean temp = recommendContents.get(i);
            if (i == 1 && dbAdBean != null && dbAdBean.getResultCode() == DataSourceStatus.SUCCESS) {
                addDividerItem(resultList);
                LightReadItem item = new LightReadItem();
                item.setLightReadAdvert(dbAdBean);
                resultList.add(item);
            }
            // The cap is checked after the ad is inserted but before each content item is added,
            // so the list can reach seven entries but the next item is not added.
            if (resultList.size() >= 7) {
                break;
            }
            // A null recommendation is skipped along with its divider.
            if (temp != null) {
                if (i != 0) {
                    addDividerItem(resultList);
                }
                LightReadItem item = new LightReadItem();
                item.setContentRecommendedItem(temp);
                resultList.add(item);
            }
        }
        return resultList;
    }

    private void initDividerStyle() {
        // Built once and shared by every divider. E-ink devices use plain black instead of the
        // themed colour.
        if (null == dividerStyle) {
            int defValue = ResourceUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_l);
            int height = ResourceUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.hrwidget_frame_line_width);
            int color = DeviceUtils.isEinkVersion() ? Color.BLACK : ResourceUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a7_tips_background_alpha);
            dividerStyle = new MarginParams(defValue, defValue, height, color);
        }
    }

    private void onRecommendData(QueryContentListResponse recommendData) {
        // The handle is cleared because the request has completed, so onDestroy no longer cancels
        // it.
        recommendRequest = null;
        recommendResponse = recommendData;
        if (taskGroup != null) {
            // Reports true whatever the response holds. A null or empty response therefore still
            // counts as done, and refreshAdapters simply omits the sections that need it.
            taskGroup.callOnResult("task_get_recommend_data", true);
        }
    }

    /**
     * The combined result is ignored: the page is rebuilt with whatever data did arrive.
     */
    private void onTasksFinished(Boolean success) {
        refreshAdapters();
    }

    private void addDividerItem(@NonNull List<LightReadItem> list) {
        // A single divider item is created lazily and the same instance is added to the list each
        // time a divider is needed.
        if (dividerItem == null) {
            initDividerStyle();
            dividerItem = new LightReadItem();
            dividerItem.setDividerBean(dividerStyle);
        }
        list.add(dividerItem);
    }

    private void onAdvertData(Map<AdLocationInfo, NativeAdView> response) {
        advertRequest = null;
        advertResults = response;
        if (taskGroup != null) {
            taskGroup.callOnResult("task_get_advert_data", true);
        }
    }

    private boolean isFlipboardUrl(String url) {
        if (StringUtils3.isNotBlank(url)) {
            String host = UrlUtils.gethostname(url);
            return host.toLowerCase(Locale.ENGLISH).contains("flipboard");
        }
        return false;
    }

    private LrDetailDividerAdapter createDividerAdapter() {
        initDividerStyle();
        return new LrDetailDividerAdapter(dividerStyle);
    }

    private void onWebLoading(Boolean response) {
        if (taskGroup != null) {
            // A null loading result is reported as false.
            taskGroup.callOnResult("task_web_loading_data", response != null && response);
        }
    }

    /**
     * Second stage of the advert chain, fed the policy map from requestAdCache.
     */
    private void loadAdverts(Map<ListDetailLayoutType, AdPolicy> advertPolicyMap) {
        advertRequest = null;
        AdLocationInfo detailTopLocation = buildAdLocation(advertPolicyMap, ListDetailLayoutType.DETAIL_TOP);
        AdLocationInfo detailBottomBehindLocation = buildAdLocation(advertPolicyMap, ListDetailLayoutType.DETAIL_BEHIND_BODY);
        AdLocationInfo detailBottomLocation = buildAdLocation(advertPolicyMap, ListDetailLayoutType.DETAIL_BOTTOM);
        // When no slot qualifies, the advert task is marked done at once without a request, so the
        // page is not held back by adverts.
        if (detailTopLocation == null && detailBottomBehindLocation == null && detailBottomLocation == null) {
            if (taskGroup != null) {
                taskGroup.callOnResult("task_get_advert_data", true);
            }
        } else {
            // Slots that did not qualify are passed as null alongside the others.
            advertRequest = LightReadAdvertProvider.getInstance().getAdvertBeans(response -> LightReadDetailPresenter.this.onAdvertData(response), detailTopLocation, detailBottomBehindLocation, detailBottomLocation);
        }
    }

    private void requestAdCache() {
        // First stage of the advert chain. The handle is replaced at each stage so that onDestroy
        // cancels whichever stage is pending.
        advertRequest = LightReadAdvertProvider.getInstance().getAdCachePolicy(
            AdLocationInfo.createBookDetailPageAdLocInfo(content.getContentId(), content.getPartnerId()),
            response -> LightReadDetailPresenter.this.loadAdverts(response)
        );
    }

    /**
     * Reached only through onTasksFinished, the callback registered in formatAdapters, so
     * taskGroup is set when it is used here.
     */
    private void refreshAdapters() {
        taskGroup.release();
        adapters.clear();
        adapters.add(new LrDetailTitleAdapter(content));
        adapters.add(new LrDetailLabelAdapter(content, getMediaName()));
        NativeAdView topAdvertBean = findAdvertResult(ListDetailLayoutType.DETAIL_TOP);
        if (topAdvertBean != null && topAdvertBean.getResultCode() == DataSourceStatus.SUCCESS) {
            adapters.add(createDividerAdapter());
            adapters.add(new LrDetailAdvertAdapter(topAdvertBean));
        }
        // The web adapter built in formatAdapters is reused, so its loaded content stays in place.
        adapters.add(webContentAdapter);
        if (!isFlipboardUrl(content.getResourceUrl())) {
            adapters.add(new LrDetailCopyRightAdapter());
        }
        // The behind-body slot shows either its advert or, failing that, the first recommended
        // book, never both.
        NativeAdView bottomBehindAdvertBean = findAdvertResult(ListDetailLayoutType.DETAIL_BEHIND_BODY);
        if (bottomBehindAdvertBean != null && bottomBehindAdvertBean.getResultCode() == DataSourceStatus.SUCCESS) {
            adapters.add(createDividerAdapter());
            adapters.add(new LrDetailAdvertAdapter(bottomBehindAdvertBean));
        } else if (recommendResponse != null && CollectionUtils.isNotEmpty(recommendResponse.getBookList())) {
            adapters.add(createDividerAdapter());
            adapters.add(new LrDetailBookAdapter(CollectionUtils.getListElement(recommendResponse.getBookList(), 0), analysisParams));
        }
        // The recommended-reading section has its own thicker divider style. The bottom-slot
        // advert, if it succeeded, is woven into the list at the second position.
        if (recommendResponse != null && CollectionUtils.isNotEmpty(recommendResponse.getContentList())) {
            List<ContentBean> recommendList = recommendResponse.getContentList();
            MarginParams style = new MarginParams(0, 0,
                ResourceUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_m),
                ResourceUtils.getColor(AppContext.getContext(), DeviceUtils.isEinkVersion() ? R.color.reader_harmony_a16_dialog : R.color.reader_harmony_a7_tips_background_alpha));
            adapters.add(new LrDetailDividerAdapter(style));
            adapters.add(new LrDetailColumnTitleAdapter());
            NativeAdView bottomAdvertBean = findAdvertResult(ListDetailLayoutType.DETAIL_BOTTOM);
            adapters.add(new LrDetailRecommendReadAdapter(buildRecommendItems(recommendList, bottomAdvertBean), analysisParams));
        }
        getView().showAdapters(adapters);
    }

    @Override
    public void formatAdapters() {
        // Without a network connection, only the error page is shown and no task or request is
        // started.
        if (!NetworkUtils2.isNetworkConn()) {
            AppLog.e("Hr_Content_LightReadPresenter", "formatAdapters. no network");
            getView().showErrorPage();
        } else {
            getView().showLoadingPage();
            // The helper and its three keys are set up before any request starts, so a callback
            // that arrives early finds taskGroup set. The keys must match the strings passed to
            // callOnResult in the result handlers.
            taskGroup = new MultipleTaskResultHelper(success -> LightReadDetailPresenter.this.onTasksFinished(success), MultipleTaskResultHelper.ResultMode.AND);
            taskGroup.addWaitTaskKey("task_get_recommend_data");
            taskGroup.addWaitTaskKey("task_get_advert_data");
            taskGroup.addWaitTaskKey("task_web_loading_data");
            webContentAdapter = new LrDetailWebContentAdapter(getView().getContext(), content, response -> LightReadDetailPresenter.this.onWebLoading(response));
            recommendRequest = recommendSource.getRecommendData(recommendData -> LightReadDetailPresenter.this.onRecommendData(recommendData));
            requestAdCache();
        }
    }

    @Override
    public String getMediaName() {
        // Cached on first use. With publishers of type 4 "A" and type 1 "B", the result is "B". If
        // no publisher has type TYPE_DEFAULT, an empty string is cached so the search is not
        // repeated.
        if (mediaName == null) {
            List<Publisher> publishers = content.getPublisherList();
            if (publishers != null) {
                for (Publisher item : publishers) {
                    if (item != null && item.getPublisherType() == TYPE_DEFAULT) {
                        mediaName = item.getPublisherName();
                        return mediaName;
                    }
                }
            }
            mediaName = "";
        }
        return mediaName;
    }

    @Override
    public void onDestroy() {
        // Handles are nulled when their stage completes, so only requests still pending are
        // cancelled here.
        if (recommendRequest != null) {
            recommendRequest.cancel();
        }
        if (advertRequest != null) {
            advertRequest.cancel();
        }
    }
}
