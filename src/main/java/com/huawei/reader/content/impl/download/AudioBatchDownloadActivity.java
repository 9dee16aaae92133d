/*
 * Lets the user pick chapters of one book, as audio or cartoon content, for batch download, and
 * queues the chosen ones. The static launcher checks kid mode, then passes the params through
 * ObjectContainer; initData reads them back and creates the presenter, which loads chapters into
 * the adapter through loadData and updateData. Each check or uncheck in the adapter goes through
 * groupAllCheck or onChildItemCheck, then countFileSize and setAllSelect, which redraw the bottom
 * bar and the select-all header from the shared totals fields. The download button runs
 * downloadOrBuy, which may pass through login, a book-detail bypass check, a purchase or VIP page,
 * and a mobile-data dialog before checkIsAddDownload and addDownloadList start an
 * AddDownloadTaskRunner. Download-count and delete callbacks from BatchDownloadManager update the
 * toolbar badge and mark the list to reload on the next onResume.
 */
package com.huawei.reader.content.impl.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.content.impl.download.adapter.BatchDownloadRecyclerAdapter;
import com.huawei.reader.content.impl.download.logic.BatchDownloadManager;
import com.huawei.reader.content.ui.download.view.BadgeView;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AddDownloadTaskRunner;
import unnamed.AppSignatureChecker;
import unnamed.AudioBatchDownloadPresenter;
import unnamed.AudioBookUtils;
import unnamed.AuthRestrictDialogHelper;
import unnamed.BatchDownloadParams;
import unnamed.BatchDownloadView;
import unnamed.BookDetailRequest;
import unnamed.BookRightListener;
import unnamed.CancellableCallback;
import unnamed.CastUtils;
import unnamed.ChapterDownloadCallback;
import unnamed.ChapterGroup;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.CustomDialogBusiness;
import unnamed.DataDialogUtils;
import unnamed.DispatchMode;
import unnamed.DownloadBookItem;
import unnamed.DownloadCountListener;
import unnamed.FontUtils;
import unnamed.HrFileUtils;
import unnamed.InnerEventListener;
import unnamed.InputBottomDialog;
import unnamed.ItemGroup2;
import unnamed.KidModeUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LoginCompleteCallback;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.model.LoginRequest;
import unnamed.LoginNotifierManager;
import unnamed.LoginResponse;
import unnamed.NetworkChangeMonitor;
import unnamed.OnCheckResultListener;
import unnamed.PassFlagManager;
import unnamed.ReaderLoadCallback;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SearchContext;
import unnamed.SpUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 * 音频批量下载页
 */
@Keep
public class AudioBatchDownloadActivity extends BaseSwipeBackActivity
        implements LoginCompleteCallback, BatchDownloadView, ChapterDownloadCallback {
    public static final String TAG = "Content_AudioBatchDownloadActivity";

    /**
     * Used both to test whether exactly one item is selected and as the initial capacity of the
     * book-id list in the detail request.
     */
    public static final int ONLY_ONE_BOOK = 1;

    /**
     * Bundle key under which onSaveInstanceState stores bookParams, so a recreated activity does
     * not depend on the ObjectContainer entry.
     */
    public static final String BOOK_PARAMS_KEY = "bookParams";

    /**
     * Intent extra that carries only the long id returned by ObjectContainer.push; the params
     * object itself is fetched back in initData.
     */
    public static final String BOOK_PARAMS_PUSH_ID = "bookParamsPushId";

    /**
     * The first occurrence of this character marks where the red highlight begins in the
     * count-and-space text.
     */
    public static final String LEFT_BRACKET = "(";

    /** 批量下载列表适配器 */
    public BatchDownloadRecyclerAdapter adapter;

    /** 所有按钮布局文件的最外层view */
    public View container;

    /** 标题栏 */
    public TitleBarView tbv;

    /** 批量下载按钮 */
    public HwButton btnDownload;

    /** AudioBatchDownloadPresenter */
    public AudioBatchDownloadPresenter presenter;

    /** 加载页面 */
    public EmptyLayoutView emptyLayoutView;

    /** 显示全选和不全选 */
    public HwTextView tvAllSelect;

    /** 全选按钮 */
    public ImageView ivAllSelect;

    /** 全选布局群 */
    public LinearLayout llAllSelect;

    /** 批量下载列表 */
    public RecyclerView recyclerView;

    /** 当前屏幕类型 */
    public int screenType;

    /** 是否全部选中 */
    public boolean isAllSelect;

    /** 总文件大小 */
    public long sumFileSize = 0;

    /** 显示数据和已用空间 */
    public TextView tvCountAndUseSpace;

    /** 已选个数 */
    public TextView hasSelectTv;

    /** 全部已下载 */
    public boolean isAllDownload;

    /** 是否需要重新加载数据 */
    public boolean isReloadData;

    /** 全部选中文件数 */
    public int totalCount;

    /** 删除章节任务 */
    public DeleteChapterTask deleteChapterRunnable;

    /** 设置下载角标数字任务 */
    public SetBadgeNumberTask setBadgeViewNumberRunnable;

    /** 下载角标 */
    public BadgeView badgeView;

    /** 总的下载数目 */
    public int mDownLoadingCount;

    /** 多少个付费章节 */
    public int totalPayCount;

    /** 是否绑定角标 */
    public boolean isBindBadgeView;

    /**
     * Set either from ObjectContainer in initData or from the saved Bundle in
     * onRestoreInstanceState; it can stay null if the lookup fails, and then setCountAndUseSpace
     * and gotoBuyBookActivity return early.
     */
    public BatchDownloadParams bookParams;

    /**
     * Replaced by a new runner on every addDownloadList call; the previous runner is no longer
     * referenced here.
     */
    public AddDownloadTaskRunner addDownloadTask;

    /**
     * Copied from bookParams in initData; deleteChapter compares against it, and it is the id sent
     * in the detail request and the can-download check.
     */
    public String bookId;

    /**
     * Wraps a BookDetailCallback so a pending detail request can be cancelled when a new one
     * starts or when the activity is destroyed.
     */
    public CancellableCallback<GetBookDetailEvent, GetBookDetailResp> getBookDetailCallback;

    /**
     * A null context only logs. The activity is started only if the kid-mode check reports kid
     * mode off; otherwise nothing happens and the pushed params are never created.
     */
    public static void launchBatchDownloadActivity(Context context, @NonNull BatchDownloadParams batchDownloadParams) {
        if (context == null) {
            Logger.e(TAG, "launchBatchDownloadActivity context is null");
            return;
        }
        BookBriefInfo bookInfo = batchDownloadParams.getBookInfo();
        // Missing book info is treated as children lock 0 for the kid-mode check.
        int childrenLock = bookInfo == null ? 0 : bookInfo.getChildrenLock();
        KidModeUtils.checkKidMod(childrenLock, new OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean isOpenKid) {
                Logger.i(TAG, "check kid mod:" + isOpenKid);
                if (!isOpenKid) {
                    // Pushing the params and sending only the id keeps the possibly large object
                    // out of the intent; initData must read it with the same id.
                    long pushId = ObjectContainer.push(batchDownloadParams);
                    Intent intent = new SafeIntent(new Intent(context, AudioBatchDownloadActivity.class));
                    intent.putExtra(BOOK_PARAMS_PUSH_ID, pushId);
                    ActivityUtils.safeStartActivity(context, intent);
                }
            }
        });
    }

    /**
     * 点击分组的全选按钮
     *
     * @param data      分组数据
     * @param allSelect true表示全选
     */
    private void groupAllCheck(ItemGroup2<ChapterGroup, DownloadBookItem> data, boolean allSelect) {
        if (data == null) {
            Logger.e(TAG, "data is null");
            return;
        }
        ChapterGroup chapterGroup = data.getGroupItem();
        // A group whose chapters have all been added keeps its select flag, so it never shows as
        // checked for a new download.
        if (chapterGroup != null && !chapterGroup.isAllAddDownload()) {
            chapterGroup.setSelect(allSelect);
        }
        List<DownloadBookItem> children = data.getSubItem();
        if (CollectionUtils.isNotEmpty(children)) {
            for (DownloadBookItem temp : children) {
                // Chapters already queued, or marked not selectable, keep their current state, so
                // select-all only touches chapters that can still be downloaded.
                if (temp.isHasAddDownLoad()) {
                    continue;
                }
                if (!temp.isCanSelect()) {
                    continue;
                }
                temp.setSelect(allSelect);
            }
        }
        // List redraw comes first, then totals and button text, then the header flags, which read
        // the updated selections.
        notifyDataSetChanged();
        countFileSize();
        setAllSelect();
    }

    /**
     * Writes the changed child back at subItemIndex, then recounts the group's children to derive
     * the group's all-added and selected flags before refreshing totals and the header.
     */
    private void onChildItemCheck(@Nullable ItemGroup2<ChapterGroup, DownloadBookItem> data,
            @Nullable DownloadBookItem downloadBookItem, int subItemIndex) {
        Logger.i(TAG, "onChildItemCheck subItemIndex=" + subItemIndex);
        if (data == null) {
            Logger.e(TAG, "onChildItemCheck data is null");
            return;
        }
        ChapterGroup chapterGroup = data.getGroupItem();
        List<DownloadBookItem> children = data.getSubItem();
        if (!CollectionUtils.isNotEmpty(children)) {
            return;
        }
        int childSize = children.size();
        // An index outside the child list skips the write-back but still recounts, so the group
        // flags follow whatever the list already holds.
        if (subItemIndex >= 0 && subItemIndex < childSize) {
            children.set(subItemIndex, downloadBookItem);
        }
        int hasAddDownLoad = 0;
        int allCanSelect = 0;
        int hasSelect = 0;
        for (DownloadBookItem temp : children) {
            if (temp == null) {
                continue;
            }
            if (temp.isCanSelect()) {
                allCanSelect++;
            }
            if (temp.isHasAddDownLoad()) {
                hasAddDownLoad++;
            }
            if (temp.isSelect()) {
                hasSelect++;
            }
        }
        // Example: 4 selectable children, all 4 already added, gives all-added true and leaves the
        // group select flag alone; with 4 selectable, 1 added and 3 selected, 3 + 1 == 4 checks
        // the group, while 2 selected unchecks it.
        boolean isAllDown = (hasAddDownLoad == allCanSelect) && allCanSelect > 0;
        chapterGroup.setAllAddDownload(isAllDown);
        if (!isAllDown) {
            chapterGroup.setSelect(hasSelect + hasAddDownLoad == allCanSelect);
        }
        notifyDataSetChanged();
        countFileSize();
        setAllSelect();
    }

    /**
     * 改变已选个数和已用空间
     */
    private void countFileSize() {
        // Nothing is recomputed before the adapter exists. The three totals are reset first
        // because forEachDataListTrees only adds to them.
        if (adapter != null) {
            sumFileSize = 0;
            totalCount = 0;
            totalPayCount = 0;
            forEachDataListTrees();
            // The per-chapter fileSize values are summed and then multiplied by 1024, so they are
            // handled as kilobytes and sumFileSize ends up in bytes for Formatter and the
            // data-usage check.
            sumFileSize = sumFileSize * 1024L;
            // 更新下载按钮背景
            setDownloadBg();
            // 显示下载字样
            setDownloadText();
            // 显示数据和已用空间
            setCountAndUseSpace();
        }
    }

    /**
     * Adds each child of every non-null group into totalCount, sumFileSize and totalPayCount; an
     * empty or missing tree leaves all three at zero.
     */
    private void forEachDataListTrees() {
        List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees = adapter.getDataListTrees();
        if (CollectionUtils.isEmpty(dataListTrees)) {
            Logger.e(TAG, "forEachDataListTrees dataListTrees is empty");
            return;
        }

        for (ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree : dataListTrees) {
            if (dataListTree == null) {
                Logger.e(TAG, "forEachDataListTrees dataListTree is null, continue");
                continue;
            }
            List<DownloadBookItem> downloadBookItems = dataListTree.getSubItem();
            if (!CollectionUtils.isNotEmpty(downloadBookItems)) {
                continue;
            }
            for (DownloadBookItem downloadBookItem : downloadBookItems) {
                setFileSizeAndTotalPayCount(downloadBookItem);
            }
        }
    }

    /**
     * Only selected children count. A selected child with no source info adds to the count but not
     * to the size.
     */
    private void setFileSizeAndTotalPayCount(DownloadBookItem downloadBookItem) {
        if (downloadBookItem == null || !downloadBookItem.isSelect()) {
            return;
        }
        totalCount++;
        ChapterSourceInfo chapterSourceInfo = downloadBookItem.getChapterSourceInfo();
        if (chapterSourceInfo != null) {
            int fileSize = chapterSourceInfo.getFileSize();
            sumFileSize += fileSize;
        }
        ChapterInfo chapterInfo = downloadBookItem.getChapterInfo();
        if (chapterInfo == null) {
            return;
        }
        // Example: a selected chapter with pay type 1 that is not purchased adds 1 to
        // totalPayCount; the same chapter once purchased adds nothing, so the button falls back to
        // plain download text.
        if (chapterInfo.getChapterPayType() == 1 && !chapterInfo.isPurchase()) {
            totalPayCount++;
        }
    }

    /**
     * 根据dataListTrees获取数据源
     */
    private List<ItemGroup2<ChapterGroup, DownloadBookItem>> getDataListTrees() {
        // Returns null before initView has created the adapter.
        return adapter == null ? null : adapter.getDataListTrees();
    }

    /**
     * 控制全选图片的切换
     */
    private void setAllSelectState() {
        // When every group is already added, isAllSelect is forced false, so the header shows the
        // grey select icon and the select text.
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

    private void setDownloadText() {
        // Reads the presenter, so this relies on initData having created it. The buy text appears
        // only when buying is needed and at least one selected chapter is paid and unpurchased;
        // VIP-only books get the VIP wording.
        if (presenter.isNeedBuy()) {
            Logger.i(TAG, "setDownloadText totalPayCount:" + totalPayCount);
            if (totalPayCount > 0) {
                btnDownload.setText(isVipOnly() ? R.string.content_batch_vip_and_download : R.string.content_batch_buy_and_download);
            } else {
                btnDownload.setText(R.string.content_batch_download_text);
            }
        } else {
            btnDownload.setText(R.string.content_batch_download_text);
        }
    }

    /**
     * False when the params or their book info are missing.
     */
    private boolean isVipOnly() {
        return bookParams != null && bookParams.getBookInfo() != null && bookParams.getBookInfo().isVipOnly();
    }

    private void setDownloadBg() {
        int colorId;
        // Any selection gives the active background with white text; with nothing selected the
        // grey background is used, and the text is dimmed only in dark mode.
        if (totalCount > 0) {
            btnDownload.setBackgroundResource(R.drawable.content_download_bg);
            colorId = R.color.white_pure;
        } else {
            btnDownload.setBackgroundResource(R.drawable.content_download_grey_bg);
            colorId = isDarkMode() ? R.color.white_38_opacity : R.color.white_pure;
        }
        btnDownload.setTextColor(ResUtils.getColor(colorId));
    }

    /**
     * 根据资源接口获取文件显示大小，判断显示红色还是黑色字体
     *
     * @return true要显示红色字体，否则显示黑色
     */
    private boolean isShowRedText(long availSize, String freeSpace, String totalSize) {
        if (StringUtils.isEmpty(freeSpace) || StringUtils.isEmpty(totalSize)) {
            Logger.i(TAG, "sdFreeSizeStr or sumFileSizeStr isEmpty");
            return false;
        }

        return sumFileSize > availSize && !StringUtils.isEqual(freeSpace, totalSize);
    }

    /**
     * 显示有多少个文件数和所占的空间
     */
    private void setCountAndUseSpace() {
        // Builds the count, total size and free space line from the current totals; the cartoon
        // template picks a different plural resource than audio.
        if (bookParams == null) {
            Logger.e(TAG, "setCountAndUseSpace bookParams is null");
            return;
        }
        // Read on every call, so the free space shown follows the latest selection change.
        long sdFreeSize = HrFileUtils.getSDFreeSize();// 本地存储剩余空间
        String sdFreeSizeStr = Formatter.formatFileSize(this, sdFreeSize);
        String sumFileSizeStr = Formatter.formatFileSize(this, sumFileSize);
        String templateType = bookParams.getTemplate();
        String countAndUseSpace;
        if (StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(), templateType)) {
            // totalCount is passed twice: once to choose the plural form and once as a format
            // argument, followed by the two formatted sizes.
            countAndUseSpace = ResUtils.getQuantityString(getContext(), R.plurals.content_batch_download_cartoon_count,
                    totalCount, totalCount, sumFileSizeStr, sdFreeSizeStr);
        } else {
            countAndUseSpace = ResUtils.getQuantityString(getContext(), R.plurals.content_batch_download_count, totalCount, totalCount,
                    sumFileSizeStr, sdFreeSizeStr);
        }
        if (isShowRedText(sdFreeSize, sdFreeSizeStr, sumFileSizeStr)) {
            int indexRight = -1;
            // Highlighting needs a '(' after index 0; otherwise the plain text is used even when
            // space is short.
            if (countAndUseSpace.contains(LEFT_BRACKET)) {
                indexRight = countAndUseSpace.indexOf(LEFT_BRACKET);
            }
            if (indexRight > 0) {
                int indexLeft = countAndUseSpace.length() - 1;
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                spannableBuilder.append(countAndUseSpace);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.content_download_bg_color));
                // The span starts one character after the first '(' and ends before the last
                // character. Example: in a 20-character text with '(' at index 8, characters 9 to
                // 18 are colored.
                spannableBuilder.setSpan(colorSpan, indexRight + 1, indexLeft, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCountAndUseSpace.setText(spannableBuilder);
            } else {
                tvCountAndUseSpace.setText(countAndUseSpace);
            }
        } else {
            tvCountAndUseSpace.setText(countAndUseSpace);
        }
        // Text is primary-colored when something is selected and secondary-colored when nothing
        // is.
        if (totalCount > 0) {
            hasSelectTv.setTextColor(ResUtils.getColor(this, R.color.reader_harmony_a2_primary));
            tvCountAndUseSpace.setTextColor(ResUtils.getColor(this, R.color.reader_harmony_a2_primary));
        } else {
            hasSelectTv.setTextColor(ResUtils.getColor(this, R.color.reader_harmony_a3_secondary));
            tvCountAndUseSpace.setTextColor(ResUtils.getColor(this, R.color.reader_harmony_a3_secondary));
        }
    }

    /**
     * The field is cleared only when this call cancels the request; a callback that is already
     * cancelled stays referenced until it is replaced.
     */
    private void cancelGetBookDetailRequest() {
        if (getBookDetailCallback != null && !getBookDetailCallback.isCanceled()) {
            getBookDetailCallback.cancel();
            getBookDetailCallback = null;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    @Keep
    public void initData() {
        // On first launch the params come from the intent id; after onRestoreInstanceState they
        // are already set and only bookId and the free flag are refreshed. adapter must already
        // exist from initView.
        if (bookParams == null) {
            Intent originIntent = getIntent();
            SafeIntent intent = new SafeIntent(originIntent);
            // A missing extra defaults to id 0; if the container has no entry, bookParams stays
            // null and the presenter is built with null params.
            long pushId = intent.getLongExtra(BOOK_PARAMS_PUSH_ID, 0L);
            bookParams = ObjectContainer.get(pushId, BatchDownloadParams.class);
            if (bookParams != null) {
                bookId = bookParams.getBookId();
                // Marks the adapter as showing a free book when the pay type equals the free pay
                // type.
                adapter.setFreeBook(BookInfo.PayType.PAYTYPE_FREE.getType() == bookParams.getPayType());
            }
        } else {
            bookId = bookParams.getBookId();
            adapter.setFreeBook(BookInfo.PayType.PAYTYPE_FREE.getType() == bookParams.getPayType());
        }
        // A new presenter is created on every call, including the second call made from
        // onRestoreInstanceState.
        presenter = new AudioBatchDownloadPresenter(this, bookParams);
        // 获取章节数据
        presenter.getChaptersData();
        // The downloading count arrives asynchronously through downLoadCountCallback;
        // setBadgeViewNumber right after draws the badge from the current field value.
        BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
        setBadgeViewNumber();

        // 设置下载按钮字体
        setDownloadText();
        // 设置下载字符背景
        setDownloadBg();
        // 显示下载个数和所占用的空间
        setCountAndUseSpace();
    }

    /**
     * 加载章节数据
     *
     * @param dataListTrees 所有数据列表
     * @param loadMode      当前加载(刷新)的模式
     */
    @Override
    public void loadData(List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees,
            AudioBatchDownloadPresenter.LoadMode loadMode) {
        // Replaces the adapter data and recomputes header flags; loadMode is not read here.
        emptyLayoutView.hide();
        adapter.setData(dataListTrees);
        setAllSelect();
    }

    @Override
    public String getCurrentPageId() {
        return "9";
    }

    @Override
    public void downloadComplete(String bookId, String chapterId, int freeStatus) {
        // Each finished chapter triggers a fresh count query so the badge reflects the manager's
        // own number.
        BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
    }

    @Override
    public void deleteBookAllChapters(String bookId) {
        // All delete callbacks post a DeleteChapterTask to the presenter's UI handler, so the
        // bookId comparison runs on that handler's thread.
        handleDeleteChapter(bookId);
    }

    @Override
    public void deleteBookChapter(String bookId, String chapterId, int freeStatus) {
        handleDeleteChapter(bookId);
    }

    @Override
    public void deleteBookChapterDownload(String bookId, String chapterId, int freeStatus) {
        // This variant also refreshes the badge, since a download in progress was removed.
        BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
        handleDeleteChapter(bookId);
    }

    /**
     * The task is stored in a field, and each call replaces the previous one.
     */
    private void handleDeleteChapter(String bookId) {
        deleteChapterRunnable = new DeleteChapterTask(bookId);
        presenter.getHandlerUI().post(deleteChapterRunnable);
    }

    @Keep
    private void bookIsBuy() {
        presenter.getUserVipRight(false, adapter.getDataListTrees(), new BookRightListener() {
            @Override
            public void getBookRightSuccess() {
                Logger.i(TAG, "bookIsBuy getBookChapterBookRight Success, totalPayCount:" + totalPayCount);
                notifyDataSetChanged();
                countFileSize();
                if (totalPayCount > 0) {
                    downloadOrBuy();
                } else {
                    gotoAddDownload(totalCount == ONLY_ONE_BOOK);
                }
            }
        });
    }

    /**
     * With the pass flag set, a detail request runs first and BookDetailCallback decides whether
     * to buy or only show a toast. Without the flag, the purchase page opens at once. Any earlier
     * pending detail request is cancelled first.
     */
    private void checkIsGotoBuy() {
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "bookId is empty");
            return;
        }

        cancelGetBookDetailRequest();

        if (PassFlagManager.getInstance().isFlagPass()) {
            GetBookDetailEvent getBookDetailEvent = new GetBookDetailEvent();
            List<String> bookIds = new ArrayList<>(ONLY_ONE_BOOK);
            bookIds.add(bookId);
            getBookDetailEvent.setBookIds(bookIds);
            getBookDetailCallback = new CancellableCallback<>(new BookDetailCallback());
            new BookDetailRequest(getBookDetailCallback).getBookDetailAsync(getBookDetailEvent);
        } else {
            gotoBuyBookActivity();
        }
    }

    @Keep
    private void gotoBuyBookActivity() {
        Logger.i(TAG, "gotoBuyBookActivity");
        if (bookParams == null) {
            Logger.e(TAG, "bookParams is null");
            return;
        }

        if (isVipOnly()) {
            IVipService vipService = ComponentManager.getService(IVipService.class);
            if (vipService != null) {
                vipService.launchMyVipActivity(this);
            }
            return;
        }

        IPurchaseOrderService purchaseService = ComponentManager.getService(IPurchaseOrderService.class);
        if (purchaseService == null) {
            Logger.e(TAG, "IPurchaseOrderService is null");
            return;
        }
        purchaseService.showBookPurchaseDialog(this, bookParams.getBookInfo(), getChapterSerials(), new ReaderLoadCallback() {

            @Override
            public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean fromFinishLoad) {

            }

            @Override
            public void onSuccess() {
                Logger.i(TAG, "purchase onSuccess");
                refreshPurchaseState();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                Logger.e(TAG, "purchase onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            }
        });
    }

    /**
     * Collects the serial of every child in every group, selected or not, skipping null items and
     * null serials; returns null when the adapter is missing or the list is empty.
     */
    private List<Integer> getChapterSerials() {
        if (adapter == null) {
            Logger.w(TAG, "adapter is null");
            return null;
        }
        List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees = adapter.getDataListTrees();
        if (CollectionUtils.isEmpty(dataListTrees)) {
            Logger.w(TAG, "dataListTrees is empty");
            return null;
        }
        List<Integer> chapterSerials = new ArrayList<>();
        for (ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree : dataListTrees) {
            if (dataListTree == null) {
                continue;
            }

            List<DownloadBookItem> downloadBookItems = dataListTree.getSubItem();
            if (!CollectionUtils.isNotEmpty(downloadBookItems)) {
                continue;
            }

            for (DownloadBookItem downloadBookItem : downloadBookItems) {
                if (downloadBookItem == null || downloadBookItem.getChapterSerials() == null) {
                    continue;
                }
                chapterSerials.add(downloadBookItem.getChapterSerials());
            }
        }
        return chapterSerials;
    }

    /**
     * After a purchase, chapter rights are reloaded, then totals are recomputed and downloads are
     * queued. gotoAddDownload is called with false, so the data dialog never gets the single-item
     * size on this path.
     */
    private void refreshPurchaseState() {
        Logger.i(TAG, "refreshPurchaseState");
        presenter.getBookChapterBookRight(false, adapter.getDataListTrees(), new BookRightListener() {
            @Override
            public void getBookRightSuccess() {
                Logger.i(TAG, "getBookChapterBookRight Success.");
                notifyDataSetChanged();
                // 计算文件大小和已选文件个数
                countFileSize();
                // 加入下载
                gotoAddDownload(false);
                // 设置下载按钮字体
                setDownloadText();
            }
        });
    }

    /**
     * Order of checks: nothing selected stops; when buying is not needed, or no selected chapter
     * is paid, it goes straight to gotoAddDownload; when not logged in it logs in first; otherwise
     * it goes to checkIsGotoBuy.
     */
    private void downloadOrBuy() {
        Logger.i(TAG, "downloadOrBuy totalCount:" + totalCount);
        if (totalCount <= 0) {
            Logger.w(TAG, "downloadOrBuy totalCount <= 0");
            return;
        }

        if (presenter.isNeedBuy()) {
            if (totalPayCount <= 0) {
                gotoAddDownload(totalCount == ONLY_ONE_BOOK);
                return;
            }
            // Login needs network; the activity registers for login results on the main thread,
            // and loginComplete continues with bookIsBuy.
            if (!LoginManager.getInstance().checkAccountState()) {
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastShortMsg(ResUtils.getString(R.string.no_network_toast));
                    return;
                }
                LoginNotifierManager.getInstance().register(DispatchMode.MAIN, this);
                LoginManager.getInstance().login(new LoginRequest.Builder().setActivity(this).build());
                return;
            }
            checkIsGotoBuy();
        } else {
            gotoAddDownload(totalCount == ONLY_ONE_BOOK);
        }
    }

    /**
     * 判断是否需要提示流量超出
     */
    private void gotoAddDownload(boolean isSingleBook) {
        if (DataDialogUtils.isShowDataDialog(sumFileSize)) {
            if (isFinishing()) {
                Logger.e(TAG, "activity is isFinishing");
                return;
            }
            final InputBottomDialog dialog = new InputBottomDialog(getContext(), 7);
            // The size is shown in the dialog only when exactly one chapter is selected.
            if (isSingleBook) {
                dialog.setSumFileSize(sumFileSize);
            }
            dialog.setInputBottomListener(new CustomDialogBusiness.InputBottomListener() {
                @Override
                public void onSure() {
                    checkIsAddDownload(true);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onPermanent() {
                    SpUtils.put("user_sp", "key_mobile_data_usage_setting", false);
                    checkIsAddDownload(true);
                }

            });
            dialog.show(this);
        } else {
            checkIsAddDownload(false);
        }
    }

    /**
     * 检查是否可下载并加入下载
     */
    private void checkIsAddDownload(final boolean isRemainSelect) {
        // The network is checked before the remote can-download query. The chapter id sent comes
        // from getChapterId over the selected chapters.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            Logger.w(TAG, "checkIsAddDownload no network");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.no_network_toast));
            return;
        }

        List<DownloadBookItem> dataList = presenter.getSelectChapterList(adapter.getDataListTrees());
        String chapterId = getChapterId(dataList);
        BatchDownloadManager.checkIsCanDownload(bookId, chapterId, (boolean isCanDown, String errorCode) -> {
            // Error code 404033 shows the auth-restrict dialog, and confirming repeats the whole
            // check with the same isRemainSelect. Any other result builds the task list, and
            // isCanDown becomes the add-to-shelf flag.
            if (StringUtils.isEqual(String.valueOf(404033), errorCode)) {
                AuthRestrictDialogHelper.getInstance().showAuthRestrictDialog(AudioBatchDownloadActivity.this, (isConfirm, isCancel) -> {
                    Logger.i(TAG, "auth restrict result -> " + isConfirm + ", isCancel -> " + isCancel);
                    if (isConfirm) {
                        checkIsAddDownload(isRemainSelect);
                    }
                }, bookId);
            } else {
                SearchContext searchContext = SearchContext.getHelper();
                // The search query is attached only when the search context belongs to this same
                // book; otherwise null is passed.
                String searchWord = StringUtils.isNotEmpty(bookId) && StringUtils.isEqual(bookId, searchContext.getBookId())
                        ? searchContext.getSearchQuery() : null;
                List<DownloadBookItem> downTaskList = presenter.getTaskList(adapter.getDataListTrees(), isRemainSelect, searchWord);
                addDownloadList(downTaskList, isCanDown);
            }
        });
    }

    /**
     * Returns the id of the first purchased chapter in the list. If none is purchased, it returns
     * the first element's id. Example: items [unpurchased A, purchased B] give B, and [unpurchased
     * A, unpurchased C] give A. It returns null for an empty list or a first item without chapter
     * info.
     */
    private String getChapterId(List<DownloadBookItem> dataList) {
        Logger.i(TAG, "getChapterId");
        for (DownloadBookItem chapterDetails : dataList) {
            if (chapterDetails == null) {
                continue;
            }
            ChapterInfo chapterInfo = chapterDetails.getChapterInfo();
            if (chapterInfo == null) {
                continue;
            }
            if (chapterInfo.isPurchase()) {
                return chapterInfo.getChapterId();
            }
        }
        DownloadBookItem chapterDetails = CollectionUtils.getListElement(dataList, 0);
        if (chapterDetails == null) {
            Logger.e(TAG, "getChapterId chapterDetails is null");
            return null;
        }
        ChapterInfo chapterInfo = chapterDetails.getChapterInfo();
        if (chapterInfo != null) {
            return chapterInfo.getChapterId();
        }
        Logger.e(TAG, "getChapterId chapterInfo is null");
        return null;
    }

    /**
     * 把章节加入下载列表
     *
     * @param downTaskList 下载章节列表
     * @param isAddToShelf 是否加入书架
     */
    private void addDownloadList(List<DownloadBookItem> downTaskList, boolean isAddToShelf) {
        Logger.i(TAG, "addDownloadList");
        // Checked again because this runs from the asynchronous can-download callback, so the
        // network may have dropped since the earlier check.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            Logger.w(TAG, "addDownloadList no network");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.no_network_toast));
            return;
        }
        // The presenter is given the current tree before the runner starts the new tasks.
        presenter.queryData(adapter.getDataListTrees());
        addDownloadTask = new AddDownloadTaskRunner();
        addDownloadTask.addTaskList(downTaskList);
        addDownloadTask.startTask();

        // 加入到书架
        if (isAddToShelf) {
            presenter.addToBookShelf();
            presenter.addToCloudBookshelf();
        }

        if (CollectionUtils.isNotEmpty(downTaskList)) {
            // The badge is raised right away by the number of queued tasks; the next count
            // callback overwrites it with the manager's value.
            mDownLoadingCount += downTaskList.size();
            setBadgeViewNumber();
        } else {
            Logger.w(TAG, "downTaskList is empty");
        }
    }

    /**
     * 根据数据刷新全选状态
     */
    private void setAllSelect() {
        // An empty tree returns early and leaves the previous isAllSelect and isAllDownload in
        // place.
        List<ItemGroup2<ChapterGroup, DownloadBookItem>> datas = getDataListTrees();
        if (CollectionUtils.isEmpty(datas)) {
            Logger.w(TAG, "dataListTrees is empty");
            return;
        }
        boolean allChildSelect = true;
        boolean allDownload = true;
        for (ItemGroup2<ChapterGroup, DownloadBookItem> data : datas) {
            if (data == null || data.getGroupItem() == null) {
                continue;
            }
            ChapterGroup chapterGroup = data.getGroupItem();
            // Groups that are not selectable or fully added are skipped. Any other group clears
            // allDownload. A group that is already selected is not inspected further.
            if (!chapterGroup.isCanSelect() || chapterGroup.isAllAddDownload()) {
                continue;
            }
            allDownload = false;
            // In an unselected group, the first selectable, not-yet-added, unselected child clears
            // allChildSelect; break leaves only this group's loop, but the flag cannot turn true
            // again.
            if (chapterGroup.isCanSelect() && !chapterGroup.isSelect()) {
                List<DownloadBookItem> downloadBookItems = data.getSubItem();
                if (!CollectionUtils.isNotEmpty(downloadBookItems)) {
                    continue;
                }
                for (DownloadBookItem downloadBookItem : downloadBookItems) {
                    if (downloadBookItem == null) {
                        continue;
                    }
                    if (downloadBookItem.isHasAddDownLoad()) {
                        continue;
                    }
                    if (!downloadBookItem.isCanSelect()) {
                        continue;
                    }
                    if (!downloadBookItem.isSelect()) {
                        allChildSelect = false;
                        break;
                    }
                }
            }
        }

        // If every group was skipped, allChildSelect stays true, but setAllSelectState forces it
        // false because isAllDownload is then true.
        isAllSelect = allChildSelect;
        isAllDownload = allDownload;
        setAllSelectState();
    }

    private void changeConfiguration() {
        // The screen type is refreshed before the margins are recomputed, because
        // resetLayoutParams reads it.
        screenType = ScreenUtils.getScreenType(this);
        resetLayoutParams();
    }

    // 设置下载按钮布局的边距等
    private void resetLayoutParams() {
        if (container != null) {
            // Margins come from distances chosen for the current screen type; before initView sets
            // container, this does nothing.
            AudioBookUtils.resetLayoutMargin(container, AudioBookUtils.getBatchDownloadDistances(screenType));
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    // Activity初始化控件
    @Override
    public void initView() {
        // Creates the views and the adapter; initData uses adapter without a null check, so this
        // must run first.
        tbv = findViewById(R.id.tbv_auto_batch_download);
        container = findViewById(R.id.rl_bottom_part_batch_container);
        emptyLayoutView = findViewById(R.id.empty_layout_view_batch_download);
        btnDownload = findViewById(R.id.btn_download_batch_download);
        llAllSelect = findViewById(R.id.ll_all_select_batch_download);
        ivAllSelect = findViewById(R.id.iv_all_select_batch_download);
        tvAllSelect = findViewById(R.id.tv_all_select_batch_download);
        recyclerView = findViewById(R.id.recyclerView_batch_download);
        tvCountAndUseSpace = findViewById(R.id.tv_count_and_use_space_batch_download);
        hasSelectTv = findViewById(R.id.tv_select_count);

        adapter = new BatchDownloadRecyclerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        tbv.setLeftImageTint(ResUtils.getColor(this, R.color.reader_b7_text_title));
        tbv.setRightImageTint(ResUtils.getColor(this, R.color.reader_harmony_a2_primary));
        tbv.getRightImageView().setContentDescription(ResUtils.getString(R.string.book_audio_download));
        // 设置角标
        badgeView = new BadgeView(this);
        // The badge is created here but bound to the toolbar icon only when the download count
        // becomes positive.
        badgeView.setBadgeOverlap(true);
        badgeView.setId(R.id.content_banner_badge_view_id);

        // 设置监听
        BatchDownloadManager.setUserBatchDownloadListener(this);

        // 修改字体
        FontUtils.setHwChineseMediumFonts(tbv.getTitleView());
        FontUtils.setHwChineseMediumFonts(btnDownload);
        FontUtils.setHwChineseMediumFonts(tvAllSelect);

        // The initial screen type and margins are set here; later changes come through
        // changeConfiguration.
        screenType = ScreenUtils.getScreenType(this);
        resetLayoutParams();
        CurvedScreenUtils.offsetViewEdge(true, tbv, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state goes through AppSignatureChecker.removeSaveInstanceState before the
        // superclass sees it.
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_batch_download_activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and the pending detail request are released after the listener is removed.
        BatchDownloadManager.removeUserBatchDownloadListener();

        if (presenter != null) {
            presenter.onDestroy();
        }
        cancelGetBookDetailRequest();
    }

    private void notifyDataSetChanged() {
        // The refresh is skipped when the list is scrolling or in a layout pass,
        // because RecyclerView rejects notifications during layout computation.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDataFailed(int errorCode, String msg) {
        // Retry is enabled, so the network refresh listener can call getChaptersData again.
        emptyLayoutView.setCanRetry(true);
        emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo, R.string.no_result_data_error);
    }

    @Override
    public void netError() {
        emptyLayoutView.showNetworkError();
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
    @Keep
    public void setListener() {
        llAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When every chapter is already added, the header click does nothing.
                if (isAllDownload) {// 都是已下载的无权限点击
                    return;
                }

                // Toggles the flag and pushes it to the adapter. Totals are recomputed, but
                // setAllSelect is not called here, so the header uses the toggled value directly.
                isAllSelect = !isAllSelect;
                setAllSelectState();
                adapter.setAllSelect(isAllSelect);
                // 计算文件大小和已选文件个数
                countFileSize();
            }
        });

        tbv.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Opens the download manager only if the history service is registered.
                IDownLoadHistoryService service = ComponentManager.getService(IDownLoadHistoryService.class);
                if (service != null) {
                    service.launchDownloadManageActivity(AudioBatchDownloadActivity.this);
                }
            }
        });

        btnDownload.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 下载
                downloadOrBuy();
            }
        });

        adapter.setOnGroupCheckChangeListener(new BatchDownloadRecyclerAdapter.GroupCheckListener() {
            @Override
            public void checkChange(ItemGroup2<ChapterGroup, DownloadBookItem> data, int position, boolean isCheck) {
                // isCheck becomes the new select state for every eligible child in the group.
                groupAllCheck(data, isCheck);
            }
        });

        adapter.setOnChildCheckChangeListener(new BatchDownloadRecyclerAdapter.ChildCheckListener() {
            @Override
            public void onChildCheck(ItemGroup2<ChapterGroup, DownloadBookItem> parentItem, @Nullable DownloadBookItem childItem,
                    int subItemIndex, boolean isCheck) {
                // isCheck is not passed on; the new state is read from childItem itself.
                onChildItemCheck(parentItem, childItem, subItemIndex);
            }
        });

        emptyLayoutView.addNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches chapters after a network-error retry tap, using the existing
                // presenter.
                presenter.getChaptersData();
            }
        });
    }

    @Override
    public void updateData(List<ItemGroup2<ChapterGroup, DownloadBookItem>> downloadBookChapters) {
        // The list passed in is not read; the refresh uses the adapter's own data, which the
        // presenter updated.
        notifyDataSetChanged();
        // 重新计算文件大小已经选中数目
        countFileSize();
        // 重新判断是否全选
        setAllSelect();
    }

    @Override
    public void loginComplete(LoginResponse loginResponse) {
        // Only a successful result continues the purchase flow. The activity unregisters after any
        // result, so one login attempt triggers bookIsBuy at most once.
        Logger.i(TAG, "loginComplete response ResultCode =" + loginResponse.getResultCode());
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
            bookIsBuy();
        }
        LoginNotifierManager.getInstance().unregister(this);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Scrolls only when the list has items.
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set by deleteChapter. The old rows are cleared so stale download states are not shown
        // while chapters reload; both flags are reset before the new data arrives.
        if (isReloadData) {
            if (adapter != null) {
                List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees = adapter.getDataListTrees();
                if (CollectionUtils.isNotEmpty(dataListTrees)) {
                    dataListTrees.clear();
                    notifyDataSetChanged();
                }
            }
            presenter.getChaptersData();
            BatchDownloadManager.getDownLoadingCount(downLoadCountCallback);
            isReloadData = false;
            isAllDownload = false;
        }
    }

    @Override
    public void setAdapterLimitFree(boolean isLimitFree) {
        if (adapter != null) {
            // This and the two setters below only forward flags to the adapter and do nothing
            // before initView.
            adapter.setLimitFree(isLimitFree);
        }
    }

    @Override
    public void setGiftedBook(boolean isGiftedBook) {
        if (adapter != null) {
            adapter.setGiftedBook(isGiftedBook);
        }
    }

    @Override
    public void setVipFree(boolean isVipFree) {
        if (adapter != null) {
            adapter.setVipFree(isVipFree);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes screen type and bottom margins for the new configuration.
        changeConfiguration();
    }

    /**
     * A bypass flag of 1 shows the content_batch_only_support_online_play toast and stops; any
     * other flag, or a request error, opens the purchase path.
     */
    public class BookDetailCallback implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {
        public BookDetailCallback() {
        }

        @Override
        public void onComplete(GetBookDetailEvent getBookDetailEvent, GetBookDetailResp getBookDetailResp) {
            int bypassFlag = getBookDetailResp.getBypassFlag();
            Logger.i(TAG, "bypassFlag:" + bypassFlag);
            if (1 == bypassFlag) {
                ToastUtils.toastShortMsg(R.string.content_batch_only_support_online_play);
            } else {
                gotoBuyBookActivity();
            }
        }

        @Override
        public void onError(GetBookDetailEvent getBookDetailEvent, String errorCode, String errorMsg) {
            Logger.e(TAG, "ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
            gotoBuyBookActivity();
        }
    }

    /**
     * Carries the id of the book whose chapter was deleted until the handler runs it.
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

    /**
     * Ignores deletions for other books and calls made before the presenter or adapter exist;
     * otherwise it only marks the list for reload, which onResume performs.
     */
    private void deleteChapter(String bookId) {
        if (this.bookId == null || !StringUtils.isEqual(bookId, this.bookId) || presenter == null
                || adapter == null) {
            return;
        }
        isReloadData = true;
    }

    /**
     * Created with the activity, so it is ready when initData first queries the count. Each result
     * is moved to the UI thread through runOnUiThread before any view is touched.
     */
    public DownloadCountListener downLoadCountCallback = new DownloadCountListener() {
        @Override
        public void onDownLoadCount(int downLoadingCount) {
            setBadgeViewNumberRunnable = new SetBadgeNumberTask(downLoadingCount);
            runOnUiThread(setBadgeViewNumberRunnable);
        }
    };

    /**
     * Overwrites mDownLoadingCount with the manager's number, replacing the local increments from
     * addDownloadList.
     */
    public class SetBadgeNumberTask implements Runnable {
        public int downLoadingCount;

        public SetBadgeNumberTask(int downLoadingCount) {
            this.downLoadingCount = downLoadingCount;
        }

        @Override
        public void run() {
            mDownLoadingCount = downLoadingCount;
            setBadgeViewNumber();
        }
    }

    /**
     * Does nothing before initView creates the badge. Binding happens once while the count stays
     * positive. Example: counts 3 then 5 bind once and update the number; a count of 0 unbinds,
     * and a later positive count binds again.
     */
    private void setBadgeViewNumber() {
        if (badgeView == null) {
            return;
        }
        Logger.i(TAG, "mDownLoadingCount:" + mDownLoadingCount);
        if (mDownLoadingCount > 0) {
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

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the params saved in onSaveInstanceState and runs initData again, which reloads
        // chapters with a new presenter.
        Object objSerializable = savedInstanceState.getSerializable(BOOK_PARAMS_KEY);
        bookParams = CastUtils.cast(objSerializable, BatchDownloadParams.class);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The params must be Serializable for this Bundle entry to hold them.
            outState.putSerializable(BOOK_PARAMS_KEY, bookParams);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Layout is recomputed only when entering or leaving multi-window actually changes the
        // screen type.
        if (screenType != ScreenUtils.getScreenType(this)) {
            changeConfiguration();
        }
    }
}
