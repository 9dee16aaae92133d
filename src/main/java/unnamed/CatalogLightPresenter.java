/*
 * Builds and maintains the paged layout of a catalog's light-reading feed. Top pages hold three
 * content beans each. Content pages are drawn from moreData, with full-screen, half-screen and
 * info-stream ad slots placed by countdown offsets taken from the ad policies. initData seeds the
 * buffers, requests the policies and appends the first pages, or reads the day's cache when
 * offline. getFeedContentList and getTopContentList fetch more beans, and fillPaging lays buffered
 * items into pages. lightPages keeps the shared loadingPage last, and currentPageIndex, moved by
 * onTurnPage, is adjusted when fillPaging trims old pages or removeLightPage drops the current
 * one.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.event.GetFeedContentListEvent;
import com.huawei.reader.http.event.GetTopContentListEvent;
import com.huawei.reader.http.response.GetFeedContentListResp;
import com.huawei.reader.http.response.GetTopContentListResp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * getView() receives the success, failure, no-network and refresh callbacks issued below.
 */
public class CatalogLightPresenter extends BasePresenter3<VipRightsView> {
    private static final String TAG = "Content_LightPresenter";

    /**
     * Set by applyAdPolicies. While one is null or at its upper limit, computeAdOffset or
     * computeListAdOffset returns -1 and fillPaging places no ad of that kind.
     */
    private AdPolicy fullScreenPolicy;
    private AdPolicy halfScreenPolicy;
    private AdPolicy infoStreamPolicy;

    /**
     * 目录Id
     */
    private String catalogId;

    /**
     * 栏目Id, 请求内容列表时使用
     */
    private String columnId;

    /**
     * 分页信息共享数据list
     */
    final LightPageList lightPages;

    /**
     * 当前页码
     */
    private int currentPageIndex;

    /**
     * 用于构建top页的待展示数据
     */
    private final List<ContentBean> feedList;

    /**
     * 已放入top页的数据, 请求top列表时用来避重
     */
    private final List<ContentBean> topList;

    /**
     * getFeedContentList之后获取到更多的分页数据
     */
    private final RecommendedDataList moreData;

    /**
     * 末尾的加载中页
     */
    private final AdSlotInfo loadingPage;

    /**
     * 是否有更多书籍数据, 即topList是否还要继续请求
     */
    private boolean topDataHasMore = true;

    /**
     * 是否正在请求feed数据
     */
    private boolean gettingFeed;

    /**
     * getTopContentList请求的页码
     */
    private int page;

    /**
     * 内容刷新通知
     */
    private final FeedBackFillQueue contentReadyNotifier;


    /**
     * Every buffer starts empty. The loading page is one shared instance with no items, so
     * remove(loadingPage) finds the same object fillPaging appended. The notifier is bound to this
     * presenter.
     */
    public CatalogLightPresenter(@NonNull VipRightsView view) {
        super(view);
        gettingFeed = false;
        lightPages = new LightPageList();
        feedList = new ArrayList<>();
        topList = new ArrayList<>();
        moreData = new RecommendedDataList();
        loadingPage = new AdSlotInfo(BookModuleType.LOADING, Collections.emptyList());
        contentReadyNotifier = new FeedBackFillQueue(this);
    }

    /**
     * Offline start from readTodayCache. The triple's second element supplies top-page beans and
     * its third the beans wrapped into moreData. appendTopPage runs even for a null cache, so
     * lightPages still ends with the loading page.
     */
    private void addInitialData(Triple3 cached) {
        if (cached != null) {
            this.feedList.addAll((List<ContentBean>) cached.getSecond());
            List<ContentBean> beanList = (List<ContentBean>) cached.getThird();
            if (CollectionUtils.isNotEmpty(beanList)) {
                for (ContentBean contentBean : beanList) {
                    this.moreData.add(new ContentRecommendedItemWithTemplate(contentBean));
                }
            }
        }
        appendTopPage();
    }

    /**
     * Callback of getAdCachePolicy. A map without a key leaves that policy null. Pages that
     * fillPaging builds before this runs carry no ads, and the policies only take effect on a
     * later fillPaging call.
     */
    private void applyAdPolicies(Map policies) {
        if (policies != null) {
            this.fullScreenPolicy = (AdPolicy) policies.get(ListDetailLayoutType.CATALOG_FULL_SCREEN);
            this.halfScreenPolicy = (AdPolicy) policies.get(ListDetailLayoutType.CATALOG_HALF_SCREEN);
            this.infoStreamPolicy = (AdPolicy) policies.get(ListDetailLayoutType.CATALOG_INFO_STREAM);
        }
    }

    /**
     * 追加top页
     */
    private void appendTopPage() {
        // A null page (fewer than three beans even after recycling) is skipped, but fillPaging
        // still runs to lay out moreData.
        AdSlotInfo topPage = buildNextTopPage();
        if (topPage != null) {
            this.lightPages.add(topPage);
        }
        fillPaging();
    }

    /**
     * 构建新的top页
     */
    private AdSlotInfo buildNextTopPage() {
        // With fewer than three waiting beans, already-shown top beans are recycled behind them.
        // Example: feedList [a] and topList [x,y,z] give a page showing a, x, y; topList becomes
        // [a,x,y] and feedList keeps [z]. If there are still fewer than three, the method returns
        // null.
        if (this.feedList.size() < 3) {
            this.feedList.addAll(this.topList);
            this.topList.clear();
        }
        if (this.feedList.size() >= 3) {
            ContentBean contentBean1 = this.feedList.remove(0);
            ContentBean contentBean2 = this.feedList.remove(0);
            ContentBean contentBean3 = this.feedList.remove(0);
            List<AdLocationConfig> items = new ArrayList<>();
            items.add(new AdLocationConfig(contentBean1));
            items.add(new AdLocationConfig(contentBean2));
            items.add(new AdLocationConfig(contentBean3));
            // Shown beans go to topList so getTopContentList skips them as duplicates and later
            // top pages can recycle them.
            this.topList.add(contentBean1);
            this.topList.add(contentBean2);
            this.topList.add(contentBean3);
            return new AdSlotInfo(BookModuleType.TOP, items);
        }
        return null;
    }

    /**
     * Returns true when at least one page was appended. Each loop pass emits one page, in priority
     * order: a full-screen ad page when its offset is 0, otherwise a half-screen ad page when its
     * offset is 0, otherwise a content page. fullAdOffset and halfAdOffset count pages left before
     * the next ad of that kind, listAdOffset counts items left before the next info-stream ad, and
     * -1 means none.
     */
    private boolean fillPaging() {
        // Taken off first so new pages land before it. Every path, including the early return and
        // both breaks, adds it back at the end.
        lightPages.remove(loadingPage);
        if (moreData.getSize() == 0) {
            AppLog2.w(TAG, "paging moreData.size == 0");
            lightPages.add(loadingPage);
            return false;
        }
        int fullAdOffset = computeAdOffset(fullScreenPolicy, BookModuleType.FULL_AD);
        int halfAdOffset = computeAdOffset(halfScreenPolicy, BookModuleType.HALF_AD);
        int listAdOffset = computeListAdOffset();
        int i = 0;
        int first = 1;
        // Template of the last existing page; getData4Paging is told whether it was FULL.
        BookModuleType bookModuleType = lightPages.isEmpty() ? null : lightPages.get(lightPages.size() - 1).getTemplate();
        while (moreData.getSize() > 0) {
            List<AdLocationConfig> items;
            AdSlotInfo adSlotInfo;
            BookModuleType template;
            int fullAdOffsetAfter, halfAdOffsetAfter, listAdOffsetAfter;
            if (fullAdOffset == 0) {
                items = Collections.singletonList(new AdLocationConfig(catalogId, ListDetailLayoutType.CATALOG_FULL_SCREEN, fullScreenPolicy, contentReadyNotifier));
                adSlotInfo = new AdSlotInfo(BookModuleType.FULL_AD, items);
                // fullAdOffset is 0 only when a policy produced it, so fullScreenPolicy is set
                // here. The next full ad comes after interval more pages.
                fullAdOffsetAfter = fullScreenPolicy.getPositionInterval();
                halfAdOffsetAfter = halfAdOffset;
                // The full ad page counts as one item toward the info-stream distance; 0 and -1
                // stay unchanged.
                listAdOffsetAfter = (listAdOffset > 0) ? (listAdOffset - 1) : listAdOffset;
            } else {
                // 若是半屏广告
                if (halfAdOffset == 0) {
                    // The page holds the half-screen ad at index 0 plus 3 - adCount content items,
                    // with info-stream ads inserted at the planned positions. Example: plan
                    // positions [1] give adCount 1, two items are fetched, and the page becomes
                    // half ad, info ad, item, item.
                    AdPositionPlan adPositionPlan = buildAdPositions(BookModuleType.HALF_AD, listAdOffset);
                    int adCount = (adPositionPlan == null) ? 0 : adPositionPlan.positions.size();
                    // Too few buffered items ends the loop without a half ad page and leaves those
                    // items in moreData.
                    if (this.moreData.getSize() < 3 - adCount) {
                        AppLog2.w(this.TAG, "paging, halfAd moreData not enough");
                        break;
                    }
                    items = new ArrayList<>();
                    items.add(new AdLocationConfig(this.catalogId, ListDetailLayoutType.CATALOG_HALF_SCREEN, this.halfScreenPolicy, this.contentReadyNotifier));
                    byte fetched = 0;
                    while (fetched < 3 - adCount) {
                        ContentRecommendedItemWithTemplate contentRecommendedItemWithTemplate = this.moreData.fetchItemDefaultPriority();
                        // A null fetch is skipped but still counted, so the page can end up
                        // shorter.
                        if (contentRecommendedItemWithTemplate != null)
                            items.add(new AdLocationConfig(contentRecommendedItemWithTemplate.getRecommendedItem()));
                        fetched++;
                    }
                    if (adPositionPlan != null) {
                        for (Iterator<Integer> iterator = adPositionPlan.positions.iterator(); iterator.hasNext(); ) {
                            int position = ((Integer)iterator.next()).intValue();
                            items.add(position, new AdLocationConfig(this.catalogId, ListDetailLayoutType.CATALOG_INFO_STREAM, this.infoStreamPolicy, this.contentReadyNotifier));
                        }
                        listAdOffsetAfter = adPositionPlan.offset;
                    } else {
                        // Without a plan the countdown drops by 4, the slots of a half ad page
                        // with no info ad.
                        listAdOffsetAfter = (listAdOffset > 0) ? (listAdOffset - 4) : listAdOffset;
                    }
                    adSlotInfo = new AdSlotInfo(BookModuleType.HALF_AD, items);
                    halfAdOffsetAfter = this.halfScreenPolicy.getPositionInterval();
                    fullAdOffsetAfter = fullAdOffset;
                } else {
                    // 切页, 列出下一页数据
                    List<ContentRecommendedItemWithTemplate> data4Paging = moreData.getData4Paging(bookModuleType == BookModuleType.FULL);
                    if (CollectionUtils.isEmpty(data4Paging)) {
                        AppLog2.w(TAG, "paging data4Paging is empty");
                        break;
                    }
                    // The page template comes from the first fetched item.
                    template = data4Paging.get(0).getLightTemplate();
                    items = new ArrayList<>();
                    for (ContentRecommendedItemWithTemplate tempBookInfo : data4Paging)
                        items.add(new AdLocationConfig(tempBookInfo.getRecommendedItem()));
                    // Info ads replace items at the planned positions, keeping the page size. Each
                    // displaced item goes back into moreData, and data4Paging.get(position) still
                    // lines up because replacement keeps indexes aligned.
                    AdPositionPlan adPositionPlan = buildAdPositions(template, listAdOffset);
                    // 不空说明中途插入信息流广告, 否则不插入
                    if (adPositionPlan != null) {
                        for (int position : adPositionPlan.positions) {
                            // 被广告替换的数据放回moreData
                            moreData.add(data4Paging.get(position), true);

                            items.remove(position);
                            items.add(position, new AdLocationConfig(catalogId, ListDetailLayoutType.CATALOG_INFO_STREAM, infoStreamPolicy, contentReadyNotifier));
                        }
                        listAdOffsetAfter = adPositionPlan.offset;
                    } else {
                        // No ad fits this page, so its item count is subtracted. A positive
                        // countdown is clamped to 0 rather than turning negative, since -1 means
                        // no info-stream ads. Example: 2 left on a 6-item page of a template
                        // without ad slots gives -4, stored as 0, so the next eligible page takes
                        // an ad at its first allowed position.
                        listAdOffsetAfter = (listAdOffset > 0) ? (listAdOffset - template.getItemCount()) : listAdOffset;
                        if (listAdOffset > 0 && listAdOffsetAfter < 0)
                            listAdOffsetAfter = 0;
                    }
                    adSlotInfo = new AdSlotInfo(template, items);
                    fullAdOffsetAfter = fullAdOffset;
                    halfAdOffsetAfter = halfAdOffset;
                }
            }
            // Only the first page built by this call is flagged first.
            if (first != 0) {
                adSlotInfo.setFirst(true);
                first = 0;
            }
            lightPages.add(adSlotInfo);
            // 页数超过100时移除第二页, 并修正当前页码
            if (lightPages.size() > 100) {
                lightPages.remove(1);
                currentPageIndex--;
            }
            bookModuleType = adSlotInfo.getTemplate();
            i++;
            // Every page that is not an ad of that kind brings the next one page closer. The ad
            // page that just reset its interval keeps the full value, and 0 and -1 are left as
            // they are.
            if (bookModuleType != BookModuleType.FULL_AD && fullAdOffsetAfter > 0)
                fullAdOffsetAfter--;
            if (bookModuleType != BookModuleType.HALF_AD && halfAdOffsetAfter > 0)
                halfAdOffsetAfter--;
            // Each page records the countdowns before and after it.
            adSlotInfo.setFullAdOffsetBefore(fullAdOffset);
            adSlotInfo.setHalfAdOffsetBefore(halfAdOffset);
            adSlotInfo.setListAdOffsetBefore(listAdOffset);
            adSlotInfo.setFullAdOffsetAfter(fullAdOffsetAfter);
            adSlotInfo.setHalfAdOffsetAfter(halfAdOffsetAfter);
            adSlotInfo.setListAdOffsetAfter(listAdOffsetAfter);
            fullAdOffset = fullAdOffsetAfter;
            halfAdOffset = halfAdOffsetAfter;
            listAdOffset = listAdOffsetAfter;
            AppLog2.i(this.TAG, "paging:" + bookModuleType.name() + ", moreData.size:" + this.moreData.getSize());
        }
        this.lightPages.add(this.loadingPage);
        return (i > 0);
    }

    /**
     * Calculate the next full screen ad or half screen ad position
     */
    private int computeAdOffset(AdPolicy policy, BookModuleType bookModuleType) {
        // Returns the pages left before the next ad of this kind. The loading page is not counted
        // because fillPaging removes it first. With no earlier ad, the first lands at page index
        // getFistPosition(): with 5 and 3 pages, 5 - 1 - 2 = 2, so pages 3 and 4 are content and
        // page 5 is the ad. After an ad at index L, interval pages separate it from the next. A
        // negative result becomes 0, placing the ad next.
        if (policy == null || policy.isReachUpperLimit()) {
            return -1;
        }
        int lastIndex = indexOfTemplate(bookModuleType);
        // 尚无该类型的页时按首个位置计算
        if (lastIndex == -1) {
            int offset = policy.getFistPosition() - 1 - (lightPages.transientLightPages.size() - 1);
            return (offset >= 0) ? offset : 0;
        }
        int k = policy.getPositionInterval();
        k -= lightPages.transientLightPages.size() - 1 - lastIndex;
        return (k >= 0) ? k : 0;
    }

    /**
     * Calculate the next info stream position
     */
    private int computeListAdOffset() {
        // Returns the items left before the next info-stream ad. Walking back from the last page,
        // with page 0 excluded, only HALF_AD, HALF, HALF2, ZINE and LIST pages are counted, item
        // by item, until an info-stream ad is met. Example: interval 5 with 3 items after the last
        // ad gives 2. With nothing counted and no ad found, the first comes after
        // getFistPosition() - 1 items. Negative results become 0.
        if (infoStreamPolicy == null || infoStreamPolicy.isReachUpperLimit())
            return -1;
        // 从最后一页往前统计距上一个信息流广告的条目数, 不含第一页
        boolean hasListAd = false;
        int j = 0;
        search:
        for (int k = lightPages.size() - 1; k > 0; --k){
            AdSlotInfo adSlotInfo = lightPages.get(k);
            if( adSlotInfo.getTemplate()==BookModuleType.HALF_AD || adSlotInfo.getTemplate()==BookModuleType.HALF
                    || adSlotInfo.getTemplate()==BookModuleType.HALF2 || adSlotInfo.getTemplate()==BookModuleType.ZINE
                || adSlotInfo.getTemplate()==BookModuleType.LIST) {

                List<AdLocationConfig> items = adSlotInfo.getItems();

                for (int m = items.size() - 1; m >= 0; --m) {
                    if(items.get(m).getAdLocationType() == ListDetailLayoutType.CATALOG_INFO_STREAM){
                        hasListAd = true;
                        break search;
                    }
                    j++;
                }
            }
        }
        if (!hasListAd && j == 0) {
            j = infoStreamPolicy.getFistPosition() - 1;
        } else {
            j = infoStreamPolicy.getPositionInterval() - j;
        }
        return (j >= 0) ? j : 0;
    }

    /**
     * Find the last index of the given template in the pages list
     */
    private int indexOfTemplate(BookModuleType bookModuleType) {
        // Searching from the end means the most recent page of the type is found; returns -1 when
        // there is none.
        if (this.lightPages.transientLightPages.isEmpty()) {
            return -1;
        }
        for (int i = this.lightPages.transientLightPages.size() - 1; i >= 0; i--) {
            if (this.lightPages.transientLightPages.get(i).getTemplate() == bookModuleType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Calculate the positions of the info stream ads inside a page of the given template
     * @param offset the offset value of the next info stream showed
     */
    private AdPositionPlan buildAdPositions(BookModuleType bookModuleType, int offset) {
        // offset must fall inside the page. Otherwise there is no ad here, and the caller takes the
        // whole page off the offset.
        if (this.infoStreamPolicy == null || this.infoStreamPolicy.isReachUpperLimit())
            return null;
        // 不合法的offset
        if (offset < 0 || offset >= bookModuleType.getItemCount())
            return null;
        // Positions are ascending indexes into this page, and the plan's offset carries the
        // remainder to the next page. An offset at or past the page size returns null, so the
        // caller subtracts the whole page. For templates other than LIST, index 0 never gets an
        // info ad; on a HALF_AD page that index holds the half-screen ad.
        switch (bookModuleType) {

            case LIST:
            case ZINE:
            case HALF:
            case HALF2:
            case HALF_AD: {
                AdPositionPlan adPositionPlan = new AdPositionPlan();
                if (bookModuleType != BookModuleType.LIST)
                    offset = Math.max(offset, 1);
                while (offset < bookModuleType.getItemCount()) {
                    adPositionPlan.positions.add(offset);
                    // Ads sit interval items apart. Example: 6 items, offset = 1, interval 2 gives
                    // positions 1 and 4; offset ends at 7, so 1 carries into the next page.
                    offset += infoStreamPolicy.getPositionInterval() + 1;
                }
                adPositionPlan.offset = offset - bookModuleType.getItemCount();
                return adPositionPlan;
            }
            default:
                return null;
        }
    }

    /**
     * gettingFeed blocks overlapping requests and is cleared in both callbacks. On success the
     * items join moreData and fillPaging runs. If it adds pages, the view gets success, or failure
     * if currentPageIndex is still past the list, and tryGetFeedContentList may prefetch. If no
     * pages are added but the buffer grew, another request starts. A response that adds nothing
     * reports failure.
     */
    public void getFeedContentList() {
        if (gettingFeed) {
            AppLog2.w(TAG, "getFeedContentList isGettingFeed");
            return;
        }
        if (!NetworkChangeMonitor.isNetworkConn()) {
            getView().onNoNet();
            // The notifier is signalled even without a request, as it is in the error callback.
            contentReadyNotifier.onContentReady();
            AppLog2.w(TAG, "getFeedContentList no net");
            return;
        }
        AppLog2.w(TAG, "getFeedContentList start...");
        gettingFeed = true;
        GetFeedContentListEvent feedContentListEvent = new GetFeedContentListEvent();
        feedContentListEvent.setColumnId(columnId);
        GetFeedContentListRequest request = new GetFeedContentListRequest();
        RequestHelper2.request(feedContentListEvent, request, new InnerEventListener<GetFeedContentListEvent, GetFeedContentListResp>() {
            public void onComplete(GetFeedContentListEvent event, GetFeedContentListResp resp) {
                gettingFeed = false;
                int oldSize = moreData.getSize();
                List<ContentBean> contentBeanList = CollectionUtils.getNonNullList(resp.getFeedContentList());
                for (ContentBean contentBean : contentBeanList)
                    moreData.add(new ContentRecommendedItemWithTemplate(contentBean));
                int newSize = moreData.getSize();
                contentReadyNotifier.onContentReady();
                AppLog2.i(TAG, "getFeedContentList result:" + oldSize + " + " + contentBeanList.size() + " = " + moreData.getSize());
                if (fillPaging()) {
                    if (lightPages.size() > currentPageIndex) {
                        getView().onGetDataSuccess();
                    } else {
                        getView().onGetDataFail();
                    }
                    tryGetFeedContentList();
                } else if (newSize > oldSize) {
                    AppLog2.i(TAG, "getFeedContentList go on, moreData.size:" + moreData.getSize());
                    // Each extra round needs the previous response to have grown moreData.
                    getFeedContentList();
                } else {
                    getView().onGetDataFail();
                }
                OM101AnalysisUtil.reportOM101IF1(columnId, null, event, null, null);
            }

            public void onError(GetFeedContentListEvent event, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "getFeedContentList ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                gettingFeed = false;
                contentReadyNotifier.onContentReady();
                getView().onGetDataFail();
                OM101AnalysisUtil.reportOM101IF1(columnId, null, event, errorCode, errorMsg);
            }
        });
    }

    /**
     * Prefetch threshold: fewer than 6 pages after the current one (loading page included) and
     * fewer than 20 buffered items. Example: 10 pages with current index 5 leave 4, so a fetch
     * starts if moreData holds under 20.
     */
    public void tryGetFeedContentList() {
        AppLog2.i(TAG, "tryGetFeedContentList: pages.buff = " + ((lightPages.size() - 1) - this.currentPageIndex - 1) + ", moreData.size = " + moreData.getSize());
        /* 剩余页数小于6 && moreData的数量小于20时 */
        if ((lightPages.size() - 1 - currentPageIndex) < 6 && moreData.getSize() < 20)
            getFeedContentList();
    }

    /**
     * Without more top data, this only reports success. A response of fewer than 10 items ends top
     * paging, and page advances on every response. New beans already in topList or feedList are
     * skipped. Only while page 0 is the loading page is a top page built and inserted at 0, with
     * the loading page kept last.
     */
    public void getTopContentList() {
        if (!topDataHasMore) {
            AppLog2.w(TAG, "getTopContentList topDataHasMore false");
            getView().onGetDataSuccess();
        } else if (!NetworkChangeMonitor.isNetworkConn()) {
            getView().onNoNet();
            AppLog2.w(TAG, "getTopContentList no net");
        } else {
            AppLog2.d(TAG, "getTopContentList start...");
            GetTopContentListEvent event = new GetTopContentListEvent();
            event.setPage(this.page);
            event.setColumnId(this.columnId);
            TopContentListRequest request = new TopContentListRequest();
            RequestHelper2.request(event, request, new InnerEventListener<GetTopContentListEvent, GetTopContentListResp>() {
                public void onComplete(GetTopContentListEvent event, GetTopContentListResp resp) {
                    int listSize = CollectionUtils.getListSize(resp.getTopContentList());
                    AppLog2.i(TAG, "getTopContentList.onComplete.size:" + listSize);
                    if (listSize < 10)
                        topDataHasMore = false;
                    page++;
                    for (ContentBean bookInfo : CollectionUtils.getNonNullList(resp.getTopContentList())) {
                        if (!topList.contains(bookInfo) && !feedList.contains(bookInfo))
                            feedList.add(bookInfo);
                    }

                    if (lightPages.size() > 0 && lightPages.get(0).getTemplate() == BookModuleType.LOADING) {
                        AdSlotInfo adSlotInfo = buildNextTopPage();
                        if (adSlotInfo != null) {
                            lightPages.remove(loadingPage);
                            lightPages.add(0, adSlotInfo);
                            lightPages.add(loadingPage);
                            getView().onGetDataSuccess();
                        } else {
                            getView().onGetDataFail();
                        }
                    }
                    OM101AnalysisUtil.reportOM101IF1(columnId, null, event, null, null);
                }

                public void onError(GetTopContentListEvent event, String errorCode, String errorMsg) {
                    AppLog2.e(TAG, "getTopContentList ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                    // This one error code also stops further top requests.
                    if (StringUtils4.isEqual(errorCode, String.valueOf(401042)))
                        topDataHasMore = false;
                    if (lightPages.size() > 0 && lightPages.get(0).getTemplate() == BookModuleType.LOADING)
                        getView().onGetDataFail();
                    OM101AnalysisUtil.reportOM101IF1(columnId, null, event, errorCode, errorMsg);
                }
            });
        }
    }
    /**
     * Gathers the beans of pages with a show count of 0, skipping items whose getRecommendedItem
     * is null, then all of moreData. It writes them under columnId together with the beans still
     * waiting in feedList.
     */
    public void cacheUnShownData() {
        List<ContentBean> list = new ArrayList();
        Iterator iterator = this.lightPages.iterator();
        nextPage: while (iterator.hasNext()) {
            AdSlotInfo adSlotInfo = (AdSlotInfo)iterator.next();
            if (adSlotInfo.getShowCount() > 0)
                continue;
            Iterator<AdLocationConfig> itemIterator = adSlotInfo.getItems().iterator();
            while (true) {
                if (!itemIterator.hasNext())
                    continue nextPage;
                ContentBean bookInfo = ((AdLocationConfig)itemIterator.next()).getRecommendedItem();
                if (bookInfo == null)
                    continue;
                list.add(bookInfo);
            }
        }
        list.addAll(this.moreData.getAllItems());
        LightReadCache.writeCache(this.columnId, this.feedList, list);
    }

    /**
     * 从moreData中取一条数据用于回填
     */
    @Nullable
    public ContentBean fetchFeedContentTop(BookModuleType bookModuleType) {
        // Pulls one buffered item to back-fill a page of the given template. Returns null when
        // moreData is empty or fetchItem4BackFill yields nothing.
        if (this.moreData.getSize() == 0) {
            AppLog2.w(this.TAG, "fetchFeedContentTop, moreData isEmpty");
            return null;
        }
        ContentRecommendedItemWithTemplate contentRecommendedItemWithTemplate = this.moreData.fetchItem4BackFill(bookModuleType);
        return (contentRecommendedItemWithTemplate != null) ? contentRecommendedItemWithTemplate.getRecommendedItem() : null;
    }

    /**
     * Only the current page can be removed; any other page returns false. removeInternal drops it
     * from the outer list alone, so transientLightPages, which computeAdOffset and indexOfTemplate
     * read, still holds it. If the removed page was last, the index steps back to stay in range.
     */
    public boolean removeLightPage(AdSlotInfo adSlotInfo) {
        if (adSlotInfo != null) {
            if (this.lightPages.indexOf(adSlotInfo) != this.currentPageIndex) {
                AppLog2.w(this.TAG, "removeLightPage index != currentPageIndex");
                return false;
            }
            this.lightPages.removeInternal(adSlotInfo);
            // removeInternal之后长度自然不一样所以该变currentIndex
            if (this.currentPageIndex == this.lightPages.size()) {
                this.currentPageIndex--;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the view to the first page without touching lightPages.
     */
    public void resetCurrentPageIndex() {
        this.currentPageIndex = 0;
    }

    public String getCatalogId() {
        return this.catalogId;
    }

    public String getColumnId() {
        return this.columnId;
    }

    public int getCurrentPageIndex() {
        return this.currentPageIndex;
    }

    /**
     * Fetches a page relative to the current one: -1 for the previous, 0 for the current, 1 for
     * the next.
     */
    public AdSlotInfo getLightPage(int offset) {
        return CollectionUtils.getListElement(this.lightPages, this.currentPageIndex + offset);
    }

    /**
     * 初始化目录数据和广告策略
     */
    public void initData(@NonNull String catalogId, @NonNull String columnId, List<ContentBean> feedList, List<ContentBean> moreData) {
        // Sets the ids used by requests and ad slots and queues the initial beans. The top request
        // page is derived from full groups of 10, so 25 beans give page 2. Online, the first top
        // page and content pages are built at once; offline, the day's cache goes through
        // addInitialData instead.
        this.catalogId = catalogId;
        this.columnId = columnId;
        if (CollectionUtils.isNotEmpty(feedList)) {
            this.feedList.addAll(feedList);
            this.page = feedList.size() / 10;
        }
        if (CollectionUtils.isNotEmpty(moreData)) {
            for (ContentBean contentBean : moreData)
                this.moreData.add(new ContentRecommendedItemWithTemplate(contentBean));
        }

        this.currentPageIndex = 0;
        this.gettingFeed = false;
        LightReadAdvertProvider.getInstance().getAdCachePolicy(AdLocationInfo.createCatalogAdLocInfo(catalogId), this::applyAdPolicies);
        if (NetworkChangeMonitor.isNetworkConn()) {
            appendTopPage();
        } else {
            LightReadCache.readTodayCache(columnId, this::addInitialData);
        }
    }

    /**
     * 翻页, 更新当前页码
     */
    public void onTurnPage(boolean goNext) {
        // Moves currentPageIndex by one and undoes the move when it would leave 0..size-1, so the
        // index stays on an existing page.
        if (goNext) {
            this.currentPageIndex++;
            if (this.currentPageIndex >= this.lightPages.size()) {
                this.currentPageIndex--;
                AppLog2.w(this.TAG, "onTurnPage currentPageIndex too big");
                return;
            }
        } else {
            this.currentPageIndex--;
            if (this.currentPageIndex < 0) {
                AppLog2.w(this.TAG, "onTurnPage currentPageIndex too small");
                this.currentPageIndex++;
                return;
            }
        }
    }

    /**
     * Rebuilds the list: a fresh top page first, then every page with a show count of 0 in its old
     * order, then the loading page. When feedList held 6 or fewer beans before the new top page
     * took three, more top content is requested after the view is told.
     */
    public void refresh() {
        boolean isCallTop = false;
        List<AdSlotInfo> unShownList = new ArrayList<>();
        for (AdSlotInfo adSlotInfo : this.lightPages) {
            if (adSlotInfo.getShowCount() == 0)
                unShownList.add(adSlotInfo);
        }
        if (this.feedList.size() <= 6)
            isCallTop = true;
        this.lightPages.clear();
        AdSlotInfo adSlotInfo1 = buildNextTopPage();
        if (adSlotInfo1 != null)
            this.lightPages.add(adSlotInfo1);
        if (CollectionUtils.isNotEmpty(unShownList))
            this.lightPages.addAll(unShownList);
        // The loading page may have come back among the unshown pages, so it is removed and
        // appended to stay last.
        this.lightPages.remove(this.loadingPage);
        this.lightPages.add(this.loadingPage);
        getView().refreshSuccess();
        if (isCallTop)
            getTopContentList();
    }

    /**
     * Result of buildAdPositions: ascending item indexes for info-stream ads in one page, and
     * offset, the items still to go before the next ad once this page ends.
     */
    public static class AdPositionPlan {
        private int offset;

        private final List<Integer> positions;

        AdPositionPlan() {
            positions = new ArrayList<>();
        }
    }

    /**
     * 轻阅读布局数据, 分页信息的存储和操作
     */
    public static class LightPageList extends ArrayList<AdSlotInfo> {
        private static final long serialVersionUID = 751009648326255046L;

        /**
         * Mirror of the outer list, kept in step by the overridden add, addAll, remove and clear;
         * computeAdOffset and indexOfTemplate read it. removeInternal and any ArrayList method not
         * overridden change the outer list only. Java serialization skips it because it is
         * transient.
         */
        private final transient List<AdSlotInfo> transientLightPages = new ArrayList<>();

        LightPageList() {
        }

        private void removeInternal(AdSlotInfo adSlotInfo) {
            super.remove(adSlotInfo);
        }

        public boolean addAll(@NonNull Collection<? extends AdSlotInfo> collection) {
            this.transientLightPages.addAll(collection);
            return super.addAll(collection);
        }

        public void clear() {
            super.clear();
            this.transientLightPages.clear();
        }

        public boolean remove(@Nullable Object obj) {
            this.transientLightPages.remove(obj);
            return super.remove(obj);
        }

        public boolean add(AdSlotInfo adSlotInfo) {
            this.transientLightPages.add(adSlotInfo);
            return super.add(adSlotInfo);
        }

        public AdSlotInfo remove(int i) {
            this.transientLightPages.remove(i);
            return super.remove(i);
        }

        public void add(int index, AdSlotInfo adSlotInfo) {
            super.add(index, adSlotInfo);
            this.transientLightPages.add(index, adSlotInfo);
        }
    }
}
