/*
 * Turns a list of recommendation columns into vlayout DelegateAdapter sub-adapters and handles
 * clicks on their items and column headers, reporting each click as a V023 analytics event.
 * addAdapters walks the columns and picks adapters for each one by the source page and the column
 * template. Each column gets a ContentAdapterParams that carries the shared item click handler
 * and, when source info is set, a V032 base event. The fromInfoParams object is shared state: the
 * click handlers both read it and write into it. layoutConfigurationChanged forwards screen
 * resizes to the grid and series adapters kept from the last build.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.FromColumnInfo;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookGrid1Or2HorizontalAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.ColumnTitleAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.EmptySubAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.LanternHAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.PosterCommonAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.SeriesBookPurchaseAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.TwoLeavesHAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.opcolumns.VipBookListTitleAdapter;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

public class RecommendCatalogHelper {

    private static final String TAG = "Content_RecommendCatalogHelper";

    /**
     * Templates whose item clicks take the advert jump path when the item carries an advert;
     * checked by isSupportedTemplate.
     */
    public static final String[] SUPPORTED_TEMPLATES = {"3003", "3005"};

    /**
     * Cast to Activity when an advert item is clicked; the column click handler instead returns
     * early unless it is an Activity.
     */
    public Context context;

    /**
     * Source page; it selects the VIP layout path in addAdapter and the from-type codes put on
     * click and base events.
     */
    public RecommendFrom fromType;

    /**
     * Exposure source from the latest non-empty addAdapters call, handed to every
     * ContentAdapterParams built afterwards.
     */
    public ExposureUtil.VisibilitySource listConfig;

    /**
     * Shared with the click handlers, which set its book-detail flag and column fields, so later
     * events and launches see the values left by the last click.
     */
    public FromInfoParams fromInfoParams;

    /**
     * Params of the most recently built column only; setFromInfoParam refreshes the base event on
     * this one object.
     */
    public ContentAdapterParams recommendAdapter;

    /**
     * Grid adapters from the latest addAdapters call, cleared at its start, so only these receive
     * resize calls.
     */
    public List<BookGrid1Or2HorizontalAdapter> gridAdapters = new ArrayList<>();

    public LayoutSizeProvider layoutSizer;

    /**
     * Holds the series purchase adapter built most recently; addAdapters does not reset it.
     */
    public SeriesBookPurchaseAdapter seriesBookPurchaseAdapter;

    /**
     * Advert items in a supported template jump to the advert target and return without the book
     * click report; other items open the reader or the detail page for their book and then report
     * the click.
     */
    public TaggedClickHandler<ColumnCard, SimpleItem> itemClickListener = new TaggedClickHandler<ColumnCard, SimpleItem>() {
        @Override
        public void onItemClick(@NonNull View view, @NonNull ColumnCard column, @NonNull SimpleItem item) {
            String type = column.getTemplate();
            Advert advert = item.getAdvert();
            // All three conditions must hold for the advert path; otherwise the item falls through
            // to the book path, which needs book info.
            if (!StringUtils.isBlank(type) && advert != null && isSupportedTemplate(type)) {

                AdvertReportParams params = new AdvertReportParams(advert, column, item, null);
                V023Event v023Event = new V023Event();
                v023Event.setFromType(toFromTypeCode(fromType));
                v023Event.setToType("3");
                params.setV023Event(v023Event);

                // The download entry point is set to the book detail page only when the shared
                // source info is flagged as coming from book detail.
                if (fromInfoParams != null && fromInfoParams.isFromBookDetail()) {
                    params.setDownloadFromType(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
                }

                AdvertJumpUtils.startJumpToTarget((Activity) context, params);
                AppLog.i(TAG, "JumpToTarget activity");
                return;
            }

            BookBriefInfo bookInfo = item.getBookBriefInfo();
            if (bookInfo == null) {
                AppLog.w(TAG, "onSafeClick book info is null, return");
                return;
            }

            // Stored in ContentCacheManager before either launch call below runs.
            cacheRecommendEventValue(column, item);

            BookOpenParams bookOpenParams = new BookOpenParams(bookInfo);
            // The reader opens only when the book type is "1" and the column allows entering the
            // reader; the source info is flagged as book detail and passed along, so
            // fromInfoParams must be non-null on this path.
            if ("1".equals(bookInfo.getBookType()) && column.enterReader()) {
                fromInfoParams.setFromBookDetail(true);
                bookOpenParams.setFromInfoParams(fromInfoParams);
                JumpToTargetDetailUtils.launchToReaderActivity(context, bookOpenParams);
            } else {
                JumpToTargetDetailUtils.launchToDetailActivity(context, bookOpenParams);
            }
            // Reported after the launch with the item's own zero-based position;
            // sendCatalogClickEvent adds one to it.
            sendCatalogClickEvent(column, item.getBookBriefInfo(), fromInfoParams, item, item.getPosition(),
                fromType);
        }
    };

    /**
     * Handles a click on a column header or series column: ColumnActionJumpUtil performs the jump
     * with the column copied into fromInfoParams and returns the event, which is then filled in
     * and reported.
     */
    public TaggedClickHandler<ColumnCard, ColumnConfig> columnClickListener =
        new TaggedClickHandler<ColumnCard, ColumnConfig>() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull ColumnCard column,
                                    @NonNull ColumnConfig columnConfig) {
                if (!(context instanceof Activity)) {
                    return;
                }
                V023Event v023Event =
                    ColumnActionJumpUtil.startJumpToTarget((Activity) context, column, columnConfig,
                        resolveColumnInfo(column));

                // A missing event or a blank target type stops the report here.
                if (v023Event == null || StringUtils.isBlank(v023Event.getToType())) {
                    AppLog.e(TAG, "V023Event is null or toType is null return");
                    return;
                }
                // The from type starts as "2" with the column as the source id, and becomes "3"
                // with the book id when the source info carries a book.
                v023Event.setFromType("2");
                v023Event.setFromID(column.getId());
                v023Event.setFromColumeID(column.getId());
                v023Event.setFromColumeName(column.getTitle());
                // Column positions are zero-based and reported one-based, so position 0 becomes
                // "1".
                v023Event.setFromColumePos(String.valueOf(column.getPosition() + 1));

                if (fromInfoParams != null) {
                    if (fromInfoParams.getBookInfo() != null) {
                        v023Event.setFromType("3");
                        v023Event.setFromID(fromInfoParams.getBookInfo().getBookId());
                    }
                    v023Event.setFromTabID(fromInfoParams.getFromTabID());
                    v023Event.setFromTabPos(fromInfoParams.getFromTabPos());

                    v023Event.setFromPageID(fromInfoParams.getFromPageID());
                    v023Event.setFromPageName(fromInfoParams.getFromPageName());
                    v023Event.setFromPagePos(fromInfoParams.getFromPagePos());
                }
                if (StringUtils.isNotBlank(column.getId())) {
                    FromColumnInfo columnInfo = new FromColumnInfo();
                    columnInfo.setCType("1");
                    columnInfo.setPos(column.getPosition() + 1);
                    if (StringUtils.isNotBlank(column.getAlgId())) {
                        columnInfo.setColumnAid(column.getAlgId());
                    }
                    if (StringUtils.isNotBlank(column.getExperiment())) {
                        columnInfo.setExperiment(column.getExperiment());
                    }
                    // The column info JSON is attached only when at least one of these identifiers
                    // is non-blank; a column id alone adds nothing.
                    if (StringUtils.isNotBlank(columnInfo.getAid())
                        || StringUtils.isNotBlank(columnInfo.getColumnAid())
                        || StringUtils.isNotBlank(column.getExperiment())) {
                        v023Event.setFromColumeInfo(JsonUtil.toJson(columnInfo));
                    }
                }
                AnalysisReporter.onReportV023PageClick(v023Event);
            }
        };

    /**
     * 推荐列表的来源页面，用于上报时区分来源
     */
    public enum RecommendFrom {
        RECOMMEND_FROM_BOOK_DETAIL, // 从书籍详情页进入
        /**
         * Maps to from-type "" on item click events but "71" on base events.
         */
        RECOMMEND_FROM_AUDIO_PLAYER, // 听书播放器页
        /**
         * The only source for which the search query is added to item click events; it maps to
         * "31".
         */
        RECOMMEND_FROM_SEARCH, // 从搜索页（或相关搜索结果页面）来
        RECOMMEND_FROM_VIP, // 从包月列表页进入
    }

    /**
     * fromInfoParams starts null, so events carry no page or tab fields until setFromInfoParam is
     * called.
     */
    public RecommendCatalogHelper(Context context, RecommendFrom fromType, LayoutSizeProvider layoutSizer) {
        this.context = context;
        this.fromType = fromType;
        this.layoutSizer = layoutSizer;
    }

    /**
     * 添加适配器调用入口
     *
     * @param source 曝光相关
     * @param columns 栏目列表
     * @param entryPoint 试读埋点需要
     */
    public List<DelegateAdapter.Adapter> addAdapters(ExposureUtil.VisibilitySource source, List<ColumnCard> columns,
                                                     V011AndV016EventBase.EntryPoint entryPoint) {

        // Cleared before the empty check, so a null or empty list also drops the old grid adapters
        // from resize handling.
        gridAdapters.clear();
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        if (CollectionUtils.isEmpty(columns)) {
            AppLog.w(TAG, "addAdapters list is null");
            return adapters;
        }

        // Stored before the loop because addAdapter reads listConfig when building each
        // ContentAdapterParams.
        this.listConfig = source;
        // Each column adds zero, one or two adapters, so the result is not index-aligned with the
        // columns.
        for (ColumnCard column : columns) {
            addAdapter(adapters, column, entryPoint);
        }
        return adapters;
    }

    /**
     * 屏幕尺寸、模式发送变化调用，主要是横竖屏
     */
    public void layoutConfigurationChanged() {
        // Only grid and series adapters are resized here; list adapters get a single
        // onScreenResize when built.
        for (BookGrid1Or2HorizontalAdapter adapter : gridAdapters) {
            adapter.onScreenResize();
        }
        if (seriesBookPurchaseAdapter != null) {
            seriesBookPurchaseAdapter.onScreenResize();
        }
    }

    /**
     * When a column has already been built, the base event of the last built params is rebuilt
     * from the new source info; passing null clears the field but leaves that event as it was.
     */
    public void setFromInfoParam(FromInfoParams fromInfoParams) {
        this.fromInfoParams = fromInfoParams;
        if (recommendAdapter != null && fromInfoParams != null) {
            recommendAdapter.setBaseEvent(buildBaseEvent(fromInfoParams));
        }
    }

    private void addAdapter(List<DelegateAdapter.Adapter> adapters, ColumnCard column,
                            V011AndV016EventBase.EntryPoint entryPoint) {

        List<SimpleItem> items = column.getItems();
        // Columns without items add nothing, not even a title.
        if (items == null || items.isEmpty()) {
            AppLog.w(TAG, "addAdapter items is null");
            return;
        }

        // The current search query is stamped on every column that has items, whatever the source
        // page.
        column.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        // Every column gets fresh params; the field keeps only this latest one.
        recommendAdapter = new ContentAdapterParams(listConfig, column, items, itemClickListener);
        recommendAdapter.setTrialListener(new BookTrialListener(entryPoint));
        recommendAdapter.setLayoutSizer(layoutSizer);
        if (fromInfoParams != null) {
            recommendAdapter.setBaseEvent(buildBaseEvent(fromInfoParams));
        }
        String template = column.getTemplate();
        // The VIP source ignores the template and always builds a VIP title plus a grid with zero
        // side padding.
        if (fromType == RecommendFrom.RECOMMEND_FROM_VIP) {
            // 包月，栏目头
            addTitle(adapters, column, true);
            // 包月，左右边距为0
            BookGrid1Or2HorizontalAdapter adapter = new BookGrid1Or2HorizontalAdapter(false, recommendAdapter);
            adapter.setFromType(BookItemViewV.FromType.FROM_VIP);
            adapter.setDisallowInterceptorTouch(true);
            adapter.setEdgePaddingStartAndEnd(0);
            adapter.setEdgePaddingBottom(
                ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m));
            adapters.add(adapter);
            gridAdapters.add(adapter);
            return;
        }
        // template must be non-null here, as a switch on a null String throws
        // NullPointerException.
        switch (template) {
            case "3002":
                addPlainTitle(adapters, column);
                BookList1Or2Adapter adapter = new BookList1Or2Adapter(true, recommendAdapter);
                adapter.setRecommendCatalog();
                // Resized once at creation because layoutConfigurationChanged does not reach list
                // adapters.
                adapter.onScreenResize();
                adapters.add(adapter);
                break;
            case "3004":
                addPlainTitle(adapters, column);
                boolean isLightLantern =
                    !adapters.isEmpty() && adapters.get(adapters.size() - 1) instanceof LanternHAdapter;
                adapters.add(new LanternHAdapter(recommendAdapter, 0).setLastIsLantern(isLightLantern));
                break;
            case "3005":
                addPlainTitle(adapters, column);
                PosterCommonAdapter posterAdapter = new PosterCommonAdapter(recommendAdapter);
                posterAdapter.setAspectRatio(1.7f);
                adapters.add(posterAdapter);
                break;
            case "3003":
                addPlainTitle(adapters, column);
                adapters.add(new TwoLeavesHAdapter(recommendAdapter, CatalogLayoutUtils.getEdgePadding()));
                break;
            default:
                // A column with series info gets the series purchase adapter and no separate
                // title; the field is overwritten, so only the last such column is resized later.
                if (column.getBookSeriesBriefInfo() != null) {
                    // 系列购买栏目不另加标题
                    seriesBookPurchaseAdapter = new SeriesBookPurchaseAdapter(column,
                        columnClickListener, true, recommendAdapter);
                    seriesBookPurchaseAdapter.setDisallowInterceptorTouch(true);
                    adapters.add(seriesBookPurchaseAdapter);
                } else {
                    addPlainTitle(adapters, column);
                    BookGrid1Or2HorizontalAdapter gridAdapter =
                        new BookGrid1Or2HorizontalAdapter(true, recommendAdapter);
                    gridAdapter.setDisallowInterceptorTouch(true);
                    adapters.add(gridAdapter);
                    gridAdapters.add(gridAdapter);
                }
                break;
        }
    }

    /**
     * Linear scan of SUPPORTED_TEMPLATES for an equal value.
     */
    private boolean isSupportedTemplate(String template) {
        for (String type : SUPPORTED_TEMPLATES) {
            if (StringUtils.isEqual(type, template)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds exactly one header adapter: the VIP or plain title adapter when the title is non-empty,
     * otherwise an empty spacer sized by the reader_margin_l dimension.
     */
    private void addTitle(List<DelegateAdapter.Adapter> adapters, ColumnCard column, boolean isVip) {

        if (column == null) {
            AppLog.w(TAG, "addTitle column is null");
            return;
        }

        if (!StringUtils.isEmpty(column.getTitle())) {
            DelegateAdapter.Adapter adapter;
            if (!isVip) {
                adapter = new ColumnTitleAdapter(null, true, columnClickListener, column);
            } else {
                adapter = new VipBookListTitleAdapter(null, true, columnClickListener, column);
            }
            adapters.add(adapter);
        } else {
            adapters.add(new EmptySubAdapter(ResUtils.getDimensionPixelSize(AppContext.getContext(),
                R.dimen.reader_margin_l)));
        }
    }

    private void addPlainTitle(List<DelegateAdapter.Adapter> adapters, ColumnCard column) {
        addTitle(adapters, column, false);
    }

    /**
     * Builds and reports the V023 event for a book item click from the column identifiers, the
     * item's algorithm id and experiment, the source page and tab, and the search query.
     */
    private void sendCatalogClickEvent(ColumnCard column, BookBriefInfo bookInfo, FromInfoParams fromInfo,
                                       SimpleItem item, int pos, RecommendFrom fromType) {
        String fromTypeStr = toFromTypeCode(fromType);
        V023Event v023Event = new V023Event();
        v023Event.setToType("3");
        v023Event.setToID(bookInfo == null ? "" : bookInfo.getBookId());
        v023Event.setFromType(fromTypeStr);
        // An item with book info yields an empty id, as does an item with neither book info nor
        // advert; the column id then becomes the from id, while an advert-only item uses its
        // advert id.
        String itemId = item.getBookBriefInfo() != null ? ""
            : (item.getAdvert() != null ? item.getAdvert().getAdvertId() : "");
        v023Event.setFromID(StringUtils.isEmpty(itemId) ? column.getId() : itemId);

        if (column != null && StringUtils.isNotBlank(column.getId())) {
            v023Event.setFromColumeID(column.getId());
            v023Event.setFromColumeName(column.getTitle());
            FromColumnInfo columnInfo = new FromColumnInfo();
            columnInfo.setCType("1");
            if (StringUtils.isNotBlank(column.getAlgId())) {
                columnInfo.setColumnAid(column.getAlgId());
            }
            if (StringUtils.isNotBlank(item.getAlgId())) {
                columnInfo.setAid(item.getAlgId());
            }
            if (StringUtils.isNotBlank(column.getExperiment())) {
                columnInfo.setExperiment(column.getExperiment());
            }
            // Set after the column's value, so an item experiment overrides the column experiment.
            if (StringUtils.isNotBlank(item.getExperiment())) {
                columnInfo.setExperiment(item.getExperiment());
            }
            // pos is zero-based, so item position 2 is reported as 3, both here and in the column
            // position below.
            columnInfo.setPos(pos + 1);
            v023Event.setFromColumeInfo(JsonUtil.toJson(columnInfo));
        }
        v023Event.setFromColumePos(String.valueOf(pos + 1));
        if (fromInfo != null) {
            v023Event.setFromPageID(fromInfo.getFromPageID());
            v023Event.setFromPageName(fromInfo.getFromPageName());
            v023Event.setFromPagePos(fromInfo.getFromPagePos());
            v023Event.setFromTabID(fromInfo.getFromTabID());
            v023Event.setFromTabPos(fromInfo.getFromTabPos());
        }
        // The model field is set only when the phone-pad check passes and the clicked book's type
        // is "2".
        if (DeviceUtils.isPhonePadVersion() && bookInfo != null && StringUtils.isEqual(bookInfo.getBookType(),
            "2")) {
            v023Event.setModel("M17");
        }
        String query = SearchContext.getHelper().getSearchQuery();
        // The query is attached only for the search source, although addAdapter stamps it on
        // columns for every source.
        if (query != null && fromType == RecommendFrom.RECOMMEND_FROM_SEARCH) {
            v023Event.setSearchQuery(query);
        }
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    /**
     * Collects the column id, algorithm ids and experiment for the clicked item, with the item's
     * experiment overriding the column's, and stores or clears the cached value.
     */
    private void cacheRecommendEventValue(ColumnCard column, SimpleItem item) {
        RecommendEventValue recommendEventValue = new RecommendEventValue();
        if (column != null) {
            if (StringUtils.isNotBlank(column.getId())) {
                recommendEventValue.setId(column.getId());
            }
            if (StringUtils.isNotBlank(column.getAlgId())) {
                recommendEventValue.setColumnAid(column.getAlgId());
            }
            if (StringUtils.isNotBlank(column.getExperiment())) {
                recommendEventValue.setExptId(column.getExperiment());
            }
        }

        if (item != null) {
            if (StringUtils.isNotBlank(item.getAlgId())) {
                recommendEventValue.setAid(item.getAlgId());
            }
            if (StringUtils.isNotBlank(item.getExperiment())) {
                recommendEventValue.setExptId(item.getExperiment());
            }
            // The column id alone does not count: with no aid, experiment or column aid the cached
            // value is removed instead, and a null item leaves the cache untouched.
            if (StringUtils.isNotBlank(recommendEventValue.getAid())
                || StringUtils.isNotBlank(recommendEventValue.getExptId())
                || StringUtils.isNotBlank(recommendEventValue.getColumnAid())) {
                ContentCacheManager.getInstance().addRecommendEventValue(recommendEventValue);
            } else {
                ContentCacheManager.getInstance().removeRecommendEventValue();
            }
        }
    }

    /**
     * Writes the column's id, title, one-based position, algorithm id and experiment into the
     * shared fromInfoParams and returns that same object, which is null if none was set.
     */
    private FromInfoParams resolveColumnInfo(ColumnCard columnCard) {
        if (columnCard != null && fromInfoParams != null) {
            fromInfoParams.setFromColumnId(columnCard.getId());
            fromInfoParams.setFromColumnName(columnCard.getTitle());
            fromInfoParams.setFromColumnPos(String.valueOf(columnCard.getPosition() + 1));
            fromInfoParams.setAlgId(columnCard.getAlgId());
            fromInfoParams.setExperiment(columnCard.getExperiment());
        }
        return fromInfoParams;
    }

    /**
     * From-type code for item click events; the audio player source maps to an empty string here.
     */
    private String toFromTypeCode(RecommendFrom fromType) {
        String type;
        switch (fromType) {
            case RECOMMEND_FROM_SEARCH:
                type = "31";
                break;
            case RECOMMEND_FROM_AUDIO_PLAYER:
                type = "";
                break;
            case RECOMMEND_FROM_BOOK_DETAIL:
            case RECOMMEND_FROM_VIP:
            default:
                type = "3";
                break;
        }
        return type;
    }

    /**
     * Model for the base event: null when the phone-pad check fails or the from type is "31", and
     * "M17" only when the source book's type is "2".
     */
    private String resolveModel(String fromType) {
        if (!DeviceUtils.isPhonePadVersion() || StringUtils.isEqual(fromType, "31")) {
            return null;
        }
        if (fromInfoParams != null) {
            BookBriefInfo bookInfo = fromInfoParams.getBookInfo();
            if (bookInfo != null && StringUtils.isEqual(bookInfo.getBookType(), "2")) {
                return "M17";
            }
        }
        return null;
    }

    /**
     * From-type code for base events; it differs from toFromTypeCode only for the audio player
     * source, giving "71" instead of an empty string.
     */
    private String getBaseFromType() {
        String fromTypeCode;
        switch (this.fromType) {
            case RECOMMEND_FROM_SEARCH:
                fromTypeCode = "31";
                break;
            case RECOMMEND_FROM_AUDIO_PLAYER:
                fromTypeCode = "71";
                break;
            case RECOMMEND_FROM_BOOK_DETAIL:
            case RECOMMEND_FROM_VIP:
            default:
                fromTypeCode = "3";
                break;
        }
        return fromTypeCode;
    }

    /**
     * Builds the V032 base event attached to adapter params: the page id and name come from the
     * source book when present, and the tab fields come from the source info.
     */
    private V032Event buildBaseEvent(FromInfoParams info) {
        String fromTypeCode = getBaseFromType();
        V032Event base = new V032Event();
        base.setFromType(fromTypeCode);
        BookBriefInfo bookInfo = info.getBookInfo();
        if (bookInfo != null) {
            base.setPageId(bookInfo.getBookId());
            base.setPageName(bookInfo.getBookName());
        }
        base.setModel(resolveModel(fromTypeCode));
        base.setTabId(info.getFromTabID());
        base.setTabName(info.getFromTabName());
        return base;
    }
}
