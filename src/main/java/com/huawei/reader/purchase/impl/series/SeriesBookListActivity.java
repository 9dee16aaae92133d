/*
 * Shows the books of one series as a selectable list, lets the user pick a page range, and buys
 * the checked books as one batch. `launch` checks the account state and passes the series info as
 * an intent extra. `onCreate` reads that extra and the page size from config. The presenter loads
 * pages and reports back through `loadDataSuccess` and `loadDataFailed`. The adapter reports
 * checkbox changes to `onSelectionChanged`, which refreshes the title, count and total price. The
 * purchase button asks the presenter for pricing, and a pricing success builds a purchase package
 * and opens the series purchase fragment.
 */
package com.huawei.reader.purchase.impl.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ProductPackage;
import com.huawei.reader.http.response.BatchGetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.bean.SeriesBookInfo;
import com.huawei.reader.purchase.impl.series.adapter.SeriesBookListSelectAdapter;
import com.huawei.reader.purchase.impl.series.adapter.SeriesRangListAdapter;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CurrencyUtils;
import unnamed.FloatUtils;
import unnamed.LoginManager3;
import unnamed.NetworkChangeMonitor;
import unnamed.NightModeUtils;
import unnamed.PopupWindowUtil;
import unnamed.PurchaseFragmentManager;
import unnamed.PurchaseInfo;
import unnamed.PurchaseSeriesBookTask;
import unnamed.PurchaseToastUtil;
import unnamed.ReaderCustomConfig;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SeriesBookPresenter;
import unnamed.SeriesPurchaseContract;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 系列书籍批量采购页面，实现系列书籍列表展示、系列书籍批量采购功能
 *
 */
public class SeriesBookListActivity extends BaseSwipeBackActivity implements SeriesPurchaseContract.PurchaseView,
        PullLoadMoreRecycleLayout.PullLoadMoreListener {

    /**
     * Created in `initData` from the series info and page size; it owns paging state, the loading
     * flag, checked ids and names, the batch price and the list of ranges.
     */
    private SeriesBookPresenter presenter;

    private SeriesBookListSelectAdapter bookListAdapter;

    private TitleBarView titleBar;

    private PullLoadMoreRecycleLayout pullLoadLayout;

    private RecyclerView bookRecyclerView;

    private TextView selectDesc;

    private EmptyLayoutView emptyLayout;

    private HwButton purchaseButton;

    private TextView selectBookNum;

    private TextView totalPrice;

    private RelativeLayout bottomLayout;

    /**
     * Page size read from config in `initBatchPriceNum`; it is handed to the presenter and shown
     * in the header description.
     */
    private int batchPriceNum;

    /**
     * Stays null when the intent extra is missing or of another type, so most paths check it
     * before loading or buying.
     */
    private BookSeriesBriefInfo seriesBriefInfo;

    /**
     * Checked-book count as last reported by the adapter; zero keeps the purchase button disabled.
     */
    private int selectedCount = 0;

    /**
     * Set only by the presenter's `autoDownloadEBooksAfterPurchase` callback and read in
     * `onDestroy`.
     */
    private boolean autoDownloadEBooks;

    private LinearLayout rangeSelectLayout;

    private TextView bookRangeTitle;

    /**
     * Built on first use in `showPopupWindow` and reused on every later show.
     */
    private PopupWindow rangePopupWindow;

    private RecyclerView rangeSelectList;

    /**
     * 选择书籍范围item 点击事件监听器
     */
    private SeriesRangListAdapter.ItemClickListener rangeItemClickListener =
            (position, itemName) -> {
                // The popup is closed first, then the chosen range relabels the header and reloads
                // the list.
                rangePopupWindow.dismiss();
                applyRange(position, itemName);
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The series info and page size are read before `setContentView`, so both are set before
        // the view setup that uses them.
        parseIntentData();
        initBatchPriceNum();
        setContentView(R.layout.activity_series_book_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When a purchase asked for auto download, leaving the page starts a task with the
        // presenter's checked e-book ids.
        if (autoDownloadEBooks) {
            new PurchaseSeriesBookTask(this, presenter.getCheckedEBookIds()).startTask();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "102";
    }

    @Override
    public void purchasePricingFailed(String errorCode) {
        PurchaseToastUtil.showPricingErrorToastWhenPurchase(errorCode);
    }

    @Override
    public void purchasePricingSuccess(BatchGetBookPriceResp batchGetBookPriceResp) {
        // The pricing response is passed on unchanged; `startPurchase` ignores a null response.
        startPurchase(batchGetBookPriceResp);
    }

    @Override
    public void autoDownloadEBooksAfterPurchase() {
        autoDownloadEBooks = true;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.series_select_title_bar);
        selectDesc = findViewById(R.id.tv_series_select_des);
        pullLoadLayout = findViewById(R.id.series_book_list);
        bookRecyclerView = pullLoadLayout.getRecyclerView();
        purchaseButton = findViewById(R.id.purchase_btn);
        emptyLayout = findViewById(R.id.empty_layout_view);
        selectBookNum = findViewById(R.id.tv_select_book_num);
        totalPrice = findViewById(R.id.tv_select_price_total);
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        rangeSelectLayout = findViewById(R.id.ll_series_book_rang_select);
        bookRangeTitle = findViewById(R.id.tv_book_range_title);
        // Starts with the "none selected" title until the adapter reports a selection.
        titleBar.setTitle(ResUtils.getString(this, R.string.purchase_series_selected_none));
    }

    @Override
    public void setListener() {
        pullLoadLayout.setOnPullLoadMoreListener(this);

        // Retrying from the empty layout reloads with the loading indicator shown.
        emptyLayout.addNetworkRefreshListener(this::retryLoad);

        purchaseButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // When offline, only a toast is shown and no pricing request is sent.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastShortMsg(ResUtils.getString(getContext(),
                            R.string.no_internet_connection_try_later));
                    return;
                }
                // Pricing covers the ids checked at click time; the result arrives through
                // `purchasePricingSuccess` or `purchasePricingFailed`.
                List<String> bookIds = presenter.getCheckedBookId();
                presenter.purchasePricing(bookIds);
            }
        });

        rangeSelectLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showPopupWindow(view);
            }
        });

        // Every network change calls `reloadIfEmpty`, which reloads only when nothing is listed
        // yet.
        NetworkChangeMonitor.addNetworkChangeListener(this::reloadIfEmpty);
    }

    @Override
    public void onLoadMore() {
        // Checks run in order: network first, then an in-flight request, then whether another page
        // exists. Only the last case turns off the load-more footer.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(ResUtils.getString(getContext(), R.string.no_internet_connection_try_later));
            return;
        }
        if (presenter.isLoading()) {
            return;
        }
        if (!presenter.hasNextPage() || seriesBriefInfo == null) {
            pullLoadLayout.setHasMore(false);
            return;
        }
        // Passing true asks for the next page, which `loadDataSuccess` appends rather than
        // replaces.
        presenter.getSeriesBookList(seriesBriefInfo.getSeriesCode(), true);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void initData() {
        // The adapter reports each selection change to `onSelectionChanged`.
        presenter = new SeriesBookPresenter(this, seriesBriefInfo, batchPriceNum);
        bookListAdapter = new SeriesBookListSelectAdapter(this, this::onSelectionChanged);

        int bookNum = 0;
        // Without series info the count stays 0, the network error page is shown and the bottom
        // purchase bar is hidden.
        if (seriesBriefInfo != null) {
            bookNum = seriesBriefInfo.getBookCountBe();
        } else {
            emptyLayout.showNetworkError();
            ViewUtils.setVisibility(bottomLayout, false);
        }
        // The header joins two plural strings. For example, a series of 35 books with the default
        // page size gives "35 …" and "20 …" inserted into the description.
        String bookNumDesc = ResUtils.getQuantityString(this,
                R.plurals.purchase_series_book_num, bookNum,
                CurrencyUtils.getNumberFormatString(bookNum));
        String batchNumDesc = ResUtils.getQuantityString(this,
                R.plurals.purchase_series_book_num, batchPriceNum,
                CurrencyUtils.getNumberFormatString(batchPriceNum));
        selectDesc.setText(ResUtils.getString(this,
                R.string.purchase_series_select_des,
                bookNumDesc,
                batchNumDesc));

        pullLoadLayout.setLinearLayout();
        pullLoadLayout.setCanPullLoad(false);
        pullLoadLayout.setCanLoading(true);
        bookRecyclerView.setAdapter(bookListAdapter);

        // The first load shows the loading indicator over the list.
        loadData(true);
    }

    @Override
    public void loadDataSuccess(List<SeriesBookInfo> bookListInfo, BatchBookPrice batchBookPrice, boolean isLoadMore) {
        emptyLayout.hide();
        // An empty page shows "no data" only when the adapter has no rows. An empty load-more
        // result keeps the rows already listed.
        if (CollectionUtils.isEmpty(bookListInfo)) {
            if (bookListAdapter.getItemCount() == 0) {
                emptyLayout.showNoData();
                ViewUtils.setVisibility(bottomLayout, false);
            }
        } else {
            // The batch price reaches the adapter before rows are appended or replaced.
            bookListAdapter.setBatchBookPrice(batchBookPrice);
            if (isLoadMore) {
                bookListAdapter.addDatas(bookListInfo);
            } else {
                // Replacing the list, as on the first load or a range change, also scrolls back to
                // the top.
                bookListAdapter.updateDatas(bookListInfo);
                pullLoadLayout.scrollToTop();
            }
            // The list changed, so the title, count and total are recomputed from `selectedCount`
            // and the adapter.
            updateSelectionUi();
        }
    }

    @Override
    public void loadDataFailed(String errorTip) {
        emptyLayout.hide();
        // A failure shows the error page only when nothing is listed; otherwise the rows stay and
        // the error is dropped.
        if (bookListAdapter.getItemCount() == 0) {
            emptyLayout.showDataGetError(errorTip);
        }
    }

    /**
     * 开始购买系列图书
     *
     * @param response 批量获取书籍价格响应
     */
    private void startPurchase(BatchGetBookPriceResp response) {
        if (response == null) {
            return;
        }
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        ProductPackage productPackage = new ProductPackage();
        Product product = new Product();
        product.setType(4);

        product.setCurrencyCode(response.getCurrencyCode());
        purchaseInfo.setCurrencyCode(response.getCurrencyCode());

        // Both the package and the product use the series code as their id. Without series info
        // these stay unset, but the book id list is still filled.
        if (this.seriesBriefInfo != null) {
            productPackage.setPackageId(seriesBriefInfo.getSeriesCode());
            productPackage.setPackageName(seriesBriefInfo.getSeriesName());
            productPackage.setSaleType(4);
            product.setProductId(seriesBriefInfo.getSeriesCode());
        }
        // The package lists the ids from the priced response, not the checked ids sent for
        // pricing.
        productPackage.setBookIdList(getBookIds(response.getBookPriceList()));
        purchaseInfo.setProductPackage(productPackage);
        purchaseInfo.setProduct(product);
        // The presenter's batch price object is updated with the series info and checked names,
        // then handed to the purchase fragment with the purchase info.
        BatchBookPrice batchBookPrice = presenter.getBatchBookPrice();
        batchBookPrice.setBookSeriesBriefInfo(seriesBriefInfo);
        batchBookPrice.setBookNames(presenter.getCheckedBookName());
        PurchaseFragmentManager.showSeriesBookPurchase(this, purchaseInfo, batchBookPrice);
    }

    /**
     * Returns an empty list for null or empty input and skips null entries; for example, prices
     * for A, null and B give [A, B].
     */
    private List<String> getBookIds(List<BookPrice> bookPrice) {
        List<String> bookIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(bookPrice)) {
            for (BookPrice price : bookPrice) {
                if (price != null) {
                    bookIds.add(price.getBookId());
                }
            }
        }
        return bookIds;
    }

    /**
     * 加载数据
     *
     * @param showLoading 是否展示loading字眼
     */
    private void loadData(boolean showLoading) {
        // Only one list request may run at a time.
        if (presenter.isLoading()) {
            // 已经请求时，不能重复请求
            return;
        }
        // 网络连接有问题/或没网络连接时，请求失败
        if (!NetworkChangeMonitor.isNetworkConn()) {
            // 无数据展示网络错误
            if (bookListAdapter.getItemCount() == 0) {
                emptyLayout.showNetworkError();
                ViewUtils.setVisibility(bottomLayout, false);
            } else {
                ToastUtils.toastShortMsg(ResUtils.getString(getContext(), R.string.no_internet_connection_try_later));
            }
            return;
        }
        if (seriesBriefInfo == null) {
            AppLog2.e("Purchase_SeriesBookListActivity", "loadData presenter or bookSeriesBriefInfo is null");
            return;
        }
        // `applyRange` passes false, so the current rows stay visible while the new range loads.
        if (showLoading) {
            emptyLayout.showLoading();
        }
        // Passing false replaces the list instead of appending to it.
        presenter.getSeriesBookList(seriesBriefInfo.getSeriesCode(), false);
        // The purchase bar is shown again once a request is actually sent.
        ViewUtils.setVisibility(bottomLayout, true);
    }

    private void updateSelectionUi() {
        // 设置标题和已选件数
        if (selectedCount == 0) {
            titleBar.setTitle(ResUtils.getString(this, R.string.purchase_series_selected_none));
            purchaseButton.setEnabled(false);
        } else {
            titleBar.setTitle(ResUtils.getQuantityString(this,
                    R.plurals.purchase_series_selected_num, selectedCount,
                    CurrencyUtils.getNumberFormatString(selectedCount)));
            purchaseButton.setEnabled(true);
        }
        // 设置图书数量和总价等
        selectBookNum.setText(ResUtils.getQuantityString(this, R.plurals.purchase_series_book_select_count,
                selectedCount, CurrencyUtils.getNumberFormatString(selectedCount)));
        // The total text comes from the adapter, based on its batch price and checked rows.
        CharSequence total = bookListAdapter.getTotalPrice();
        totalPrice.setText(total);
    }

    /**
     * Only the checked count is used; the first argument is ignored here.
     */
    private void onSelectionChanged(int allSelected, int numSelected) {
        selectedCount = numSelected;
        updateSelectionUi();
    }

    /**
     * 重新加载数据
     */
    private void retryLoad() {
        loadData(true);
    }

    /**
     * 如果处于空、错误、无网络状态，网络恢复时重新加载
     */
    private void reloadIfEmpty() {
        // Both a live connection and an empty adapter are required, so a loaded list is never
        // reloaded by network changes.
        if (NetworkChangeMonitor.isNetworkConn()) {
            if (bookListAdapter.getItemCount() == 0) {
                loadData(true);
            }
        }
    }

    /**
     * 启动页面
     *
     * @param context 上下文
     * @param info 系列书籍简要信息
     */
    public static void launch(Context context, BookSeriesBriefInfo info) {
        // A null context or null series info is logged and nothing is started.
        if (context == null || info == null) {
            AppLog2.e("Purchase_SeriesBookListActivity", "launch context or bookSeriesBriefInfo is null");
            return;
        }
        // If `checkAccountState` fails, the user gets a "need to login" toast and the page is not
        // opened.
        if (LoginManager3.getInstance().checkAccountState()) {
            Intent intent = new Intent(context, SeriesBookListActivity.class);
            Bundle bundle = new Bundle();
            // This key must match the one read in `parseIntentData`.
            bundle.putSerializable("book_series_brief_info", info);
            intent.putExtras(bundle);
            ActivityUtils2.safeStartActivity(context, intent);
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(context, R.string.reader_common_need_to_login));
        }
    }

    /**
     * 获取批量页大小
     */
    private void initBatchPriceNum() {
        String batchPriceNumStr = ReaderCustomConfig.getInstance().getSerialBatchPriceNum();
        int defaultPriceNum = 20;
        // The config string is parsed with 20 passed as the fallback. For example, "30" gives a
        // page size of 30.
        batchPriceNum = FloatUtils.parseInt(batchPriceNumStr, defaultPriceNum);
    }

    /**
     * 解析传递数据
     *
     */
    private void parseIntentData() {
        Serializable object = getIntent().getSerializableExtra("book_series_brief_info");
        // `instanceof` is also false for null, which leaves `seriesBriefInfo` unset.
        if (object instanceof BookSeriesBriefInfo) {
            this.seriesBriefInfo = (BookSeriesBriefInfo) object;
        }
    }

    /**
     * 展示popupWindow
     *
     * @param anchorView  popupWindow 定位的view
     */
    private void showPopupWindow(View anchorView) {
        AppLog2.i("Purchase_SeriesBookListActivity", "showPopupWindow");
        if (seriesBriefInfo == null) {
            AppLog2.w("Purchase_SeriesBookListActivity", "bookSeriesBriefInfo is null");
            return;
        }
        // The popup, divider and adapter are built once, taking the presenter's range list at that
        // moment.
        if (rangePopupWindow == null) {
            View view =
                    LayoutInflater.from(getActivity()).inflate(R.layout.purchase_series_book_rang_select_pop, null);
            rangePopupWindow =
                    PopupWindowUtil.getInstance().setContent(view).setBackground(null).builder();
            rangeSelectList = view.findViewById(R.id.series_rang_select_list);
            SeriesRangListAdapter listAdapter = new SeriesRangListAdapter(presenter.getSeriesRang(),
                    rangeItemClickListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                    linearLayoutManager.getOrientation());
            dividerItemDecoration.setDrawable(ResUtils.getDrawable(getContext(), R.drawable.recycler_divider_drawalbe));
            rangeSelectList.addItemDecoration(dividerItemDecoration);
            rangeSelectList.setLayoutManager(linearLayoutManager);
            rangeSelectList.setAdapter(listAdapter);
            CardView cardView = ViewUtils.findViewById(view, R.id.series_rang_select_card_view);
            // The card's colours follow the current night mode setting.
            NightModeUtils.switchNightView(cardView);
        }
        // Each time the popup opens, the range list starts at its first entry.
        rangeSelectList.scrollToPosition(0);
        rangePopupWindow.showAsDropDown(anchorView);
    }

    /**
     * Position 0 means the whole series: paging restarts at page 0 with load-more on. Any other
     * position n loads only page n-1 with load-more off. For example, picking the third entry
     * loads page 1 alone.
     */
    private void applyRange(int position, String itemName) {
        bookRangeTitle.setText(itemName);
        if (position == 0) {
            pullLoadLayout.setCanLoading(true);
            presenter.setPage(position);
        } else {
            presenter.setPage(position - 1);
            pullLoadLayout.setCanLoading(false);
        }
        // The reload uses no loading overlay and replaces the current rows.
        loadData(false);
    }
}
