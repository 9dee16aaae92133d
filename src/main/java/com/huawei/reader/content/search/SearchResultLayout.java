/*
 * Shows keyword search results as one RecyclerView list built from vlayout sub-adapters, with a
 * filter tab strip added as a sibling view above it. SearchResultPresenter runs the searches and
 * calls back into the show* methods. Each of those methods either replaces the whole sub-adapter
 * list or appends to it. The list always starts with a spacer row, followed by a status row, a
 * no-data row, or a title, the books and a loading footer; recommendation columns may be appended
 * after these. The spacer height, filterRowCount, showDataTitle and vipMode are shared between
 * those methods. The float bar and the visibility tracker are set up on attach and released on
 * detach.
 */
package com.huawei.reader.content.search;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.application.BaseApplication;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.view.ScrollTabLayout;
import com.huawei.reader.content.impl.cataloglist.impl.adapter.BookList1Or2Adapter;
import com.huawei.reader.content.impl.cataloglist.impl.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.adapter.EmptySubAdapter;
import com.huawei.reader.content.ui.adapter.BookRecommendAdapter;
import com.huawei.reader.content.ui.adapter.RecommendHelper;
import com.huawei.reader.content.view.AudioFloatBarView;
import com.huawei.reader.content.view.bookdetail.BookRecommendLayout;
import com.huawei.reader.hrwidget.view.DataStatusLayout;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioFloatBarHelper;
import unnamed.BookDetailParams;
import unnamed.BookItemChecker;
import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ResultCallback11;
import unnamed.ColumnInfo;
import unnamed.ColumnSettings;
import unnamed.ColumnType;
import unnamed.JumpToTargetDetailUtils;
import com.huawei.reader.common.analysis.operation.v023.V023Utils;
import unnamed.DimenUtils;
import com.huawei.reader.common.analysis.operation.v020.V020Type;
import unnamed.FilterLoadContract;
import unnamed.FontUtils;
import unnamed.ItemClickAdapterListener;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.LayoutSpacing;
import unnamed.ListUtils;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OperationReporter;
import unnamed.OverlayAttacher;
import unnamed.PageLifecycleAdapter;
import unnamed.ReportType;
import unnamed.ResourceUtils;
import unnamed.SearchReporter;
import unnamed.SearchResultPresenter;
import unnamed.SearchView;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.view.VipSkinHelper;
import com.huawei.reader.utils.tools.Function;
import com.huawei.reader.utils.tools.Callback;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.CastUtils;

public class SearchResultLayout extends DataStatusLayout implements SearchView, PageLifecycleAdapter,
        FilterLoadContract.FilterCallback {
    /**
     * Height of one filter tab row, converted from 40dp; every spacer height set from the filter
     * is a multiple of it.
     */
    public static final int FILTER_HEIGHT = ResourceUtils.dp2Px(40.0F);

    /**
     * The only adapter set on the RecyclerView; showLoading and the clearing branch of
     * showSearchResult replace its sub-adapters wholesale, and addRecommendColumns appends to the
     * current list.
     */
    public DelegateAdapter delegateAdapter;

    public SearchResultPresenter presenter = new SearchResultPresenter(this);

    public BookList1Or2Adapter bookListAdapter;

    /**
     * Visibility tracker shared with the book item factory; it is told about list scrolls, page
     * pause and resume, and float bar changes, and it reads the spacer and float bar heights
     * through the suppliers given in setupFloatBar.
     */
    public OverlayAttacher.OverlayTarget exposureHelper = new OverlayAttacher.OverlayTarget(new ColumnSettings());

    public ScrollTabLayout filterTabLayout;

    public LinearLayout filterContainer;

    /**
     * Maps each FilterItem to its name for the tab strip; a tab tap first reports with the current
     * keyword, then asks the presenter to reload with that filter.
     */
    public ScrollTabLayout.GenericAdapter<FilterItem> filterAdapter =
            new ScrollTabLayout.GenericAdapter<>(new FilterNameMapper(), new ResultCallback11<FilterItem>() {
                @Override
                public void callback(FilterItem filterItem) {
                    OperationReporter.report(ReportType.SEARCH, presenter.getSearchKeyword());
                    presenter.onFilterSelected(filterItem);
                }
            });

    /**
     * Spacer that is always the first row in the list; it starts at two filter rows and is resized
     * by showFilter, showSearchResult, setPaymentTypeTabVisible and addDataTitle.
     */
    public EmptySubAdapter emptyAdapter = new EmptySubAdapter(FILTER_HEIGHT * 2);

    /**
     * Single row that shows loading, data error or network error inside the list, sized by
     * onMeasure.
     */
    public SearchResultLayout.StatusSubAdapter statusAdapter =
            new SearchResultLayout.StatusSubAdapter();

    public SearchResultLayout.NoDataSubAdapter noDataAdapter =
            new SearchResultLayout.NoDataSubAdapter();

    public SearchResultLayout.TitleSubAdapter dataTitleAdapter =
            new SearchResultLayout.TitleSubAdapter(R.string.content_search_result_data_title);

    public RecyclerView recyclerView;

    /**
     * 1 once showFilter has received a dimension, otherwise 0; setPaymentTypeTabVisible multiplies
     * it by FILTER_HEIGHT to size the spacer.
     */
    public int filterRowCount;

    /**
     * The float bar while it is showing, otherwise null; FloatBarHeightSupplier reads it.
     */
    public AudioFloatBarView floatBar;

    public AudioFloatBarHelper floatBarHelper = new AudioFloatBarHelper(this);

    public SearchResultLayout.TitleSubAdapter recommendTitleAdapter =
            new SearchResultLayout.TitleSubAdapter(R.string.content_search_result_recommend_title);

    /**
     * Footer whose callback asks the presenter for the next page; it also receives the text shown
     * when no more data is available.
     */
    public BottomLoadingAdapter bottomLoadingAdapter = new BottomLoadingAdapter(new ResultCallback11<Void>() {
        @Override
        public void callback(Void areVoid) {
            presenter.loadMore();
        }
    }, ResourceUtils.getString(R.string.content_search_result_no_more_data));

    /**
     * Whether a cleared result shows the filter strip and the title row; when false, addDataTitle
     * uses a margin-sized spacer in place of the title.
     */
    public boolean showDataTitle = true;

    /**
     * Set by setSearchResult; together with ListenSdkUtils.isHimovieApp() it selects the VIP
     * highlight colours, and it gates getVipUiMode.
     */
    public boolean vipMode;

    @Override
    public void search(String keyword) {
        presenter.search(keyword);
    }

    @Override
    public void cancelSearch() {
        presenter.cancelSearch();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView == null) {
            Logger.w("Content_SearchResultLayout", "recyclerView is null");
            return;
        }
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Highlight colours are read from vipMode when rows are built, so call this before the results
     * it should affect are shown; the tab colour and UI mode change only when isHimovieApp is
     * true.
     */
    public void setSearchResult(boolean vipMode) {
        this.vipMode = vipMode;
        if (ListenSdkUtils.isHimovieApp()) {
            filterTabLayout.setSelectedColor(
                    ResourceUtils.getColor(VipSkinHelper.getVipColorRes(R.color.content_high_light_himovie)));

            VipSkinHelper.setUiMode(getVipUiMode());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Detaching resets the UI mode to 0, so it is applied again on every attach.
        VipSkinHelper.setUiMode(getVipUiMode());

        setupFloatBar();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The status row fills whatever the spacer leaves; e.g. a measured height of 1800 px with
        // a 240 px spacer gives 1560 px. setStatusHeight does not notify, so the new height
        // reaches the row on its next bind.
        statusAdapter.setStatusHeight(getMeasuredHeight() - emptyAdapter.getHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DelegateAdapter adapter = delegateAdapter;
        if (adapter == null) {
            Logger.w("Content_SearchResultLayout", "onConfigurationChanged adapter is null");
            return;
        }
        // Every sub-adapter is notified so that all rows are rebound after a configuration change.
        int count = adapter.getAdaptersCount();
        for (int i = 0; i < count; i++) {
            delegateAdapter.findAdapterByIndex(i).notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Resets the UI mode that onAttachedToWindow set.
        floatBarHelper.onDestroy();
        VipSkinHelper.setUiMode(0);
    }

    @Override
    public void onPagePaused() {
        // Pausing hides the page from the visibility tracker and pauses the float bar;
        // onPageResumed reverses both.
        exposureHelper.setVisible(false);
        floatBarHelper.onPause();
    }

    @Override
    public void onPageResumed() {
        exposureHelper.setVisible(true);
        floatBarHelper.onResume();
    }

    @Override
    public ViewGroup getParentView() {
        return this;
    }

    @Override
    public View getViewInstance() {
        return this;
    }

    /**
     * A null dimension leaves filterRowCount at 0 and the spacer at 0; a non-null one loads its
     * items, selects the first tab, and sets the spacer to one FILTER_HEIGHT.
     */
    public void showFilter(FilterDimension filterDimension) {
        int count = 0;
        if (filterDimension != null) {
            count = 1;
            filterAdapter.addData(filterDimension.getFilterItems());
            filterAdapter.setSelectedPosition(0);
        }
        // The strip stays hidden here; showSearchResult makes it visible when there are results to
        // filter.
        setPaymentTypeVisible(false);
        emptyAdapter.setHeight(0);
        filterRowCount = count;
        emptyAdapter.setHeight(filterRowCount * FILTER_HEIGHT);
    }

    public void showSearchResult(String keyword, List<BookBriefInfo> bookList, boolean clear, boolean hasMoreData) {
        List<BookItemData> bookItems = new ArrayList<>();
        // A cleared result numbers books from 0, while an appended page continues after the rows
        // already shown; e.g. with 20 shown, a page of 10 with 2 rejected gets indices 20 to 27.
        int startIndex = clear ? 0 : bookListAdapter.getItemCount();
        for (BookBriefInfo bookBriefInfo : bookList) {
            BookItemData bookItem = new BookItemData(startIndex);
            bookItem.setBookBriefInfo(bookBriefInfo);
            // Books that fail the vertical-poster check are dropped before startIndex advances, so
            // they use no index.
            if (!BookItemChecker.checkBook(bookItem, BookItemChecker.BookDisplayType.VERTICAL_POSTER)) {
                continue;
            }

            startIndex++;
            fillAuthors(bookBriefInfo, bookItem);

            String name = CastUtils.castToString(bookItem.getName());
            // Only the first occurrence of the keyword is styled; e.g. name "Night Sky Stories"
            // with keyword "Sky" gives beginIndex 6 and endIndex 9. An empty keyword matches at 0
            // and yields zero-length spans.
            if (StringUtils.isNotEmpty(name) && name.contains(keyword)) {
                int beginIndex = name.indexOf(keyword);
                int endIndex = beginIndex + keyword.length();

                SpannableString colorSpan = new SpannableString(name);
                // The VIP highlight colour is used only when isHimovieApp and vipMode are both
                // true; otherwise the regular highlight colour applies.
                boolean needColorChange = ListenSdkUtils.isHimovieApp() && vipMode;
                colorSpan.setSpan(new ForegroundColorSpan(
                        needColorChange ? ResourceUtils.getColor(VipSkinHelper.getVipColorRes(
                                R.color.content_high_light_himovie)) : ResourceUtils.getColor(R.color.content_high_light)),
                        beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The matched range also gets a medium typeface family, alongside the colour.
                TypefaceSpan typefaceSpan = new TypefaceSpan("HwChinese-medium");
                colorSpan.setSpan(typefaceSpan, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookItem.setName(colorSpan);
            }
            bookItem.setSearchScoreColor(ListenSdkUtils.isHimovieApp() && vipMode);
            bookItems.add(bookItem);
        }

        // A clear rebuilds the whole list from the spacer; otherwise the page is appended to the
        // book list and the footer is updated, leaving the other rows unchanged.
        if (clear) {
            List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            adapters.add(emptyAdapter);
            if (bookItems.isEmpty()) {
                // With the first tab selected, an empty result hides the strip and collapses the
                // spacer; with another tab selected, the strip stays so a different tab can still
                // be chosen.
                if (filterTabLayout.getSelectPosition() == 0) {
                    setPaymentTypeVisible(false);
                    emptyAdapter.setHeight(0);
                }
                adapters.add(noDataAdapter);
                presenter.onEmptyResult();
                floatBarHelper.setDependViewVisible(false);
            } else {
                // With results and showDataTitle set, the strip is shown and the spacer reserves
                // exactly one filter row.
                if (showDataTitle) {
                    setPaymentTypeVisible(true);
                    emptyAdapter.setHeight(FILTER_HEIGHT);
                }
                bookListAdapter.replaceAll(bookItems);
                bottomLoadingAdapter.setHasMoreData(hasMoreData);
                // Resulting order: spacer, title (only if showDataTitle), books, loading footer.
                addDataTitle(adapters);
                adapters.add(bookListAdapter);
                adapters.add(bottomLoadingAdapter);
                floatBarHelper.setDependViewVisible(true);
            }
            // The new list replaces the old one, and a full notify redraws every row.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        } else {
            bookListAdapter.addAll(bookItems);
            bottomLoadingAdapter.setHasMoreData(hasMoreData);
        }
    }

    public boolean isPaymentTypeTabVisible() {
        return ViewUtils.isVisibility(filterTabLayout);
    }

    /**
     * Also decides whether the next cleared result includes the title row; e.g. with filters
     * loaded, true gives a spacer of FILTER_HEIGHT and false gives 0.
     */
    public void setPaymentTypeTabVisible(boolean visible) {
        showDataTitle = visible;
        emptyAdapter.setHeight((showDataTitle ? filterRowCount : 0) * FILTER_HEIGHT);
        emptyAdapter.notifyDataSetChanged();
        setPaymentTypeVisible(visible);
    }

    /**
     * When isSucc is true, the status row switches to its data-error state with a retry that
     * searches the same keyword again; when false, only the footer is marked as failed, so rows
     * already loaded stay in place.
     */
    public void showLoadState(boolean isSucc, String keyword) {
        if (isSucc) {
            statusAdapter.setDataErrorCallback(new ResultCallback11<Void>() {
                @Override
                public void callback(Void aVoid) {
                    search(keyword);
                }
            });
            floatBarHelper.setDependViewVisible(false);
        } else {
            bottomLoadingAdapter.setLoadFail();
        }
    }

    /**
     * The status row switches to its network-error state, and its retry reruns the search for this
     * keyword.
     */
    public void showNetErrorStatus(String keyword) {
        statusAdapter.setNetErrorCallback(new ResultCallback11<Void>() {
            @Override
            public void callback(Void aVoid) {
                presenter.search(keyword);
            }
        });
        floatBarHelper.setDependViewVisible(false);
    }

    /**
     * Callbacks are cleared first so that the status row binds in its loading state; the list
     * shrinks to the spacer plus that row.
     */
    public void showLoading() {
        statusAdapter.clearCallbacks();
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(emptyAdapter);
        adapters.add(statusAdapter);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchScrollToTop() {
        // 列表滑动到顶部
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Title and recommendations are added only if at least one non-null column has a valid
     * template and content that passes the size check; all columns passed in are then handed to
     * the adapter. The rows are appended after the current list, so call this once the results are
     * in place.
     */
    public void addRecommendColumns(List<Column> columns) {
        boolean addTitle = false;
        int templateType;
        for (Column column : columns) {
            if (column == null) {
                continue;
            }

            // A template that cannot be parsed becomes 0.
            templateType = StringUtils.stringToInt(column.getTemplate(), 0);
            boolean isOpColumnNotEmpty = RecommendHelper.checkTemplateType(templateType)
                    && ListUtils.isNotEmpty(column.getContent())
                    && RecommendHelper.checkOPColumnsTypeSize(templateType, column.getContent(), column);

            if (isOpColumnNotEmpty) {
                addTitle = true;
                break;
            }
        }
        if (addTitle) {
            delegateAdapter.addAdapter(recommendTitleAdapter);
            BookRecommendAdapter brAdapter = new BookRecommendAdapter(getContext());
            brAdapter.setData(columns);
            brAdapter.setRecommendFromType(BookRecommendLayout.RecommendFromType.RECOMMEND_FROM_SEARCH);
            delegateAdapter.addAdapter(brAdapter);
        }

        // The float bar dependency is shown whether or not any recommendation rows were added.
        floatBarHelper.setDependViewVisible(true);
    }

    private void setupFloatBar() {
        // The float bar is kept only while it is showing, and the visible rect is recomputed on
        // each change, because the bar covers the bottom of the list.
        floatBarHelper.onViewFirstCreated(getContext(), new Callback<AudioFloatBarView>() {
            @Override
            public void callback(@androidx.annotation.NonNull AudioFloatBarView floatBarView) {
                if (floatBarView.isShowing()) {
                    floatBar = floatBarView;
                } else {
                    floatBar = null;
                }
                exposureHelper.refreshVisibleInWindowRect("FloatBar change");
            }
        });
        // The suppliers are read on each call, so the tracker always uses the current spacer and
        // float bar heights as insets.
        exposureHelper.attachTargetView(this, new EmptyHeightSupplier(), new FloatBarHeightSupplier());
        floatBarHelper.setBackgroundColor(VipSkinHelper.getVipColorRes(R.color.audio_float_bar_bg));
        floatBarHelper.registerMessageReceiver();
        floatBarHelper.handleContentScroll(this);
    }

    public void refreshVisibleInWindowRect(String why) {
        exposureHelper.refreshVisibleInWindowRect(why);
    }

    /**
     * An empty provider name leaves the authors line empty; otherwise it is formatted from the
     * provider name.
     */
    private void fillAuthors(BookBriefInfo bookBriefInfo, BookItemData bookItemData) {
        if (StringUtils.isEmpty(bookBriefInfo.getSpName())) {
            bookItemData.setAuthors("");
        } else {
            bookItemData.setAuthors(
                    ResourceUtils.getString(R.string.content_audio_detail_content_provider, bookBriefInfo.getSpName()));
        }
    }

    /**
     * Puts this whole layout into its network-error state, not the in-list status row; the retry
     * searches this keyword again.
     */
    public void bindNetErrorRetry(String keyword) {
        onNetError(new ResultCallback11<Void>() {
            @Override
            public void callback(Void aVoid) {
                presenter.search(keyword);
            }
        });
    }

    /**
     * Same as bindNetErrorRetry, but puts the whole layout into its data-error state.
     */
    public void bindDataErrorRetry(String keyword) {
        onDataError(new ResultCallback11<Void>() {
            @Override
            public void callback(Void aVoid) {
                presenter.search(keyword);
            }
        });
    }

    /**
     * Returns 0 unless vipMode is set and the application and its app info are both available; in
     * that case it returns the user's UI mode.
     */
    private int getVipUiMode() {
        if (BaseApplication.getInstance() != null && BaseApplication.getInstance().getHwAppInfo() != null
                && vipMode) {
            return BaseApplication.getInstance().getHwAppInfo().getUserUiMode();
        }
        return 0;
    }

    /**
     * The container and the tab strip are always toggled together.
     */
    private void setPaymentTypeVisible(boolean visible) {
        ViewUtils.setVisibility(filterContainer, visible);
        ViewUtils.setVisibility(filterTabLayout, visible);
    }

    /**
     * When the title is hidden, the spacer shrinks to a small margin in place of the title row.
     */
    private void addDataTitle(List<DelegateAdapter.Adapter> adapters) {
        if (adapters == null) {
            Logger.e("Content_SearchResultLayout", "adapters is null");
            return;
        }
        if (showDataTitle) {
            adapters.add(dataTitleAdapter);
        } else {
            emptyAdapter.setHeight(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_m));
        }
    }

    /**
     * A single text row whose content comes from titleRes; this class is used for both the result
     * title and the recommendation title.
     */
    public static class TitleSubAdapter extends BaseSubAdapter.SimpleSubAdapter {

        public static final int titlePaddingTop = ResourceUtils.dp2Px(20);

        public static final int titlePaddingBottom = ResourceUtils.dp2Px(11);
        public int titleRes;

        public TitleSubAdapter(int titleId) {
            titleRes = titleId;
        }

        @androidx.annotation.NonNull
        @Override
        public String getItemKey(int position) {
            // The same key is returned for every position and for both title instances.
            return TitleSubAdapter.class.getName();
        }

        @androidx.annotation.NonNull
        @Override
        public View createItemView(@androidx.annotation.NonNull Context parent) {
            return createTitleView(parent);
        }

        @Override
        public void bindItemView(View view, int position) {
            bindTitle((TextView) view, position);
        }

        public void bindTitle(TextView itemView, int position) {
            itemView.setText(titleRes);
        }

        @androidx.annotation.NonNull
        public TextView createTitleView(@androidx.annotation.NonNull Context context) {
            TextView titleView = new TextView(context);
            // This placeholder text is replaced by titleRes in bindTitle.
            titleView.setText(R.string.content_search_result_data_title);
            titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.text_size_second));
            titleView.setTextColor(ResourceUtils.getColor(VipSkinHelper.getVipColorRes(R.color.content_text_second)));
            titleView.setPadding(0, titlePaddingTop, 0, titlePaddingBottom);
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);
            FontUtils.setHwChineseMediumFonts(titleView);
            return titleView;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // A single-item layout with the shared horizontal padding on both sides.
            SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
            layoutHelper.setPaddingLeft(LayoutSpacing.HORIZONTAL_PADDING);
            layoutHelper.setPaddingRight(LayoutSpacing.HORIZONTAL_PADDING);
            return layoutHelper;
        }
    }

    /**
     * Builds a centred horizontal row; when isHimovieApp is true, it adds an image before the tip
     * and uses a different tip text. bindItemView does nothing because all content is fixed at
     * creation.
     */
    public static class NoDataSubAdapter extends BaseSubAdapter.SimpleSubAdapter<View> {

        public static final int paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_k);

        public static final int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_k);

        @NonNull
        @Override
        public String getItemKey(int position) {
            return NoDataSubAdapter.class.getName();
        }

        @NonNull
        @Override
        public View createItemView(@NonNull Context parent) {
            LinearLayout layout = new LinearLayout(parent);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            if (ListenSdkUtils.isHimovieApp()) {
                ImageView image = new ImageView(parent);
                image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_search_no_content_himovie));
                image.setPadding(0, paddingTop, 0, paddingBottom);
                layout.addView(image);
                // After addView the image has parameters supplied by the LinearLayout; the end
                // margin puts a gap between the image and the tip.
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) image.getLayoutParams();
                if (imageLp != null) {
                    imageLp.setMargins(0, 0,
                            (int) ResourceUtils.getDimension(R.dimen.reader_margin_xs), 0);
                    image.setLayoutParams(imageLp);
                }
            }
            TextView tips = new TextView(parent);
            tips.setGravity(Gravity.CENTER);
            tips.setTextSize(DimenUtils.getXmlDef(R.dimen.text_size_second));
            tips.setTextColor(ResourceUtils.getColor(VipSkinHelper.getVipColorRes(R.color.content_text_second)));
            if (ListenSdkUtils.isHimovieApp()) {
                tips.setText(R.string.content_search_result_no_data_himovie);
            } else {
                tips.setText(R.string.content_search_result_no_data);
            }
            tips.setPadding(0, paddingTop, 0, paddingBottom);
            layout.addView(tips);
            return layout;
        }

        @Override
        public void bindItemView(View view, int position) {
        }
    }

    /**
     * One full-width row whose state is chosen by whichever callback is set.
     */
    public static class StatusSubAdapter extends BaseSubAdapter.SimpleSubAdapter {
        public ResultCallback11<Void> dataErrorCallback;

        public ResultCallback11<Void> netErrorCallback;

        public int statusHeight;

        @Override
        public View createItemView(@androidx.annotation.NonNull Context parent) {
            return createStatusLayout(parent);
        }

        @Override
        public void bindItemView(View view, int position) {
            bindStatus((DataStatusLayout) view, position);
        }

        // A data error takes precedence over a network error; with neither set, the loading state shows.
        public void bindStatus(DataStatusLayout layout, int position) {
            // The height is reset on every bind, so a height changed by onMeasure after creation
            // still takes effect.
            layout.getLayoutParams().height = statusHeight;
            if (dataErrorCallback != null) {
                layout.onDataError(dataErrorCallback);
            } else if (netErrorCallback != null) {
                layout.onNetError(netErrorCallback);
            } else {
                layout.onLoading();
            }
        }

        /**
         * Setting one callback clears the other, so at most one error state is ever active; the
         * notify rebinds the row.
         */
        public void setDataErrorCallback(ResultCallback11<Void> callback) {
            dataErrorCallback = callback;
            netErrorCallback = null;
            notifyDataSetChanged();
        }

        public void setNetErrorCallback(ResultCallback11<Void> callback) {
            netErrorCallback = callback;
            dataErrorCallback = null;
            notifyDataSetChanged();
        }

        public void setStatusHeight(int height) {
            statusHeight = height;
        }

        @androidx.annotation.NonNull
        public DataStatusLayout createStatusLayout(@androidx.annotation.NonNull Context context) {
            // The initial height is the statusHeight at creation time; bindStatus updates it
            // later.
            DataStatusLayout statusLayout = new DataStatusLayout(context);
            RecyclerView.LayoutParams lp2 =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            statusLayout.setLayoutParams(lp2);
            return statusLayout;
        }

        /**
         * With both callbacks cleared, the next bind shows the loading state.
         */
        public void clearCallbacks() {
            dataErrorCallback = null;
            netErrorCallback = null;
            notifyDataSetChanged();
        }
    }

    public static class FilterNameMapper implements com.huawei.reader.utils.base.Function<FilterItem, String> {

        @Override
        public String apply(@androidx.annotation.NonNull FilterItem filterItem) {
            return filterItem.getItemName();
        }
    }

    /**
     * Supplies the current spacer height for the visibility tracker.
     */
    public class EmptyHeightSupplier implements Function<Integer> {

        @androidx.annotation.NonNull
        @Override
        public Integer apply() {
            return emptyAdapter.getHeight();
        }
    }

    public class FloatBarHeightSupplier implements Function<Integer> {

        @NonNull
        @Override
        public Integer apply() {
            // Returns 0 when there is no float bar or it is hidden; otherwise returns its height.
            return floatBar != null && floatBar.isShowing() ? floatBar.getHeight() : 0;
        }
    }

    public SearchResultLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchResultLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        V020Event event = new V020Event(V020Type.SEARCH_RESULT.getType());
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setId(ColumnType.SEARCH_RESULT_LIST.getColumnId());
        // Each book click opens the detail page and reports the keyword, the book's fields and its
        // index in the list; books without brief info are ignored.
        BookItemFactory bIFactory = new BookItemFactory(exposureHelper, columnInfo, new ArrayList<BookItemData>(0),
                new ItemClickAdapterListener<ColumnInfo, BookItemData>() {
                    @Override
                    public void onItemClick(@androidx.annotation.NonNull View view,
                            @androidx.annotation.NonNull ColumnInfo columnInfo,
                            @androidx.annotation.NonNull BookItemData bookItemData) {
                        BookBriefInfo bookBriefInfo = bookItemData.getBookBriefInfo();
                        if (bookBriefInfo != null) {
                            BookDetailParams params = new BookDetailParams();
                            params.setBookBriefInfo(bookBriefInfo);
                            JumpToTargetDetailUtils.launchToDetailActivity(getContext(), params);
                            SearchReporter.report4SearchResultBook(presenter.getSearchKeyword(),
                                    bookBriefInfo.getBookId(), bookBriefInfo.getBookName(),
                                    bookBriefInfo.getCategoryType(),
                                    bookListAdapter.getIndex(bookItemData));
                            V023Utils.reportToDetail("30", null, "3", bookBriefInfo.getBookId());
                        }
                    }
                });
        bIFactory.setV020Event(event);
        bookListAdapter = new BookList1Or2Adapter(bIFactory);
        bookListAdapter.setStyleDisorder();
        // The same VirtualLayoutManager backs both the RecyclerView and the DelegateAdapter.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The list is added first, and the filter container is added after it, so the container is
        // drawn above the list.
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        filterTabLayout = new ScrollTabLayout(context);
        filterContainer = new LinearLayout(context);
        filterContainer.setOrientation(LinearLayout.VERTICAL);
        filterContainer.setBackgroundColor(ResourceUtils.getColor(R.color.content_sub_category_top_filter_bg));
        filterContainer.addView(filterTabLayout, LayoutParams.MATCH_PARENT, FILTER_HEIGHT);
        addView(filterContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        filterTabLayout.setAdapter(filterAdapter);
        // The strip stays hidden until search results arrive.
        setPaymentTypeVisible(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                // Every scroll is reported so the tracker can recompute which items are visible.
                exposureHelper.onParentScroll();
            }
        });
    }
}
