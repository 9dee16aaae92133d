/*
 * Loads an audiobook's chapter list from the chapter service in pages of at most 1000, then
 * prepares it for a batch-download screen. Once every page has arrived, or a later page fails
 * after some chapters have come in, a logged-in user's book rights are queried to mark purchased
 * chapters. The chapters are then handed to a ChapterTaskRunner that builds grouped chapter trees.
 * Those trees come back through ChapterHandleCallback and are posted to the main thread, where
 * ChapterDataUpdater pushes them to the weakly held view. getChaptersData starts the flow, and its
 * paging counters are shared across the asynchronous page callbacks. getTaskList later turns the
 * selected chapters into pending download entries.
 */
package com.huawei.reader.content.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.utils.UserRightCheckHelper;
import com.huawei.reader.content.model.impl.BookRightModel;
import com.huawei.reader.content.presenter.book.BookShelfPresenter;
import com.huawei.reader.content.ui.api.DownloadView;
import com.huawei.reader.content.ui.download.callback.BookRightCallback;
import com.huawei.reader.content.ui.download.callback.ChapterHandleListener;
import com.huawei.reader.content.ui.download.task.ChapterTaskRunner;
import com.huawei.reader.content.ui.download.entity.BookParams;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;
import com.huawei.reader.content.ui.download.utils.ChapterCountUtils;
import com.huawei.reader.content.ui.download.utils.PromotionHelper;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.base.BasePresenter;
import com.huawei.reader.hrwidget.utils.PictureInfo;
import com.huawei.reader.hrwidget.utils.PictureUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.request.GetBookChaptersReq;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import unnamed.BookshelfUtil;
import unnamed.GroupItem;
import unnamed.ItemGroup2;
import unnamed.LoadState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioBatchDownloadPresenter extends BasePresenter {
    private static final String TAG = "Content_AudioBatchDownloadPresenter";

    /**
     * Upper bound on chapters per request; for example, 2500 episodes are fetched as pages of
     * 1000, 1000 and 500.
     */
    private static final int MAX_CHAPTERS_COUNT_ONCE_REQUEST = 1000;

    /**
     * LOAD_ALL when every page arrived, LOAD_PART when a page failed after earlier pages
     * succeeded; passed to the view in loadData.
     */
    public LoadDataType loadType;

    /**
     * Weak so the presenter does not keep the view alive; every use goes through getUiView with a
     * null check.
     */
    public WeakReference<DownloadView> viewRef;

    /**
     * Accumulates pages in request order; cleared at each new load so a reload does not duplicate
     * chapters.
     */
    public List<ChapterInfo> chapterInfos;

    /**
     * Created only when the view is a BaseActivity, so it may be null and onDestroy checks it.
     */
    public BookShelfPresenter downloadHelper;

    public String bookId;

    public String spId;

    public int totalEpisodes;

    public String spBookId;

    /**
     * Offset of the next page request; advanced by the requested page size after each page.
     */
    public int currentOffset;

    /**
     * Chapters still to request; starts at totalEpisodes and drops by each page's requested count.
     */
    public int remainingCount;

    public boolean freeBook;

    public boolean needBuy;

    /**
     * Set from the promotion lookup before loading starts, and consulted by setNeedBuy and
     * getChapterPurchaseStatus.
     */
    public boolean limitFree;

    public String packageId;

    public BookParams bookParams;

    /**
     * Set only when a non-null right is applied to a non-empty chapter list, otherwise left at its
     * previous value.
     */
    public boolean hasWholeBookRight;

    /**
     * Single list instance handed to the view, refilled in place on the main thread by
     * ChapterDataUpdater.
     */
    public List<ItemGroup2<GroupItem, ChapterDetails>> chapterTrees;

    public ChapterDataUpdater pendingUpdate;

    /**
     * Bound to the main looper so tree updates reach the view on the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public enum LoadDataType {
        LOAD_ALL, LOAD_PART
    }

    /**
     * With null params the ids stay null and totalEpisodes stays 0, so loading stops early and the
     * rights query returns at its spBookId check.
     */
    public AudioBatchDownloadPresenter(@NonNull DownloadView view, BookParams params) {
        super(view);
        loadType = LoadDataType.LOAD_ALL;
        viewRef = new WeakReference<>(view);
        if (view instanceof BaseActivity) {
            downloadHelper = new BookShelfPresenter(view);
        }
        chapterInfos = new ArrayList<>();
        bookParams = params;
        if (params != null) {
            bookId = params.getBookId();
            spId = params.getSpId();
            totalEpisodes = params.getTotalEpisodes();
            spBookId = params.getSpBookId();
            packageId = params.getPackageId();
            freeBook = params.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType();
        }
    }

    private DownloadView getUiView() {
        return (viewRef != null) ? viewRef.get() : null;
    }

    // 启动章节加载流程
    private void startChapterLoading() {
        // Resets the paging cursor so a repeated getChaptersData starts again from the first
        // chapter.
        remainingCount = totalEpisodes;
        currentOffset = 0;
        if (CollectionUtils.isNotEmpty(chapterInfos)) {
            chapterInfos.clear();
        }

        Logger.i(TAG, "totalEpisodes:" + totalEpisodes);
        // With no episodes, no request is sent and the flow ends here.
        if (totalEpisodes <= 0) {
            Logger.e(TAG, "totalEpisodes:" + totalEpisodes);
            return;
        }
        sendRequest();
    }

    // 处理章节
    private void handleChapters() {
        ChapterHandleCallback callback = new ChapterHandleCallback();
        // The runner receives the full accumulated list and reports its trees through
        // ChapterHandleCallback.
        new ChapterTaskRunner(chapterInfos, totalEpisodes, callback).startTask();
    }

    // 检查登录状态
    private void checkAccountAndLoad() {
        // Logged-in users get a rights query before the trees are built; otherwise needBuy is
        // decided from pay types alone, so any paid chapter means a purchase is needed.
        if (LoginManager.getInstance().checkAccountState()) {
            getBookChapterBookRight(true, null, null);
        } else {
            setNeedBuy(false);
            handleChapters();
        }
    }

    // 发送请求
    private void sendRequest() {
        // Requests a full page while more than the cap remains, else the exact remainder.
        if (remainingCount > MAX_CHAPTERS_COUNT_ONCE_REQUEST) {
            requestChapters(currentOffset, MAX_CHAPTERS_COUNT_ONCE_REQUEST);
        } else {
            requestChapters(currentOffset, remainingCount);
        }
    }

    // 添加到书架
    public void addToBookShelf() {
        Logger.i(TAG, "addToBookShelf");
        if (bookParams == null) {
            Logger.e(TAG, "bookParams is null");
            return;
        }
        BookshelfUtil.addToBookshelf(bookParams.getBookInfo(), true);
    }

    // 获取版权并执行回调
    public void getBookChapterBookRight(boolean isHandle,
            List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees,
            BookRightCallback callback) {
        // Without spBookId nothing is queried, so neither handleChapters nor the supplied callback
        // runs.
        if (spBookId == null) {
            Logger.e(TAG, "spBookId is null");
            return;
        }

        // 查询用户版权
        BookRightModel.getInstance()
                .queryUserBookRightFormServer(spId, spBookId, new IGetUserBookRightCallBack() {
                    @Override
                    public void onUserBookRightResult(GetUserBookRightEvent event,
                            UserBookRight userBookRight, String spBookId1) {
                        // Broadcasts that a rights result arrived, whether or not a right was
                        // returned.
                        GlobalEventBus.getInstance()
                                .getPublisher().post(
                                        new EventMessage().setAction("Audio_order_book_right")
                                                .putExtra("book_right", true));
                        // Marks purchase flags on the loaded chapters before needBuy is computed,
                        // since setNeedBuy(true) reads those flags.
                        updateUserRight(userBookRight, chapterInfos);
                        setNeedBuy(true);
                        // 默认第一次加载走这里,即查询版权后调用handle任务
                        if (isHandle) {
                            handleChapters();
                        } else {
                            updateRightForTrees(dataListTrees, userBookRight);
                            if (callback != null) {
                                callback.getBookRightSuccess();
                            }
                        }
                    }
                });
    }

    public void getChaptersData() {
        Logger.i(TAG, "getChaptersData");
        // Without a network connection the view shows its network error and nothing is loaded.
        if (!NetworkStartup.isNetworkConn()) {
            if (getUiView() != null) {
                getUiView().netError();
            }
            return;
        }

        if (getUiView() != null) {
            getUiView().showLoadingView();
        }

        Logger.i(TAG, "getChaptersData isFreeBook:" + freeBook);
        // Free books skip the promotion lookup, so limitFree keeps its current value.
        if (freeBook) {
            startChapterLoading();
        } else {
            PromotionHelper.getPromotion(bookId, packageId, new PromotionHelper.PromotionCallback() {
                @Override
                public void onGetPromotion(boolean isLimitFree) {
                    Logger.i(TAG, "getPromotion isLimitFree:" + isLimitFree);
                    if (getUiView() != null) {
                        getUiView().setAdapterLimitFree(isLimitFree);
                    }
                    limitFree = isLimitFree;
                    startChapterLoading();
                }
            });
        }
    }

    public Handler getHandlerUI() {
        return uiHandler;
    }

    public List<ChapterDetails> getTaskList(
            List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees,
            boolean isMobileCanDownload) {
        List<ChapterDetails> taskList;
        // Returns null, not an empty list, when there are no trees.
        if (CollectionUtils.isNotEmpty(dataListTrees)) {
            taskList = new ArrayList<>();
        } else {
            return null;
        }
        for (ItemGroup2<GroupItem, ChapterDetails> node : dataListTrees) {
            if (node != null) {
                List<ChapterDetails> chapterDetailsInNode = node.getSubItem();
                if (CollectionUtils.isNotEmpty(chapterDetailsInNode)) {
                    for (ChapterDetails detailsObj : chapterDetailsInNode) {
                        if (detailsObj != null) {
                            // Copies book-level metadata into each chapter before it can become a
                            // download task.
                            fillBookParams(detailsObj);
                            detailsObj.setMobileCanDownload(isMobileCanDownload);
                            addToDownloadList(detailsObj, taskList);
                        }
                    }
                }
            }
        }
        return taskList;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public void onDestroy() {
        // Drops any ChapterDataUpdater still queued so it cannot touch the view after destruction.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (downloadHelper != null) {
            downloadHelper.release();
        }
    }

    public void queryData(List<ItemGroup2<GroupItem, ChapterDetails>> dataNodeList) {
        if (getUiView() != null) {
            getUiView().updateData(dataNodeList,
                    ChapterCountUtils.countDownLoadCount(dataNodeList));
        }
    }

    public class ChapterDataUpdater implements Runnable {
        public List<ItemGroup2<GroupItem, ChapterDetails>> treeData;
        public int loadedCount;

        private ChapterDataUpdater(
                List<ItemGroup2<GroupItem, ChapterDetails>> chapterTrees, int loadedCount) {
            this.treeData = chapterTrees;
            this.loadedCount = loadedCount;
        }

        @Override
        public void run() {
            if (getUiView() != null) {
                // The list is cleared and refilled rather than replaced, so the view keeps seeing
                // the same instance.
                if (chapterTrees == null) {
                    chapterTrees = new ArrayList<>();
                } else {
                    chapterTrees.clear();
                }

                chapterTrees.addAll(treeData);
                getUiView().loadData(chapterTrees, loadType, loadedCount);
                getUiView().hideLoadingView();
            }
        }
    }

    public class ChapterListCallback implements
            BaseHttpCallBackListener<GetBookChaptersEvent, GetBookChaptersResp> {
        /**
         * The count that was requested, not the count returned; used to advance the paging
         * counters.
         */
        public int pageCount;

        public ChapterListCallback(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp response) {
            Logger.i(TAG, "getChapterList onComplete");
            handleChapterPage(response, pageCount);
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "onGetChapter onError, errorCode: " + errorCode
                    + ", ErrorMsg: " + errorMsg);
            if (getUiView() != null) {
                // With no chapters yet the load fails, using errorCode parsed as an int or -1 if
                // it is not numeric; otherwise the chapters already loaded are shown as a partial
                // load.
                if (CollectionUtils.isEmpty(chapterInfos)) {
                    getUiView().getDataFailed(MathUtils.parseInt(errorCode, -1), errorMsg);
                } else {
                    loadType = LoadDataType.LOAD_PART;
                    checkAccountAndLoad();
                }
            }
        }
    }

    private void requestChapters(int offset, int count) {
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setOffset(offset);
        event.setCount(count);
        // Ascending order keeps the appended pages in chapter order.
        event.setSort("asc");
        ChapterListCallback callback = new ChapterListCallback(count);
        new GetBookChaptersReq(callback).getChapterInfoAsync(event);
    }

    private void handleChapterPage(GetBookChaptersResp response, int pageCount) {
        // A null response ends the flow, with no further page and no tree building.
        if (response != null) {
            List<ChapterInfo> chapterInfosNew = response.getChapters();
            if (CollectionUtils.isNotEmpty(chapterInfosNew)) {
                chapterInfos.addAll(chapterInfosNew);
            }
            // Counts down by the requested size even when fewer chapters come back. Example with
            // 1500 episodes: the first page leaves 500 and moves the offset to 1000, and the
            // second leaves 0, which triggers LOAD_ALL.
            remainingCount = remainingCount - pageCount;
            if (remainingCount <= 0) {
                loadType = LoadDataType.LOAD_ALL;
                checkAccountAndLoad();
                return;
            }
            // Moves the offset only while it is still inside the book.
            if (currentOffset < totalEpisodes) {
                currentOffset = currentOffset + pageCount;
            }
            sendRequest();
        }
    }

    private void updateRightForTrees(List<ItemGroup2<GroupItem, ChapterDetails>> dataListTrees,
            UserBookRight right) {
        if (CollectionUtils.isEmpty(dataListTrees)) {
            Logger.w(TAG, "dataListTrees isEmpty");
            return;
        }
        // Flattens the trees' chapters so the same rights logic as the first load can mark them.
        List<ChapterInfo> chapterInfoList = new ArrayList<>();
        for (ItemGroup2<GroupItem, ChapterDetails> node : dataListTrees) {
            if (node != null) {
                List<ChapterDetails> chapterDetailsInNode = node.getSubItem();
                if (CollectionUtils.isNotEmpty(chapterDetailsInNode)) {
                    for (ChapterDetails details : chapterDetailsInNode) {
                        if (details != null) {
                            chapterInfoList.add(details.getChapterInfo());
                        }
                    }
                }

            }
        }
        updateUserRight(right, chapterInfoList);
    }

    private void updateUserRight(UserBookRight right, List<ChapterInfo> chapterArray) {
        if (CollectionUtils.isNotEmpty(chapterArray)) {
            if (right != null) {
                // 整本版权且未过期
                hasWholeBookRight = (right.getType() == 1) && (right.getIsOverdue() == 0);
            }
            // The result is keyed by chapter serial and then looked up for each chapter in
            // applyPurchase.
            SparseBooleanArray isChapterOrdered = UserRightCheckHelper.checkHasOrdered(right,
                    chapterArray);
            for (ChapterInfo chapterItem : chapterArray) {
                applyPurchase(chapterItem, isChapterOrdered);
            }
        }
    }

    private void applyPurchase(ChapterInfo chapterInfo, SparseBooleanArray isChapterOrdered) {
        // Only paid chapters (pay type 1) get a purchase flag; free chapters are left as they are.
        if (chapterInfo != null && chapterInfo.getChapterPayType() == 1) {
            chapterInfo.setPurchase(isChapterOrdered.get(chapterInfo.getChapterSerial()));
        }
    }

    private void fillBookParams(ChapterDetails chapterDetails) {
        if (bookParams != null) {
            chapterDetails.setArtist(bookParams.getArtist());
            chapterDetails.setBookName(bookParams.getBookName());
            Picture posterUrlPic = bookParams.getPicture();
            chapterDetails.setStationTag(PictureUtils.getPosterUrl(posterUrlPic, true,
                    true, false));
            PictureInfo posterPic = PictureUtils.getPosterPic(posterUrlPic, true, true);
            // 1 for a vertical poster, 0 for any other shape.
            chapterDetails.setPictureShape(posterPic.getShapes() == PictureInfo.Shapes.VERTICAL ? 1 : 0);
            chapterDetails.setAuthor(bookParams.getAuthors());
            chapterDetails.setLecture(bookParams.getBroadcastors());
            chapterDetails.setBookType(bookParams.getBookType());
            chapterDetails.setSpId(bookParams.getSpId());
            chapterDetails.setSpBookId(bookParams.getSpBookId());
            chapterDetails.setPackageId(bookParams.getPackageId());
            chapterDetails.setTotalEpisodes(bookParams.getTotalEpisodes());
        }
    }

    private void setNeedBuy(boolean isCheckingRight) {
        // Reset first so each early return leaves needBuy false.
        needBuy = false;
        // 如果是限免或免费书籍，不考虑权益
        if (freeBook || limitFree) {
            Logger.w(TAG, "setIsNeedBuy book isFreeBook or isLimitFree");
            return;
        }

        if (CollectionUtils.isEmpty(chapterInfos)) {
            Logger.e(TAG, "setIsNeedBuy chapterArrayFromNet is empty");
            return;
        }

        // 判断是否需要购买或订阅,对非免费章节进行权益判断
        for (ChapterInfo chapterInfo : chapterInfos) {
            if (chapterInfo == null || chapterInfo.getChapterPayType() != 1) {
                continue;
            }
            // Before a rights query any paid chapter requires buying; after it, only an
            // unpurchased paid chapter does.
            if (!isCheckingRight) {
                // 未经过版权查询，有收费章节即需购买
                needBuy = true;
                break;
            } else if (!chapterInfo.isPurchase()) {
                // 经过了版权查询，有收费章节且未购买
                needBuy = true;
                break;
            }
        }
    }

    /**
     * Status codes: 1 has rights, 2 limited free, 3 free chapter, 4 not purchased, 5 missing
     * input. Rights win over the promotion, which wins over a free chapter. Example: in a
     * per-chapter book a purchased paid chapter gives 1, while the same chapter unpurchased during
     * a limited-free promotion gives 2.
     */
    private int getChapterPurchaseStatus(ChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            Logger.e(TAG, "getChapterPurchaseStatus chapterInfo is null");
            return 5;
        }
        if (bookParams == null) {
            Logger.e(TAG, "getChapterPurchaseStatus bookParams is null");
            return 5;
        }
        Logger.i(TAG, "getChapterPurchaseStatus");

        int payType = bookParams.getPayType();
        boolean isPerChapter = payType == BookInfo.PayType.PAYTYPE_PER_CHAPTER.getType();
        boolean isWholeBook = payType == BookInfo.PayType.PAYTYPE_WHOLE_BOOK.getType();
        // 整本购买且有整本权益
        // 按章购买且该章节是付费，且该节已购（明确查询到已购）
        boolean hasRights = false;
        if (isWholeBook && hasWholeBookRight) {
            hasRights = true;
        } else if (isPerChapter && chapterInfo.getChapterPayType() == 1 && chapterInfo.isPurchase()) {
            hasRights = true;
        }
        if (hasRights) {
            return 1;
        }

        // 限免
        if (limitFree) {
            return 2;
        }

        // 当前章节为免费
        if (chapterInfo.getChapterPayType() == 0) {
            return 3;
        }

        // 未购买
        return 4;
    }

    private void addToDownloadList(ChapterDetails chapterDetails, List<ChapterDetails> taskList) {
        // Only selected chapters not yet queued are added. They are flagged as added and
        // deselected, so calling getTaskList again does not queue them twice.
        if (chapterDetails.isSelect() && !chapterDetails.isHasAddDownLoad()) {
            chapterDetails.setHasAddDownLoad(true);
            chapterDetails.setDownLoadStatue(LoadState.PENDING);
            chapterDetails.setChapterPurchaseStatus(
                    getChapterPurchaseStatus(chapterDetails.getChapterInfo()));
            taskList.add(chapterDetails);
            chapterDetails.setSelect(false);
        }
    }

    public class ChapterHandleCallback implements ChapterHandleListener {
        private ChapterHandleCallback() {
        }

        @Override
        public void onHandleSuccess(List<ItemGroup2<GroupItem, ChapterDetails>> result,
                int chapterCount) {
            // Overwrites the previous pending update and posts it to the main thread, whichever
            // thread the runner reports on.
            pendingUpdate = new ChapterDataUpdater(result, chapterCount);
            // 将 Runnable 推入主线程队列
            uiHandler.post(pendingUpdate);
        }
    }
}
