/*
 * Shows a book's chapters as grouped, checkable rows and lets the user pick chapters to download,
 * buying unpaid ones first when the presenter says a purchase is needed. Checks made in the
 * adapter's group and child listeners update the group and chapter flags, then countFileSize
 * recomputes the selected count, payable count and total size, which drive the button, the size
 * line and the select-all control. The download button runs downloadOrBuy: login if needed, an
 * optional book-detail query, purchase, a rights refresh, then a mobile-data dialog and a batch
 * download task. Download-manager callbacks are posted to the presenter's UI handler to update the
 * badge or mark the list for reload on the next resume. initData needs the adapter built in
 * initView, and most later methods use the presenter that initData creates.
 */
package com.huawei.reader.content.ui.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BatchDownloadRecyclerAdapter;
import com.huawei.reader.content.ui.download.utils.BatchDownloadManager;
import com.huawei.reader.content.ui.download.view.BadgeView;
import com.huawei.reader.content.ui.download.view.BatchDownloadDivider;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;
import unnamed.BookDetailRequest;
import unnamed.DownloadCountListener;
import com.huawei.reader.content.ui.api.DownloadView;
import unnamed.ServiceLoader;
import unnamed.SpHelper;
import com.huawei.reader.http.config.ByPassFlagManager;
import unnamed.RequestCallback;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AutoLoginCallback;
import unnamed.CancellableCallback;
import unnamed.LoginResponse;
import unnamed.CustomDialogBusiness;
import unnamed.NetworkDialogHelper;
import unnamed.SafeClickListener;
import com.huawei.reader.purchase.api.IPurchaseListener;
import com.huawei.reader.content.ui.download.entity.BookParams;
import unnamed.ListUtils;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;
import unnamed.GroupItem;
import com.huawei.reader.content.presenter.AudioBatchDownloadPresenter;
import unnamed.ItemGroup2;
import com.huawei.reader.common.account.LoginManager;
import unnamed.NetworkUtils2;
import com.huawei.reader.content.ui.download.callback.BookRightCallback;
import unnamed.CastUtils;
import com.huawei.reader.purchase.bean.PurchaseParams;
import unnamed.ToastUtils;
import unnamed.DispatchMode;
import unnamed.BatchAddDownloadTask;
import unnamed.LoginCompleteCallback;
import unnamed.ChapterDownloadCallback;
import unnamed.HrFileUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ResourceUtils;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LoginNotifierManager;
import unnamed.FontUtils;
import unnamed.BookshelfHelper;

/**
 * 有声书批量下载页面
 */
@Keep
public class AudioBatchDownloadActivity extends BaseSwipeBackActivity
        implements LoginCompleteCallback, DownloadView, ChapterDownloadCallback {
    /**
     * Bundle key under which onSaveInstanceState stores bookParams and onRestoreInstanceState
     * reads it back.
     */
    public static final String BOOK_PARAMS_KEY = "bookParams";

    /**
     * Intent extra holding the id returned by ObjectContainer.push, so the params object itself is
     * not put into the intent; initData looks it up again with ObjectContainer.get.
     */
    public static final String BOOK_PARAMS_PUSH_ID = "bookParamsPushId";

    public static final String TAG = "Content_AudioBatchDownloadActivity";

    /**
     * The first occurrence of this bracket in the count-and-space text marks where the red
     * highlight starts.
     */
    public static final String LEFT_BRACKET = "(";

    public TitleBarView tbv;

    public EmptyLayoutView emptyLayoutView;

    public HwButton btnDownload;

    public HwTextView tvAllSelect;

    public ImageView ivAllSelect;

    public TextView tvCountAndUseSpace;

    public LinearLayout llAllSelect;

    public RecyclerView recyclerView;

    public BatchDownloadRecyclerAdapter adapter;

    /**
     * Parameters of the book being shown; they come from the intent, or from the saved state after
     * recreation.
     */
    public BookParams bookParams;

    public AudioBatchDownloadPresenter presenter;

    /**
     * True when every chapter that has not already been added to downloads is checked;
     * setAllSelectState clears it whenever isAllDownload is true.
     */
    public boolean isAllSelect;

    /**
     * True when every group is already fully added to downloads; the select-all control then
     * ignores taps and shows its grey icons.
     */
    public boolean isAllDownload;

    /**
     * Total size of the checked chapters, rebuilt by countFileSize: per-chapter sizes are summed
     * and then multiplied by 1024 once.
     */
    public long sumFileSize = 0L;

    public String bookId;

    /**
     * Number of checked chapters; at zero the button turns grey and downloadOrBuy returns without
     * doing anything.
     */
    public int totalCount;

    /**
     * Number of checked chapters whose pay type is 1 and that are not purchased; a value above
     * zero sends the download button into the login and purchase path.
     */
    public int totalPayCount;

    /**
     * Badge count on the title bar's right icon; addDownloadList raises it locally and
     * UpdateBadgeTask overwrites it with the count reported by BatchDownloadManager.
     */
    public int mDownLoadingCount;

    public BadgeView badgeView;

    /**
     * Keeps the badge from being bound to the icon a second time; it is reset when the count drops
     * to zero and the badge is detached.
     */
    public boolean isBindBadgeView;

    public UpdateBadgeTask setBadgeViewNumberRunnable;

    public DeleteChapterTask deleteChapterRunnable;

    /**
     * Set by deleteChapter when chapters of this book are deleted elsewhere; onResume then clears
     * the list and asks the presenter for the chapters again.
     */
    public boolean isReloadData;

    /**
     * Wrapper for the pending book-detail request, so a new request or onDestroy can cancel the
     * old one before its result arrives.
     */
    public CancellableCallback<GetBookDetailEvent, GetBookDetailResp> getBookDetailCallback;

    public BatchAddDownloadTask addDownloadTask;

    /**
     * Each reported count creates a new UpdateBadgeTask and stores it in
     * setBadgeViewNumberRunnable, so onDestroy can remove the latest pending one from the handler.
     */
    public DownloadCountListener downLoadCountCallback = new DownloadCountListener() {
        @Override
        public void onDownLoadCount(int count) {
            setBadgeViewNumberRunnable = new UpdateBadgeTask(count);
            // The count may arrive off the UI thread, so the badge update is posted to the
            // presenter's UI handler.
            presenter.getHandlerUI().post(setBadgeViewNumberRunnable);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removes entries from the incoming saved state before the base class reads it.
        ListenSdkUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_batch_download_activity);
    }

    /**
     * 从其他页面启动自己
     *
     * @param context 上下文对象
     * @param bookParams 启动页面参数
     */
    public static void launchBatchDownloadActivity(Context context, @NonNull BookParams bookParams) {
        // The params are kept in ObjectContainer and only the returned long id goes into the
        // intent.
        long pushId = ObjectContainer.push(bookParams);
        SafeIntent safeIntent = new SafeIntent(new Intent(context, AudioBatchDownloadActivity.class));
        safeIntent.putExtra(BOOK_PARAMS_PUSH_ID, pushId);
        ActivityUtils.safeStartActivity(context, safeIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from BatchDownloadManager so download and delete callbacks stop
        // arriving after destruction.
        BatchDownloadManager.removeUserBatchDownloadListener();

        if (presenter != null) {
            presenter.onDestroy();
            // Pending badge and delete tasks were posted to this handler, so they are removed here
            // to keep them from touching views after destroy.
            Handler handler = presenter.getHandlerUI();
            if (setBadgeViewNumberRunnable != null) {
                handler.removeCallbacks(setBadgeViewNumberRunnable);
            }

            if (deleteChapterRunnable != null) {
                handler.removeCallbacks(deleteChapterRunnable);
            }
        }
        // Cancels any book-detail query still in flight so BookDetailCallback cannot open the
        // purchase flow after the activity is gone.
        cancelGetBookDetailRequest();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the params saved by onSaveInstanceState and runs initData again; because
        // bookParams is now set, initData takes its else branch and skips the intent lookup.
        bookParams = CastUtils.cast(savedInstanceState.getSerializable(BOOK_PARAMS_KEY), BookParams.class);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload only after a delete for this book arrived while the page was in the background;
        // the old rows are cleared first so no stale download flags show while the new data loads.
        if (isReloadData) {
            if (adapter != null) {
                List<ItemGroup2<GroupItem, ChapterDetails>> dataTrees = adapter.getDataListTrees();

                if (ListUtils.isNotEmpty(dataTrees)) {
                    dataTrees.clear();
                    notifyDataSetChanged();
                }
            }
            presenter.getChaptersData();
            isReloadData = false;
            // Cleared so the select-all control works again until setAllSelect recomputes it from
            // the reloaded data.
            isAllDownload = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Only bookParams is saved; the chapter list and selection are rebuilt by initData
            // after recreation.
            outState.putSerializable(BOOK_PARAMS_KEY, bookParams);
        }
    }

    @Override
    public void initView() {
        tbv = findViewById(R.id.tbv_auto_batch_download);
        emptyLayoutView = findViewById(R.id.empty_layout_view_batch_download);
        btnDownload = findViewById(R.id.btn_download_batch_download);
        llAllSelect = findViewById(R.id.ll_all_select_batch_download);
        ivAllSelect = findViewById(R.id.iv_all_select_batch_download);
        tvAllSelect = findViewById(R.id.tv_all_select_batch_download);
        recyclerView = findViewById(R.id.recyclerView_batch_download);
        tvCountAndUseSpace = findViewById(R.id.tv_count_and_use_space_batch_download);

        adapter = new BatchDownloadRecyclerAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BatchDownloadDivider());
        tbv.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b7_text_title));
        tbv.setRightImageTint(ResourceUtils.getColor(R.color.reader_b7_text_title));

        // The badge is created here but attached to the title bar icon only when
        // setBadgeViewNumber sees a count above zero.
        badgeView = new BadgeView(this).setBadgeOverlap(true);
        badgeView.setId(R.id.content_banner_badge_view_id);

        // Registers this activity for download-complete and delete callbacks; onDestroy removes
        // the registration.
        BatchDownloadManager.setUserBatchDownloadListener(this);
        FontUtils.setHwChineseMediumFonts(tbv.getTitleView());
        FontUtils.setHwChineseMediumFonts(btnDownload);
        FontUtils.setHwChineseMediumFonts(tvAllSelect);
        View bottomContainer = findViewById(R.id.rl_bottom_part_batch_container);
        // Shifts the title bar and bottom bar away from curved screen edges.
        CurvedScreenUtils.offsetViewEdge(true, tbv, bottomContainer);
    }

    @Keep
    @Override
    public void setListener() {
        llAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every chapter is already added to downloads there is nothing left to
                // select, so the tap is ignored.
                if (!isAllDownload) {
                    isAllSelect = !isAllSelect;
                    setAllSelectState();
                    // The adapter applies the new select-all state to its rows, then countFileSize
                    // refreshes the counts, size and button from the rows.
                    adapter.setAllSelect(isAllSelect);
                    countFileSize();
                }
            }
        });

        tbv.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                IDownLoadHistoryService service = ServiceLoader.getService(IDownLoadHistoryService.class);
                if (service != null) {
                    service.launchDownloadManageActivity(AudioBatchDownloadActivity.this);
                }
            }
        });

        btnDownload.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                downloadOrBuy();
            }
        });

        adapter.setOnGroupCheckChangeListener(new BatchDownloadRecyclerAdapter.GroupCheckListener() {
            @Override
            public void checkChange(ItemGroup2<GroupItem, ChapterDetails> data, int position, boolean checkStatus) {
                groupAllCheck(data, checkStatus);
            }
        });

        adapter.setOnChildCheckChangeListener(new BatchDownloadRecyclerAdapter.ChildCheckListener() {
            @Override
            public void onChildCheck(@Nullable ItemGroup2<GroupItem, ChapterDetails> data, @Nullable ChapterDetails chapterItem,
                    int childItemPosition, boolean checkStatus) {
                // The adapter reports the changed chapter and its index within the group;
                // onChildItemCheck writes it back and recomputes the group's state.
                onChildItemCheck(data, chapterItem, childItemPosition);
            }
        });

        emptyLayoutView.addNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the network error view asks the presenter for the chapter list again.
                presenter.getChaptersData();
            }
        });
    }

    @Keep
    @Override
    public void initData() {
        // On first launch the params come from ObjectContainer through the id in the intent; a
        // missing id gives 0, and a failed lookup leaves bookParams and bookId null.
        if (bookParams == null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());

            long pushId = safeIntent.getLongExtra(BOOK_PARAMS_PUSH_ID, 0);

            bookParams = ObjectContainer.get(pushId, BookParams.class);
            if (bookParams != null) {
                bookId = bookParams.getBookId();
                // The adapter is told whether the whole book is free, based on the book's pay
                // type.
                adapter.setFreeBook(BookInfo.PayType.PAYTYPE_FREE.getType() == bookParams.getPayType());
            }
        } else {
            bookId = bookParams.getBookId();
            adapter.setFreeBook(BookInfo.PayType.PAYTYPE_FREE.getType() == bookParams.getPayType());
        }

        // A new presenter is created on every call, including after state restore, and it
        // immediately starts loading chapters.
        presenter = new AudioBatchDownloadPresenter(this, bookParams);
        presenter.getChaptersData();
        // Asks the manager for the current number of running downloads; the answer arrives through
        // downLoadCountCallback and is posted to the UI handler.
        BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
        // The button, badge and size line are drawn once with zero counts here and are updated
        // after data arrives and selections change.
        setBadgeViewNumber();
        setDownloadText();
        setDownloadBg();
        setCountAndUseSpace();
    }

    @Override
    public void loadData(List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees,
            AudioBatchDownloadPresenter.LoadDataType type, int loadNumber) {
        emptyLayoutView.hide();
        // New data replaces the adapter's list, then setAllSelect derives the select-all and
        // all-downloaded flags from it.
        adapter.setData(dataListTrees);
        setAllSelect();
    }

    @Override
    public void updateData(List<ItemGroup2<GroupItem, ChapterDetails>> updateDataTrees, int childItemPosition) {
        // Called when the presenter changes rows; the counts, size text and select-all state are
        // all rebuilt from the adapter's data.
        notifyDataSetChanged();
        countFileSize();
        setAllSelect();
    }

    @Override
    public void showLoadingView() {
        emptyLayoutView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        emptyLayoutView.hide();
    }

    @Override
    public void getDataFailed(int errorCode, String errorMsg) {
        Logger.e(TAG, "getDataFailed failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        emptyLayoutView.setCanRetry(true);
        // With retry enabled, tapping the empty view calls presenter.getChaptersData through the
        // refresh listener.
        emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, R.string.no_result_data_error);
    }

    @Override
    public void netError() {
        emptyLayoutView.showNetworkError();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        // Always asks the presenter to scroll to the top.
        return true;
    }

    @Override
    public void setAdapterLimitFree(boolean isLimitFree) {
        if (adapter != null) {
            adapter.setLimitFree(isLimitFree);
        }
    }

    @Override
    public void showBookShelfStatus(boolean success, int purchaseFrom) {
        BookshelfHelper.showAddBookshelfToast(purchaseFrom);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * 登录完成回调，登录成功后查询章节购买状态
     *
     * @param result 登录结果
     */
    @Override
    public void loginComplete(LoginResponse result) {
        Logger.d(TAG, "response is state =" + result.getResultCode());
        // Only a successful login moves on to checking chapter rights; the listener is
        // unregistered in either case, so a later login does not trigger bookIsBuy again.
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(result.getResultCode())) {
            bookIsBuy();
        }
        LoginNotifierManager.getInstance().unregister(this);
    }

    @Override
    public void deleteBookChapterDownload(String bookId, String chapterId, int process) {
        // A delete changes the number of running downloads, so the badge count is requested again
        // before the reload flag is set.
        BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
        handleDeleteChapter(bookId);
    }

    @Override
    public void downloadComplete(String bookId, String chapterId, int process) {
        BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
    }

    @Override
    public void deleteBookChapter(String bookId, String chapterId, int process) {
        handleDeleteChapter(bookId);
    }

    @Override
    public void deleteBookAllChapters(String bookId) {
        handleDeleteChapter(bookId);
    }

    /**
     * Entry point of the download button. It does nothing with no checked chapters, downloads
     * directly when the presenter needs no purchase or nothing checked is unpaid, and otherwise
     * goes to login or purchase.
     */
    private void downloadOrBuy() {
        Logger.i(TAG, "totalCount:" + totalCount);
        if (totalCount <= 0) {
            Logger.e(TAG, "totalCount is 0");
            return;
        }
        if (!presenter.isNeedBuy()) {
            gotoAddDownload();
            return;
        }
        if (totalPayCount > 0) {
            // 此时没登录，注册监听登录结果；否则，直接购买
            if (!LoginManager.getInstance().checkAccountState()) {
                if (!NetworkUtils2.isNetworkConn()) {
                    ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.no_network_toast));
                    return;
                }
                // Registered before login starts so loginComplete receives the result on the main
                // thread and can run bookIsBuy.
                LoginNotifierManager.getInstance().register(DispatchMode.MAIN, this);
                LoginManager.getInstance()
                        .login(new AutoLoginCallback.Builder().setActivity(this).build());
            } else {
                checkIsGotoBuy();
            }
        } else {
            gotoAddDownload();
        }
    }

    /**
     * Applies a group checkbox to the group and its chapters; chapters already added to downloads,
     * and a group whose chapters are all added, keep their state.
     */
    private void groupAllCheck(ItemGroup2<GroupItem, ChapterDetails> data, boolean checkStatus) {
        if (data == null) {
            Logger.e(TAG, "data is null");
            return;
        }
        GroupItem groupItem = data.getGroupItem();
        if (groupItem != null && !groupItem.isAllAddDownload()) {
            groupItem.setSelect(checkStatus);
        }

        List<ChapterDetails> chapterItems = data.getSubItem();
        if (ListUtils.isNotEmpty(chapterItems)) {
            for (ChapterDetails item : chapterItems) {
                if (!item.isHasAddDownLoad()) {
                    item.setSelect(checkStatus);
                }
            }
        }
        notifyDataSetChanged();
        countFileSize();
        setAllSelect();
    }

    /**
     * Writes the changed chapter back at its index, then recomputes the group: if every chapter is
     * already added the group is marked all-added, otherwise it is checked only when added plus
     * checked chapters cover the whole group.
     */
    private void onChildItemCheck(@Nullable ItemGroup2<GroupItem, ChapterDetails> data, @Nullable ChapterDetails chapterItem,
                                  int childItemPosition) {
        Logger.i(TAG, "subItemIndex=" + childItemPosition);
        if (data == null) {
            Logger.e(TAG, "data is null");
            return;
        }
        GroupItem groupItem = data.getGroupItem();
        List<ChapterDetails> chapterItemList = data.getSubItem();
        if (ListUtils.isNotEmpty(chapterItemList)) {
            // An index outside the list skips the write-back, but the group state is still
            // recomputed from the current items.
            if (childItemPosition >= 0 && childItemPosition < chapterItemList.size()) {
                chapterItemList.set(childItemPosition, chapterItem);
            }
            boolean isHasAllAdd = false;
            boolean isAllChecked = true;
            int addDownLoadCount = 0;
            int checkCount = 0;
            // Null chapters are skipped in the counts but still count toward the list size.
            for (ChapterDetails item : chapterItemList) {
                if (item == null) {
                    continue;
                }
                if (item.isHasAddDownLoad()) {
                    addDownLoadCount++;
                }
                if (item.isSelect()) {
                    checkCount++;
                }
            }
            if (addDownLoadCount == chapterItemList.size()) {
                isHasAllAdd = true;
            }
            groupItem.setAllAddDownload(isHasAllAdd);
            if (!isHasAllAdd) {
                // Example: 5 chapters with 2 added and 3 checked gives 5 == 5, so the group is
                // checked; unchecking one gives 4 and the group is unchecked.
                isAllChecked = addDownLoadCount + checkCount == chapterItemList.size();
                groupItem.setSelect(isAllChecked);
            }

            notifyDataSetChanged();
            countFileSize();
            setAllSelect();
        }
    }

    /**
     * The refresh is skipped while the list is scrolling or computing its layout, because
     * RecyclerView does not allow notifying while it computes a layout; in that case the rows keep
     * their old state until the next refresh.
     */
    private void notifyDataSetChanged() {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Derives the two select-all flags from the data. Groups fully added to downloads are skipped.
     * Any other group clears isDownLoadAll, and an unchecked group with a chapter that is neither
     * added nor checked clears isSelectAll.
     */
    private void setAllSelect() {
        List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees = getDataListTrees();
        if (ListUtils.isEmpty(dataListTrees)) {
            Logger.w(TAG, "dataListTrees is empty");
            return;
        }

        boolean isSelectAll = true;
        boolean isDownLoadAll = true;
        // Example: groups A (all added) and B (checked) give isSelectAll true and isDownLoadAll
        // false; if B were all added too, both flags stay true and setAllSelectState then turns
        // isAllSelect off.
        for (ItemGroup2<GroupItem, ChapterDetails> info : dataListTrees) {
            if (info == null || info.getGroupItem() == null) {
                continue;
            }
            GroupItem groupItem = info.getGroupItem();
            if (groupItem.isAllAddDownload()) {
                continue;
            }
            if (!groupItem.isSelect()) {
                List<ChapterDetails> subItems = info.getSubItem();
                if (ListUtils.isNotEmpty(subItems)) {
                    for (ChapterDetails item : subItems) {
                        if (item != null) {
                            if (!item.isHasAddDownLoad() && !item.isSelect()) {
                                isSelectAll = false;
                                // This break leaves only the chapter loop; the outer loop still
                                // visits the remaining groups.
                                break;
                            }
                        }
                    }
                }
            }
            isDownLoadAll = false;
        }
        isAllSelect = isSelectAll;
        isAllDownload = isDownLoadAll;
        setAllSelectState();
    }

    /**
     * Chooses between asking the server about the book first and opening the purchase directly; an
     * empty bookId stops the flow with only a log.
     */
    private void checkIsGotoBuy() {
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "bookId is empty");
            return;
        }

        // Only one book-detail request is kept in flight, so a repeated tap cancels the previous
        // one before a new one starts.
        cancelGetBookDetailRequest();

        // When the bypass flag is enabled, the book detail is fetched so BookDetailCallback can
        // read its bypass flag before deciding on the purchase.
        if (ByPassFlagManager.getInstance().isFlagPass()) {
            GetBookDetailEvent bookDetailEvent = new GetBookDetailEvent();
            List<String> bookIdList = new ArrayList<>(1);
            bookIdList.add(bookId);
            bookDetailEvent.setBookIds(bookIdList);
            BookDetailCallback queryBookDetailCallBack = new BookDetailCallback();
            getBookDetailCallback = new CancellableCallback<>(queryBookDetailCallBack);
            new BookDetailRequest(getBookDetailCallback).getBookDetailAsync(bookDetailEvent);
        } else {
            gotoBuyBookActivity();
        }
    }

    /**
     * The task is posted to the UI handler because delete callbacks from the download manager may
     * come on another thread; deleteChapter only sets the reload flag.
     */
    private void handleDeleteChapter(String bookId) {
        deleteChapterRunnable = new DeleteChapterTask(bookId);
        presenter.getHandlerUI().post(deleteChapterRunnable);
    }

    private void forEachDataListTrees() {
        List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees = adapter.getDataListTrees();
        if (ListUtils.isNotEmpty(dataListTrees)) {
            for (ItemGroup2<GroupItem, ChapterDetails> dataTree : dataListTrees) {
                if (dataTree == null) {
                    continue;
                }
                List<ChapterDetails> chapterItems = dataTree.getSubItem();
                if (ListUtils.isNotEmpty(chapterItems)) {
                    for (ChapterDetails chapterItem : chapterItems) {
                        setFileSizeAndTotalPayCount(chapterItem);
                    }
                }
            }
        }
    }

    /**
     * Adds one checked chapter to the running totals: its count, its source file size (when
     * present), and its payable count when the pay type is 1 and it is not yet purchased.
     */
    private void setFileSizeAndTotalPayCount(ChapterDetails chapterItem) {
        if (chapterItem != null && chapterItem.isSelect()) {
            totalCount++;
            ChapterSourceInfo chapterSourceInfo = chapterItem.getChapterSourceInfo();
            if (chapterSourceInfo != null) {
                sumFileSize += chapterSourceInfo.getFileSize();
            }
            ChapterInfo chapterInfo = chapterItem.getChapterInfo();
            if (chapterInfo != null && chapterInfo.getChapterPayType() == 1 && !chapterInfo.isPurchase()) {
                totalPayCount++;
            }
        }
    }

    /**
     * Rebuilds the three totals from zero on every call by walking all rows, then refreshes the
     * button and the size line. Example: checked chapters of size 300 and 200 give totalCount 2
     * and sumFileSize 500 * 1024 = 512000.
     */
    private void countFileSize() {
        if (adapter != null) {
            sumFileSize = 0;
            totalCount = 0;
            totalPayCount = 0;
            forEachDataListTrees();
            sumFileSize *= 1024;
            setDownloadBg();
            setDownloadText();
            setCountAndUseSpace();
        }
    }

    /**
     * Fills the count and space line from a plural string that takes the chapter count, the
     * formatted total size and the formatted free space.
     */
    private void setCountAndUseSpace() {
        long sdFreeSize = HrFileUtils.getSDFreeSize();
        String sdFreeSizeStr = HrFileUtils.formatFileSize(sdFreeSize);
        String sumFileSizeStr = HrFileUtils.formatFileSize(sumFileSize);
        String downLoadStr = ResourceUtils.getQuantityString(R.plurals.content_batch_download_count, totalCount,
                totalCount, sumFileSizeStr, sdFreeSizeStr);
        if (isShowRedText(sdFreeSize, sdFreeSizeStr, sumFileSizeStr)) {
            int redTextIndex = -1;
            if (downLoadStr.contains(LEFT_BRACKET)) {
                redTextIndex = downLoadStr.indexOf(LEFT_BRACKET);
            }
            // The highlight runs from the character after the first bracket to the one before the
            // final character, and SPAN_EXCLUSIVE_EXCLUSIVE leaves out that final one. For a text
            // like "2 chapters (5 MB / 1 MB)" only "5 MB / 1 MB" turns red. If the bracket is
            // missing or at index 0, the text stays plain.
            if (redTextIndex > 0) {
                int endIndex = downLoadStr.length() - 1;
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(downLoadStr);
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(ResourceUtils.getColor(R.color.content_download_bg_color));
                spannableString.setSpan(colorSpan, redTextIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCountAndUseSpace.setText(spannableString);
            } else {
                tvCountAndUseSpace.setText(downLoadStr);
            }
            return;
        }
        tvCountAndUseSpace.setText(downLoadStr);
    }

    /**
     * Red is shown only when the selection is larger than the free space and the two formatted
     * sizes read differently; if either formatted string is empty, no highlight is used.
     */
    private boolean isShowRedText(long sdFreeSize, String sdFreeSizeStr, String sumFileSizeStr) {
        if (StringUtils.isEmpty(sdFreeSizeStr) || StringUtils.isEmpty(sumFileSizeStr)) {
            Logger.i(TAG, "sdFreeSizeStr or sumFileSizeStr isEmpty");
            return false;
        }
        return (sumFileSize > sdFreeSize) && !StringUtils.isEqual(sdFreeSizeStr, sumFileSizeStr);
    }

    private void gotoAddDownload() {
        boolean isMobileConnected = NetworkUtils2.isMobileConn();
        // The mobile-data prompt is on by default: the stored setting reads as true until the user
        // picks the permanent option in the dialog.
        boolean isGlobalSet = SpHelper.getBoolean("user_sp", "key_mobile_data_usage_setting", true);
        if (isMobileConnected && isGlobalSet) {
            // 处于移动网络状态时，弹窗提示
            if (isFinishing()) {
                Logger.e(TAG, "activity is isFinishing");
                return;
            }
            NetworkDialogHelper.NetworkDialog mobileDataDialog = new NetworkDialogHelper.NetworkDialog(this, 5);
            mobileDataDialog.setSumFileSize(sumFileSize);
            mobileDataDialog.show(this);
            mobileDataDialog.setInputBottomListener(new CustomDialogBusiness.InputBottomListener() {
                @Override
                public void onSure() {
                    addDownloadList(true);
                }

                /**
                 * "Don't ask again": later downloads on mobile data go on without this dialog.
                 */
                @Override
                public void onPermanent() {
                    SpHelper.put("user_sp", "key_mobile_data_usage_setting", false);
                    addDownloadList(true);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // On Wi-Fi or with the prompt turned off, the download starts at once and passes false
            // to the task-list builder instead of true.
            addDownloadList(false);
        }
    }

    /**
     * Starts the download for the checked chapters. It needs a network connection, builds the task
     * list through the presenter, runs it as one batch task and adds the book to the shelf.
     */
    private void addDownloadList(boolean isCheckNetWork) {
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.no_network_toast));
            return;
        }
        Logger.d(TAG, "start downloading");
        List<ChapterDetails> taskList = presenter.getTaskList(adapter.getDataListTrees(), isCheckNetWork);
        presenter.queryData(adapter.getDataListTrees());

        addDownloadTask = new BatchAddDownloadTask();
        addDownloadTask.addTaskList(taskList);
        addDownloadTask.startTask();

        // 加入书架
        presenter.addToBookShelf();

        if (ListUtils.isNotEmpty(taskList)) {
            // The badge is raised right away by the number of new tasks; later counts from the
            // download manager replace this local value.
            mDownLoadingCount += taskList.size();
            setBadgeViewNumber();
        }
    }

    /**
     * Reacts only to deletes of the book shown here; the list is reloaded on the next onResume
     * instead of now.
     */
    private void deleteChapter(String deleteBookId) {
        if (bookId != null) {
            if (StringUtils.isEqual(deleteBookId, bookId)) {
                if (presenter != null) {
                    if (adapter != null) {
                        isReloadData = true;
                    }
                }
            }
        }
    }

    /**
     * Shows "buy and download" only when the presenter needs a purchase and at least one checked
     * chapter is unpaid; every other case shows the plain download text.
     */
    private void setDownloadText() {
        if (presenter.isNeedBuy()) {
            Logger.i(TAG, "setDownloadText :totalPayCount:" + totalPayCount);
            if (totalPayCount > 0) {
                btnDownload.setText(R.string.content_batch_buy_and_download);
            } else {
                btnDownload.setText(R.string.content_batch_download_text);
            }
        } else {
            btnDownload.setText(R.string.content_batch_download_text);
        }
    }

    /**
     * Shows the running-download count on the title bar's right icon, binding the badge on the
     * first count above zero and detaching it when the count returns to zero.
     */
    private void setBadgeViewNumber() {
        if (badgeView != null) {
            Logger.i(TAG, "mDownLoadingCount:" + mDownLoadingCount);
            if (mDownLoadingCount > 0) {
                // 避免重复绑定
                if (!isBindBadgeView) {
                    badgeView.bindToTargetView(tbv.getRightImageView());
                    isBindBadgeView = true;
                }
                badgeView.setBadgeNumber(mDownLoadingCount);
            } else {
                isBindBadgeView = false;
                badgeView.removeTargetView();
            }
        }
    }

    /**
     * A selection enables the coloured button. With nothing checked the button is grey, and its
     * text colour depends on dark mode.
     */
    private void setDownloadBg() {
        if (totalCount > 0) {
            btnDownload.setBackgroundResource(R.drawable.content_download_bg);
            btnDownload.setTextColor(ResourceUtils.getColor(R.color.white_pure));
        } else {
            btnDownload.setBackgroundResource(R.drawable.content_download_grey_bg);
            if (isDarkMode()) {
                btnDownload.setTextColor(ResourceUtils.getColor(R.color.white_38_opacity));
            } else {
                btnDownload.setTextColor(ResourceUtils.getColor(R.color.white_pure));
            }
        }
    }

    /**
     * All-downloaded forces the control into the unselected state, so its text offers "select" and
     * the grey icon is used.
     */
    private void setAllSelectState() {
        if (isAllDownload) {
            isAllSelect = false;
        }
        if (isAllSelect) {
            tvAllSelect.setText(R.string.user_select_cancel);
            if (isAllDownload) {
                ivAllSelect.setImageResource(R.drawable.content_download_cancel_selected_all_grey);
            } else {
                ivAllSelect.setImageResource(R.drawable.hrwidget_select_all_cancel);
            }
        } else {
            tvAllSelect.setText(R.string.user_select);
            if (isAllDownload) {
                ivAllSelect.setImageResource(R.drawable.content_download_selected_all_grey);
            } else {
                ivAllSelect.setImageResource(R.drawable.hrwidget_select_all);
            }
        }
    }

    /**
     * Runs after a successful purchase: reloads chapter rights so bought chapters no longer count
     * as payable, recounts, then goes straight to the download step.
     */
    private void refreshPurchaseState() {
        presenter.getBookChapterBookRight(false, adapter.getDataListTrees(), new BookRightCallback() {
            @Override
            public void getBookRightSuccess() {
                notifyDataSetChanged();
                countFileSize();
                gotoAddDownload();
                setDownloadText();
            }
        });
    }

    @Keep
    private void bookIsBuy() {
        presenter.getBookChapterBookRight(false, adapter.getDataListTrees(), new BookRightCallback() {
            @Override
            public void getBookRightSuccess() {
                notifyDataSetChanged();
                countFileSize();
                if (totalPayCount > 0) {
                    checkIsGotoBuy();
                } else {
                    gotoAddDownload();
                }
            }
        });
    }

    private List<ItemGroup2<GroupItem, ChapterDetails>> getDataListTrees() {
        if (adapter == null) {
            return null;
        }
        return adapter.getDataListTrees();
    }

    /**
     * Collects the serial of every loaded chapter that has one, checked or not, in list order; it
     * returns null when there is no adapter or no data.
     */
    private List<Integer> getChapterSerials() {
        if (adapter == null) {
            Logger.w(TAG, "adapter is null");
            return null;
        }

        List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees = adapter.getDataListTrees();
        if (ListUtils.isEmpty(dataListTrees)) {
            Logger.w(TAG, "dataListTrees is empty");
            return null;
        }

        List<Integer> chapterSerialList = new ArrayList<>();
        for (ItemGroup2<GroupItem, ChapterDetails> info : dataListTrees) {
            if (info == null) {
                continue;
            }

            List<ChapterDetails> subItems = info.getSubItem();
            if (ListUtils.isNotEmpty(subItems)) {
                for (ChapterDetails item : subItems) {
                    if (item != null && item.getChapterSerials() != null) {
                        chapterSerialList.add(item.getChapterSerials());
                    }
                }
            }
        }

        return chapterSerialList;
    }

    @Keep
    private void gotoBuyBookActivity() {
        Logger.i(TAG, "gotoBuyBookActivity");
        if (bookParams == null) {
            Logger.e(TAG, "bookParams is null");
            return;
        }

        List<Integer> serialList = getChapterSerials();
        PurchaseParams purchaseParams = bookParams.createPurchaseParams(serialList);

        IPurchaseOrderService purchaseOrderService = ServiceLoader.getService(IPurchaseOrderService.class);
        if (purchaseOrderService == null) {
            Logger.e(TAG, "IPurchaseOrderService is null");
            return;
        }

        purchaseOrderService.purchase(this, purchaseParams, new IPurchaseListener() {
            @Override
            public void onSuccess() {
                refreshPurchaseState();
            }

            @Override
            public void onFail(int errorCode) {
                Logger.e(TAG, "purchase failed, ErrorCode: " + errorCode);
            }
        });
    }

    /**
     * The field is cleared after cancelling so a later check does not cancel the same wrapper
     * again.
     */
    private void cancelGetBookDetailRequest() {
        if (getBookDetailCallback != null && !getBookDetailCallback.isCanceled()) {
            getBookDetailCallback.cancel();
            getBookDetailCallback = null;
        }
    }

    /**
     * Receives the book-detail result that checkIsGotoBuy asked for. A failed request also falls
     * back to opening the purchase.
     */
    public class BookDetailCallback implements RequestCallback<GetBookDetailEvent, GetBookDetailResp> {
        public BookDetailCallback() {
        }

        @Override
        public void onComplete(GetBookDetailEvent event, GetBookDetailResp response) {
            Integer buyFlag = response.getBypassFlag();
            Logger.i(TAG, "bypassFlag:" + buyFlag);
            // The online-only flag (FLAG_PASS) only shows a toast and never opens the purchase page. Any other
            // value, including null, goes on to the purchase.
            if (ByPassFlagManager.FLAG_PASS.equals(buyFlag)) {
                ToastUtils.toastShortMsg(R.string.content_batch_only_support_online_play);
            } else {
                gotoBuyBookActivity();
            }
        }

        @Override
        public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "getBookDetailCallBack onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            gotoBuyBookActivity();
        }
    }

    /**
     * Carries one download count onto the UI thread, where it replaces mDownLoadingCount and
     * redraws the badge.
     */
    public class UpdateBadgeTask implements Runnable {
        public int count;

        public UpdateBadgeTask(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            mDownLoadingCount = count;
            setBadgeViewNumber();
        }
    }

    /**
     * Carries the id of a deleted book onto the UI thread so deleteChapter can compare it with the
     * book shown here.
     */
    public class DeleteChapterTask implements Runnable {
        public String bookId;

        public DeleteChapterTask(String bookId) {
            this.bookId = bookId;
        }

        @Override
        public void run() {
            deleteChapter(bookId);
        }
    }
}
