/*
 * Shows one third-party book, fetched through the presenter by the "bookId" intent extra, as an
 * item of a RecyclerView list, lets the user add it to a wish list, and appends recommendation
 * items delivered by the presenter to the same list. initView builds the list from a
 * DelegateAdapter that holds a single BookColumnsAdapter, and initData depends on views set there,
 * so initView must run first. The presenter reports back through the view methods, which append
 * items or change the first item's wish and loading flags. Adding a wish needs a network
 * connection and a logged-in account, and a one-shot login listener retries the add after login
 * succeeds. A static launcher rejects launches that come too close together, using a timestamp
 * shared by the whole process.
 */
package com.huawei.reader.content.impl.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase.EntryPoint;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.impl.columnmore.adapter.BookColumnsAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.ThirdBookInfo;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChannelConstants;
import unnamed.ThirdBookWishPresenter;
import unnamed.LoginCompleteCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import unnamed.LoginNotifierManager;
import unnamed.BookTrialListener;
import unnamed.ColumnCard;
import unnamed.SimpleItem;
import unnamed.NetworkChangeMonitor;
import unnamed.PicInfo;
import unnamed.CatalogLayoutUtils;
import unnamed.LoginRequest;
import unnamed.AppLog;
import unnamed.LoginResponse;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.RecommendBookClickListener2;
import unnamed.LoginManager3;
import unnamed.SearchResultSource;
import unnamed.StringUtils;
import unnamed.SearchResultSource;
import unnamed.ContentAdapterParams;
import unnamed.DispatchMode;
import unnamed.NetworkDialogHelper;
import unnamed.WishListContract;
import unnamed.LogoutRefreshCallback;
import unnamed.V022EventReporter;
import unnamed.ActivityUtils2;

/**
 * 求书界面
 *
 */
public class ThirdBookWishActivity extends BaseSwipeBackActivity implements WishListContract.View2, EmptyLayoutView.RefreshListener {
    private static final String TAG = "Content_Search_ThirdBookWishActivity";
    /**
     * Minimum gap in milliseconds, measured with elapsedRealtime, between two accepted launches.
     */
    private static final long MINIMUM_LAUNCH_TIME = 600L;
    /**
     * Static, so it is shared by every launch in the process; it starts at zero, so the first call
     * passes unless less than 600 ms have elapsed since boot.
     */
    private static long lastLaunchTime;
    private DelegateAdapter delegateAdapter;
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    /**
     * Drives exposure reporting for the list; onResume, onPause and the arrival of non-empty items
     * switch it visible or hidden.
     */
    private final ExposureUtil.VisibilitySource exposureTracker = new ExposureUtil.VisibilitySource();
    /**
     * Created during field initialisation with this view, so it exists before initView runs;
     * onDestroy sets it to null.
     */
    private ThirdBookWishPresenter presenter = new ThirdBookWishPresenter(this);
    private EmptyLayoutView emptyLayout;
    /**
     * true：正在请求加入想要列表接口，正在显示加载中图标
     */
    private boolean loading = false;
    private BookColumnsAdapter columnsAdapter;
    /**
     * Lets registerLoginListener add only one listener while a login is pending.
     */
    private boolean loginRegistered = false;
    private LoginListener loginListener;
    private String bookId;
    private String bookName;
    private String detailUrl;
    /**
     * refreshSimpleColumn fills this same instance in place rather than replacing it, because this
     * is the instance handed to recommendAdapter in initView.
     */
    private ColumnCard columnInfo = new ColumnCard();
    private ContentAdapterParams recommendAdapter;

    /**
     * Registered in initView and unregistered in onDestroy; on logout it clears the added flag on
     * the first list item.
     */
    private LogoutRefreshCallback accountListener = new LogoutRefreshCallback() {
        @Override
        public void onLogout() {
            AppLog.i(TAG, "Account logout.");
            updateAddedWishList(false);
        }

        @Override
        public void onRefresh() {
            AppLog.i(TAG, "Account onRefresh.");
        }
    };



    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    @Override
    public String getCurrentPageId() {
        return "103";
    }

    /**
     * Called after a successful add; it marks the first item as added and confirms with a toast,
     * while addedWishListSuccess marks it without a toast.
     */
    @Override
    public void addWishListSuccess() {
        updateAddedWishList(true);
        ToastUtils.toastShortMsg(R.string.hrcontent_third_book_add_wish_list_success);
    }

    @Override
    public void addedWishListSuccess() {
        updateAddedWishList(true);
    }

    @Override
    public void loadOPColumnsFail() {
        AppLog.e(TAG, "loadOPColumnsFail");
    }

    @Override
    public void emptyRecommendBooks() {
    }

    /**
     * The added flag is cleared first, then a toast is picked by comparing errCode as a string;
     * for 303025 the flag is set back to true, so the item ends up shown as added, and any other
     * code gets the generic failure toast.
     */
    @Override
    public void addWishListFailure(String errCode) {
        updateAddedWishList(false);
        if (StringUtils.isEqual(errCode, String.valueOf(303024))) {
            ToastUtils.toastShortMsg(R.string.hrcontent_third_book_add_wish_list_failed_full);
        } else if (StringUtils.isEqual(errCode, String.valueOf(303025))) {
            ToastUtils.toastShortMsg(R.string.hrcontent_third_book_add_wish_list_failed_exist);
            updateAddedWishList(true);
        } else {
            ToastUtils.toastShortMsg(R.string.hrcontent_third_book_add_wish_list_failed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_third_book_wish_activity);
    }

    /**
     * Retry from the empty layout's error view; reloads the detail with the same bookId.
     */
    @Override
    public void onRefresh() {
        loadBookDetail();
    }

    /**
     * Wish state is stored on item 0 of the adapter; when the list is still empty, for example
     * before the detail has arrived, nothing changes. columnsAdapter must already be set by
     * initView.
     */
    private void updateAddedWishList(boolean isAdded) {
        SimpleItem firstColumn = getFirstColumn();
        if (firstColumn != null) {
            firstColumn.setAddedWishList(isAdded);
            columnsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same item-0 rule as updateAddedWishList, but for the loading spinner shown on the add
     * button's item.
     */
    private void updateLoading(boolean isLoading) {
        SimpleItem firstColumn = getFirstColumn();
        if (firstColumn != null) {
            firstColumn.setLoading(isLoading);
            columnsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns item 0, or null when the adapter reports zero items.
     */
    private SimpleItem getFirstColumn() {
        List<SimpleItem> allItems = columnsAdapter.getData();
        if (CollectionUtils.getListSize(allItems) > 0) {
            return allItems.get(0);
        }
        return null;
    }

    /**
     * For screen type 2, both side paddings become the grid width plus reader_padding_ms, for
     * example 40 + 12 = 52 px; otherwise both sides are zero, and top and bottom are kept. It runs
     * in onResume, so it follows layout changes made while the page was away.
     */
    private void adjustListPadding() {
        // 针对平板布局的一些处理
        if (CatalogLayoutUtils.getScreenType() == 2) {
            int padLargePadding = CatalogLayoutUtils.getPadGridWidth() +
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_ms);
            recyclerView.setPadding(padLargePadding, recyclerView.getPaddingTop(),
                    padLargePadding, recyclerView.getPaddingBottom());
        } else {
            recyclerView.setPadding(0, recyclerView.getPaddingTop(),
                    0, recyclerView.getPaddingBottom());
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.title_third_book_wish);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.empty_layout_view_third_book_detail);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        // The tracker watches the list, and the scroll listener forwards every scroll so item
        // visibility is checked again.
        exposureTracker.attachTargetView(recyclerView, null, null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                exposureTracker.onParentScroll();
            }
        });

        // Clicks and trial reads on recommended books are tagged with THIRD_BOOK_WISH_RECOMMEND;
        // the adapter params start with an empty list.
        RecommendBookClickListener2 recommendBooksClickListener =
                new RecommendBookClickListener2(this);
        recommendBooksClickListener.setFromType(SearchResultSource.THIRD_BOOK_WISH_RECOMMEND);
        recommendAdapter = new ContentAdapterParams(exposureTracker, columnInfo,
                Collections.emptyList(), recommendBooksClickListener);
        recommendAdapter.setListView(recyclerView);
        BookTrialListener trialListener = new BookTrialListener(EntryPoint.BOOK_STORE);
        trialListener.setBookTrialFromType(SearchResultSource.THIRD_BOOK_WISH_RECOMMEND);
        recommendAdapter.setTrialListener(trialListener);
        // The add-wish button goes through tryAddWish, so the network and login checks run before
        // the presenter is called.
        recommendAdapter.setAddWishBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAddWish();
            }
        });
        // One adapter holds both the book item and the recommendations; getFirstColumn takes index
        // 0 as the book.
        columnsAdapter = new BookColumnsAdapter(recommendAdapter, false, true);
        delegateAdapter.addAdapter(columnsAdapter);

        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        emptyLayout.setNetworkRefreshListener(this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(DispatchMode.MAIN, accountListener);
    }

    @Override
    public void initData() {
        // bookId is null if the extra is missing, and that value is passed to the presenter and
        // the V022 event unchanged.
        SafeIntent intent = new SafeIntent(getIntent());
        bookId = intent.getStringExtra("bookId");
        // The full-screen loading view stays until refreshThirdBookDetailInfo hides it or
        // showDataGetError replaces it.
        emptyLayout.showLoading();
        loadBookDetail();
        V022EventReporter.reportV022Event(ChannelConstants.THIRD_BOOK_DETAIL_WISH, bookId);
    }

    @Override
    public void refreshSimpleColumn(RecommendColumn recommendColumn) {
        if (recommendColumn == null) {
            AppLog.e(TAG, "refreshSimpleColumn recommendColumn is null");
            return;
        }
        // Copies the column metadata into the shared columnInfo, then builds a V032 event keyed by
        // bookId and bookName. bookName is set only in refreshThirdBookDetailInfo, so if this runs
        // first the page name is null.
        String columnId = recommendColumn.getColumnId();
        String columnName = recommendColumn.getColumnName();
        columnInfo.setId(columnId);
        columnInfo.setTitle(columnName);
        columnInfo.setAlgId(recommendColumn.getColumnAid());
        columnInfo.setTemplate(recommendColumn.getTemplate());
        columnInfo.setExperiment(recommendColumn.getExperiment());
        V032Event v032Event = new V032Event();
        v032Event.setFromType("103");
        v032Event.setPageId(bookId);
        v032Event.setPageName(bookName);
        recommendAdapter.setBaseEvent(v032Event);
    }

    @Override
    public void refreshComplete(List<SimpleItem> items) {
        // Exposure turns on only when real items arrive; items must not be null, because isEmpty
        // is called on it.
        if (!items.isEmpty()) {
            exposureTracker.setVisible(true);
        }
        if (columnsAdapter != null) {
            columnsAdapter.addItems(items);
        }
    }

    @Override
    public void refreshThirdBookDetailInfo(ThirdBookInfo thirdBookInfo) {
        // Hidden even when the info is null, so a null result leaves an empty list with no error
        // view.
        if (emptyLayout != null) {
            emptyLayout.hide();
        }
        if (thirdBookInfo == null) {
            AppLog.e(TAG, "refreshThirdBookDetailInfo thirdBookInfo is null");
            return;
        }
        detailUrl = thirdBookInfo.getDetailUrl();
        bookName = thirdBookInfo.getBookName();
        // Builds the book's list item from the response, but the BookBriefInfo takes its id from
        // the intent's bookId, not from thirdBookInfo; the score is stored as its string form.
        SimpleItem simpleItem = new SimpleItem();
        simpleItem.setName(bookName);
        simpleItem.setPictureInfo(
                new PicInfo(PicInfo.Shape.VERTICAL, thirdBookInfo.getPicUrl()));
        simpleItem.setAuthors(thirdBookInfo.getAuthor());
        BookBriefInfo bookBriefInfo = new BookBriefInfo();
        bookBriefInfo.setBookId(bookId);
        bookBriefInfo.setBookType(thirdBookInfo.getBookType());
        bookBriefInfo.setBookName(thirdBookInfo.getBookName());
        bookBriefInfo.setSummary(thirdBookInfo.getDescription());
        bookBriefInfo.setScore(String.valueOf(thirdBookInfo.getScore()));
        simpleItem.setBookBriefInfo(bookBriefInfo);
        simpleItem.setNetBookFrom(thirdBookInfo.getSourceNames());

        // Appended, so it becomes item 0 only if the adapter is empty at this moment.
        List<SimpleItem> simpleItems = new ArrayList<>();
        simpleItems.add(simpleItem);
        if (columnsAdapter != null) {
            columnsAdapter.addItems(simpleItems);
        }
    }

    /**
     * The flag set here is what addWish checks to drop repeated taps while a request is pending.
     */
    @Override
    public void showLoading() {
        updateLoading(true);
        loading = true;
    }

    @Override
    public void dismissLoading() {
        loading = false;
        updateLoading(false);
    }

    @Override
    public void showDataGetError() {
        AppLog.i(TAG, "showDataGetError");
        emptyLayout.showDataGetError(null);
    }

    /**
     * Checks run in order: network, then account state, then the add. When not logged in, it
     * registers the login listener, starts login and returns; LoginListener repeats the add after
     * a successful login.
     */
    private void tryAddWish() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            AppLog.w(TAG, "clickAddWishBtn network not connect");
            return;
        }
        if (!LoginManager3.getInstance().checkAccountState()) {
            registerLoginListener();
            LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder()
                    .setActivity(this).build());
            return;
        }
        addWish(bookId, bookName);
    }

    /**
     * While loading is true the request is dropped, so repeated taps during a pending add send
     * only one request.
     */
    private void addWish(String bookId, String bookName) {
        if (loading) {
            AppLog.w(TAG, "is loading now");
            return;
        }
        presenter.addWishList(bookId, bookName);
    }


    private void loadBookDetail() {
        presenter.getThirdBookDetail(bookId);
    }

    /**
     * Does nothing while a listener is already registered; otherwise it creates a fresh
     * LoginListener on the main dispatch mode.
     */
    private void registerLoginListener() {
        if (loginRegistered) {
            AppLog.w(TAG, "login is registered");
            return;
        }
        loginRegistered = true;
        loginListener = new LoginListener();
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginListener);
    }

    /**
     * Runs only when a listener is registered; any exception during unregistering is logged with
     * its cause.
     */
    private void unregisterLoginListener() {
        try {
            if (loginListener != null && loginRegistered) {
                LoginNotifierManager.getInstance().unregister(loginListener);
                DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(loginListener);
                loginRegistered = false;
            }
        } catch (Exception e) {
            AppLog.e(TAG, "unregister error", e.getCause());
        }
    }

    /**
     * Dismisses any network dialog, drops a pending login listener and unregisters the account
     * listener added in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
        NetworkDialogHelper.getInstance().dismissDialog();
        unregisterLoginListener();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .unregister(accountListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        exposureTracker.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustListPadding();
        exposureTracker.setVisible(true);
    }

    /**
     * One-shot: it unregisters itself first, then retries the add only when the result code equals
     * SUCCEED, using the bookId and bookName current at that moment.
     */
    private class LoginListener implements LoginCompleteCallback {
        @Override
        public void loginComplete(LoginResponse result) {
            unregisterLoginListener();
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(result.getResultCode())) {
                AppLog.i(TAG, "login success");
                addWish(bookId, bookName);
            } else {
                AppLog.i(TAG, "login failed");
            }
        }
    }

    /**
     * Rejected calls do not update lastLaunchTime, so the window is measured from the last
     * accepted launch. For example, accepted at 10000 ms, a call at 10600 is rejected (gap 600),
     * and a call at 10601 is accepted.
     */
    public static boolean isLaunchTooQuick() {
        long curTime = SystemClock.elapsedRealtime();
        if ((curTime - lastLaunchTime) <= MINIMUM_LAUNCH_TIME) {
            return true;
        }
        lastLaunchTime = curTime;
        return false;
    }

    /**
     * 启动求书界面
     *
     * @param ctx    context
     * @param bookId 书籍ID
     */
    public static void launchThirdBookWishActivity(Context ctx, String bookId) {
        // Checks run in order: null context, throttle, network. A launch that passes the throttle
        // records its time even if the network check then stops it. The intent carries the
        // "bookId" extra that initData reads.
        if (ctx == null) {
            AppLog.e(TAG, "launchThirdBookWishActivity error");
            return;
        }
        if (isLaunchTooQuick()) {
            AppLog.w(TAG, "launchActivity too quickly!");
            return;
        }
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        Intent intent = new Intent(ctx, ThirdBookWishActivity.class);
        intent.putExtra("bookId", bookId);
        ActivityUtils2.safeStartActivity(ctx, intent);
    }
}
