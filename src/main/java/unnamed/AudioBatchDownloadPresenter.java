/*
 * Drives the batch-download screen for an audio book. It checks the network, promotion and VIP
 * state, fetches the whole chapter catalogue in pages, merges the pages in offset order, queries
 * the user's book right and hands the chapters to a ChapterBatchTask, whose result trees are
 * posted to the main thread for display. The asynchronous callbacks write shared fields: the free,
 * limit-free, VIP and gift flags, purchasedCount and the stored UserBookRight. Those fields then
 * decide needBuy, which chapters can be selected and the purchase status stamped on each queued
 * item. getTaskList and getSelectChapterList turn the user's selection in the shown trees into
 * download items, and onDestroy drops pending UI posts and cancels the catalogue task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.ICloudBookshelfService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Bookshelf;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.hrwidget.utils.PictureInfo;
import com.huawei.reader.hrwidget.utils.PictureUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 有声模块批量下载Presenter类
 */
public class AudioBatchDownloadPresenter extends BasePresenter3<BatchDownloadView> {
    /**
     * 日志使用 TAG
     */
    private static final String TAG = "Content_AudioBatchDownloadPresenter";

    /**
     * 分页加载的目录数量
     */
    private static final int PAGE_SIZE = 1000;

    /**
     * 加载的章节类型
     */
    public enum LoadMode {
        /**
         * LOAD_ALL is set once the merged pages cover totalEpisodes, and LOAD_PART once a page
         * request fails after some chapters were already merged. UiRunnable passes the value to
         * the view together with the display tree.
         */
        LOAD_ALL, LOAD_PART
    }

    /**
     * 章节分页对象组
     */
    public HashMap<Integer, List<ChapterInfo>> chaptersByOffset = new HashMap<>();

    /**
     * 从网络获取到的章节列表
     */
    public List<ChapterInfo> chapters;

    /**
     * 章节总数
     */
    public int totalCount;

    /**
     * 目录已加载完成的集数
     */
    public int loadedCount;

    /**
     * 已返回响应的目录集数
     */
    public int requestedCount;

    /**
     * 目录数据对象同步锁
     */
    public final Object lock = new Object();

    /**
     * 目录加载状态
     */
    public LoadMode loadMode = LoadMode.LOAD_ALL;

    /**
     * UI线程Handler
     */
    public Handler handler;

    /**
     * UI显示任务
     */
    public UiRunnable uiRunnable;

    /**
     * view弱引用对象
     */
    public WeakReference<BatchDownloadView> viewRef;

    /**
     * 批量下载页面的参数对象
     */
    public BatchDownloadParams params;

    /**
     * 用户权益对象
     */
    public UserBookRight userBookRight;

    /**
     * 章节目录处理任务
     */
    public Cancelable3 downloadTask;

    /**
     * 书籍id
     */
    public String bookId;

    /**
     * spId
     */
    public String spId;

    /**
     * 章节数
     */
    public int totalEpisodes;

    /**
     * 第三方书籍id
     */
    public String spBookId;

    /**
     * 包id
     */
    public String packageId;

    /**
     * 书籍详情对象
     */
    public BookInfo bookInfo;

    /**
     * 是否需要购买
     */
    public boolean needBuy;

    /**
     * 是否免费书籍
     */
    public boolean freeBook;

    /**
     * 是否限时免费
     */
    public boolean limitFree;

    /**
     * 是否VIP免费
     */
    public boolean vipFree;

    /**
     * 书籍权益是否有效
     */
    public boolean rightValid;

    /**
     * 赠送权益是否有效
     */
    public boolean giftValid;

    /**
     * 是否是下架书籍
     */
    public boolean offShelf;

    /**
     * 已购章节数
     */
    public int purchasedCount;

    /**
     * 构造方法
     * @param iView view对象
     * @param bookParams 批量下载页面参数对象
     */
    public AudioBatchDownloadPresenter(@NonNull BatchDownloadView iView, BatchDownloadParams bookParams) {
        super(iView);
        // getView reads through this weak reference and returns null once the view is gone, which
        // is why each view call in this class is preceded by a null check.
        viewRef = new WeakReference<>(iView);
        chapters = new ArrayList<>();
        params = bookParams;
        // Bound to the main looper so the trees posted by TaskListener reach the view on the UI
        // thread; onDestroy clears everything queued on it.
        handler = new Handler(Looper.getMainLooper());

        // With null params the ids stay null and totalEpisodes stays 0, so a later
        // initDownloadState logs and requests nothing, and getBookChapterBookRight returns at its
        // spBookId check.
        if (bookParams != null) {
            bookId = bookParams.getBookId();
            spId = bookParams.getSpId();
            totalEpisodes = bookParams.getTotalEpisodes();
            spBookId = bookParams.getSpBookId();
            packageId = bookParams.getPackageId();
            // freeBook is true only when the pay type equals the free pay type code; it makes
            // getChaptersData skip the promotion query and makes updateNeedBuy leave needBuy
            // false.
            freeBook = bookParams.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType();
            bookInfo = bookParams.getBookInfo();
            // An off-shelf book also skips the promotion query, and canDownloadChapter limits
            // which of its chapters can be selected.
            offShelf = bookInfo != null && bookInfo.isOffShelf();
        }
    }

    /**
     * 获取View对象
     * @return View对象
     */
    public BatchDownloadView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * 获取UI线程Handler
     * @return UI线程Handler
     */
    public Handler getHandlerUI() {
        return handler;
    }

    /**
     * 判断是否需要购买
     * @return 是否需要购买
     */
    public boolean isNeedBuy() {
        // Stays false until updateNeedBuy runs on one of the rights paths after the catalogue has
        // loaded.
        return needBuy;
    }

    /**
     * 初始化下载状态
     */
    private void initDownloadState() {
        //重置下载状态
        totalCount = totalEpisodes;
        // The counters and the page map must start empty, because onChaptersResp and
        // loadNextChapterPage compare them against totalEpisodes; leftovers from an earlier fetch
        // would start the merge early or merge old pages.
        loadedCount = 0;
        requestedCount = 0;
        chaptersByOffset.clear();
        if (CollectionUtils.isNotEmpty(chapters)) {
            chapters.clear();
        }

        Logger.i(TAG, "totalEpisodes:" + totalEpisodes);
        // With no episodes no page is requested, so no callback follows and this path never
        // reaches hideLoadingView.
        if (totalEpisodes <= 0) {
            Logger.e(TAG, "mTotalEpisodes <= 0");
            return;
        }

        //获取章节数据
        requestAllChapters();
    }

    /**
     * 获取目录数据
     */
    public void getChaptersData() {
        Logger.i(TAG, "getChaptersData");
        // Without a network the view only gets netError; the loading view is not shown and no
        // request is made.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            if (getView() != null) {
                getView().netError();
            }
            return;
        }

        if (getView() != null) {
            //展示加载中图标
            getView().showLoadingView();
        }

        Logger.i(TAG, "getChaptersData isFreeBook:" + freeBook + " ,isOffShelf:" + offShelf);
        //查看书籍下载权限
        if (freeBook || offShelf) {
            initDownloadState();
        } else {
            //非免费、非下架书籍查询限免
            PromotionManager.getPromotion(bookId, packageId, new PromotionManager.PromotionCallback() {
                @Override
                public void onGetPromotion(boolean isLimitFree) {
                    Logger.i(TAG, "getPromotion isLimitFree:" + isLimitFree);
                    if (getView() != null) {
                        getView().setAdapterLimitFree(isLimitFree);
                    }
                    limitFree = isLimitFree;
                    if (bookInfo != null && bookInfo.isVipFreeBook()) {
                        // The null listener makes getUserVipRight continue with initDownloadState
                        // instead of a book right query.
                        getUserVipRight(false, null, null);
                    } else {
                        initDownloadState();
                    }
                }
            });
        }
    }

    /**
     * 触发目录数据网络请求
     */
    private void requestAllChapters() {
        int request;
        // One request is sent per page, all at once without waiting for earlier replies. Example:
        // totalCount 2500 gives offset 0 count 1000, offset 1000 count 1000, and offset 2000 count
        // 500.
        for (int position = 0; position < totalCount; position += PAGE_SIZE) {
            request = position + PAGE_SIZE;
            // request first holds the end of the page; a full page is asked when that end fits
            // within totalCount, otherwise only the remainder.
            request = request <= totalCount ? PAGE_SIZE : totalCount - position;
            requestChapterPage(position, request);
        }
    }

    /**
     * 目录数据
     * @param response 响应类
     * @param offset 本次请求的起始位置
     */
    private void onChaptersResp(GetBookChaptersResp response, int offset) {
        // A null response returns without storing a page or adding to requestedCount.
        if (response == null) {
            return;
        }
        List<ChapterInfo> temp = response.getChapters();
        // lock covers the page store, the count and the merge it may trigger.
        synchronized (lock) {
            // Pages are filed under their start offset because responses may arrive in any order.
            chaptersByOffset.put(offset, temp);
            // A full PAGE_SIZE is added per response, even for a short last page, so this counts
            // pages rather than chapters. With 2500 episodes it reads 1000, 2000, then 3000, and
            // only the third response passes totalEpisodes. The merge therefore starts only once
            // every page has answered.
            requestedCount += PAGE_SIZE;
            if (requestedCount >= totalEpisodes) {
                loadNextChapterPage();
            }
        }
    }

    /**
     * 按顺序合并已返回的目录分页
     */
    private void loadNextChapterPage() {
        // Looks for the entry whose key equals loadedCount, appends its chapters and recurses for
        // the next offset. If no entry has that key, the method ends without merging or starting
        // the rights check.
        Set<Map.Entry<Integer, List<ChapterInfo>>> sets = chaptersByOffset.entrySet();
        for (Map.Entry<Integer, List<ChapterInfo>> item : sets) {
            // The Integer key is unboxed here, so the comparison is by value.
            if (item.getKey() != loadedCount) {
                continue;
            }
            // Advances by a full page, matching the offsets used in requestAllChapters.
            loadedCount += PAGE_SIZE;
            if (CollectionUtils.isNotEmpty(item.getValue())) {
                chapters.addAll(item.getValue());
            }
            // Trace for 2500 episodes: offset 0 takes loadedCount to 1000, offset 1000 to 2000,
            // and offset 2000 to 3000, which passes 2500, so only the third step starts the rights
            // check.
            if (loadedCount >= totalEpisodes) {
                //所有集数已加载完
                loadMode = LoadMode.LOAD_ALL;
                // The last merged page stays in the map; initDownloadState clears it before the
                // next fetch.
                checkRightAndDownload();
            } else {
                //继续合并下一页
                chaptersByOffset.remove(item.getKey());
                loadNextChapterPage();
            }
            return;
        }
    }

    /**
     * 检查登录状态，决定是否拉取查询用户权益
     */
    private void checkRightAndDownload() {
        // A logged-in user gets a book right query that starts the task when it answers. Otherwise
        // no right is fetched: purchasedCount is zeroed, needBuy is computed as if nothing were
        // ordered, and the task starts at once.
        if (LoginManager3.getInstance().checkAccountState()) {
            getBookChapterBookRight(true, null, null);
        } else {
            purchasedCount = 0;
            updateNeedBuy(false);
            startDownloadTask();
        }
    }

    /**
     * 网络请求目录的回调类
     */
    public class BookChaptersCallback implements
            RequestCallback<GetBookChaptersEvent, GetBookChaptersResp> {
        /**
         * 本次请求的起始位置
         */
        public int offset;

        /**
         * 构造方法
         * @param offset 本次请求的起始位置
         */
        public BookChaptersCallback(int offset) {
            this.offset = offset;
        }

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp result) {
            Logger.i(TAG, "getChapterList onComplete");
            // The offset captured at request time files the page under the position it asked for,
            // whatever order the replies come in.
            onChaptersResp(result, offset);
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "onGetChapter onError ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
            // When the view is gone, the error is only logged. With no chapters merged yet the
            // view gets the failure, using -1 if the code is not a number. Otherwise the presenter
            // continues with the chapters it has and marks the load as partial.
            if (getView() != null) {
                if (CollectionUtils.isEmpty(chapters)) {
                    getView().getDataFailed(NumberUtils.parseInt(errorCode, -1), errorMsg);
                } else {
                    loadMode = LoadMode.LOAD_PART;
                    checkRightAndDownload();
                }
            }
        }
    }

    /**
     * 查询用户是否订购该书
     * @param startDownload 是否开始下载
     * @param dataListTrees 目录数据
     * @param bookRightListener 权益回调
     */
    public void getBookChapterBookRight(final boolean startDownload, final List<ItemGroup2<ChapterGroup,
            DownloadBookItem>> dataListTrees, BookRightListener bookRightListener) {
        // Returns without any callback, so on this path neither startDownloadTask nor the listener
        // runs.
        if (spBookId == null) {
            Logger.e(TAG, "getBookChapterBookRight spBookId is null");
            return;
        }

        Logger.i(TAG, "getBookChapterBookRight");
        final BookRightListener bookRightListenerInner = bookRightListener;

        UserBookRightQuery.getInstance().queryUserBookRightFormServer(spId, spBookId,
                bookInfo == null ? "2" : bookInfo.getBookType(), new PurchaseCallback() {
                    @Override
                    public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRights,
                            String serviceCountry) {
                        // The posted extra is a one-element string array holding bookId, built
                        // from a singleton set.
                        DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction(
                                "Audio_order_book_right").putExtra("series_books_purchase_success",
                                Collections.singleton(bookId).toArray(new String[1])));
                        // Applying the right first sets rightValid, giftValid, the chapters'
                        // purchase flags and purchasedCount, and updateNeedBuy reads the gift flag
                        // and purchase flags right after.
                        applyBookRight(userBookRights, chapters);
                        updateNeedBuy(true);
                        // The catalogue path starts the task. The caller-driven path instead
                        // applies the same right to the trees it passed in and then notifies its
                        // listener.
                        if (startDownload) {
                            startDownloadTask();
                        } else {
                            //将权益应用到目录树中的章节
                            buildAndApplyRight(dataListTrees, userBookRights);
                            if (bookRightListenerInner != null) {
                                bookRightListenerInner.getBookRightSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * 启动章节目录处理任务
     */
    private void startDownloadTask() {
        // The task gets the merged chapters, the episode count and the comic flag, and reports its
        // trees to TaskListener.
        ChapterBatchTask downloadTask = new ChapterBatchTask(chapters, totalEpisodes, new TaskListener(),
                isComicType());
        downloadTask.setBookId(bookId);
        // The handle returned by startTask is kept so onDestroy can cancel the task.
        this.downloadTask = downloadTask.startTask();
    }

    /**
     * 查询用户会员状态
     * @param startDownload 是否开始下载
     * @param dataListTrees 目录数据
     * @param bookRightListener 权益回调
     */
    public void getUserVipRight(final boolean startDownload, final List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees,
            BookRightListener bookRightListener) {
        Logger.i(TAG, "getUserVipRight");
        final BookRightListener bookRightListenerInner = bookRightListener;

        // Success and failure continue the same way; a failure only sets vipFree to false.
        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onComplete(List<UserVipRight> userVipRights) {
                vipFree = UserVipUtils.checkVipFreeForBook(bookInfo, userVipRights);
                Logger.i(TAG, "getUserVipRight isVipFree:" + vipFree);
                if (vipFree) {
                    // The trial-chapter check is run only when the user's VIP covers this book.
                    TrialChapterUtil.checkTrialMsg(true, null, bookInfo, false);
                }
                if (getView() != null) {
                    getView().setVipFree(vipFree);
                }

                // With a listener, the flow goes on to the book right query for the caller's
                // trees. With a null listener, as from getChaptersData, the catalogue fetch
                // starts.
                if (bookRightListenerInner != null) {
                    getBookChapterBookRight(startDownload, dataListTrees, bookRightListenerInner);
                } else {
                    initDownloadState();
                }
            }

            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "getUserVipRight ErrorCode:" + errorCode);
                vipFree = false;
                if (getView() != null) {
                    getView().setVipFree(vipFree);
                }

                if (bookRightListenerInner != null) {
                    getBookChapterBookRight(startDownload, dataListTrees, bookRightListenerInner);
                } else {
                    initDownloadState();
                }
            }
        });
    }

    /**
     * 更新书籍购买状态
     */
    private void updateNeedBuy(boolean hasOrdered) {
        //免费作品、限时免费、VIP免费、赠送权益不需要购买
        needBuy = false;
        // Free, limit-free, VIP-free and gifted books never need buying.
        if (freeBook || limitFree || vipFree || giftValid) {
            Logger.w(TAG, "setIsNeedBuy book isFreeBook or isLimitFree or isVipFreen or gifted");
            return;
        }

        // An empty catalogue also leaves needBuy false.
        if (CollectionUtils.isEmpty(chapters)) {
            Logger.e(TAG, "setIsNeedBuy chapterArrayFromNet is empty");
            return;
        }

        // The first paid chapter (pay type 1) that is not owned sets needBuy. With hasOrdered
        // false, every paid chapter counts as not owned. Example with hasOrdered true: free, paid
        // purchased, paid unpurchased skips the first two and sets needBuy at the third.
        for (ChapterInfo chapter : chapters) {
            if (chapter != null && chapter.getChapterPayType() == 1) {
                if (hasOrdered && chapter.isPurchase()) {
                    continue;
                }
                needBuy = true;
                break;
            }
        }
    }

    /**
     * UI显示的任务
     */
    public class UiRunnable implements Runnable {
        /**
         * 目录数据
         */
        public List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTrees;

        /**
         * UiRunnable 构造方法
         */
        public UiRunnable(List<ItemGroup2<ChapterGroup, DownloadBookItem>> treeList) {
            dataListTrees = treeList;
        }

        @Override
        public void run() {
            // Runs on the main thread through handler; when the view is gone nothing is shown and
            // the loading view stays as it was.
            if (getView() != null) {
                // buildDisplayTree changes the items in place, the group download flags are set,
                // and the view gets the trees with the current loadMode.
                List<ItemGroup2<ChapterGroup, DownloadBookItem>> list = buildDisplayTree(dataListTrees);
                FormatUtils.setGroupItemIsAllDownload(list);
                getView().loadData(list, loadMode);
                getView().hideLoadingView();
            }
        }
    }

    /**
     * 任务完成监听类
     */
    public class TaskListener implements HandleSuccessListener {
        @Override
        public void onHandleSuccess(List<ItemGroup2<ChapterGroup, DownloadBookItem>> netWorkTrees) {
            // The newest runnable replaces the field and is queued on the main handler, where
            // onDestroy can remove it.
            uiRunnable = new UiRunnable(netWorkTrees);
            handler.post(uiRunnable);
        }
    }

    /**
     * 章节目录网络请求
     * @param startOffset 请求起始位置
     * @param count 请求数量
     */
    private void requestChapterPage(int startOffset, int count) {
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setOffset(startOffset);
        event.setCount(count);
        // Each page is asked in ascending order, so merging pages by offset yields the chapters in
        // order.
        event.setSort("asc");
        BookRequestHelper.getBookChapters(new BookChaptersCallback(startOffset), event);
    }

    /**
     * 创建任务显示树
     * @param dataListTreeList 网络加载或缓存的目录树
     * @return 任务显示树
     */
    private List<ItemGroup2<ChapterGroup, DownloadBookItem>> buildDisplayTree(
            List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTreeList) {
        // The returned list holds every input tree, including skipped ones, which stay unchanged;
        // the items of the others are updated in place.
        List<ItemGroup2<ChapterGroup, DownloadBookItem>> buildTrees = new ArrayList<>();
        Logger.i(TAG, "getChaptersToUI");
        if (CollectionUtils.isEmpty(dataListTreeList)) {
            Logger.e(TAG, "getChaptersToUI dataListTreeList is empty");
            return buildTrees;
        }
        for (ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree : dataListTreeList) {
            if (shouldSkipTree(dataListTree)) {
                continue;
            }
            int availableCount = 0;
            for (DownloadBookItem chapterDetail : dataListTree.getSubItem()) {
                if (chapterDetail == null || chapterDetail.getChapterInfo() == null) {
                    Logger.e(TAG, "getChaptersToUI chapterDetails or chapterInfo is null");
                    continue;
                }
                // Chapters without info are skipped and keep their earlier flags.
                boolean canDownload = canDownloadChapter(chapterDetail.getChapterInfo());
                chapterDetail.setCanSelect(canDownload);
                // An item already marked as added keeps that mark only if it is still
                // downloadable; otherwise the mark is cleared.
                chapterDetail.setHasAddDownLoad(canDownload && chapterDetail.isHasAddDownLoad());
                if (canDownload) {
                    availableCount++;
                }
            }
            // A group is selectable only when at least one of its chapters can be downloaded.
            dataListTree.getGroupItem().setCanSelect(availableCount > 0);
        }
        buildTrees.addAll(dataListTreeList);

        return buildTrees;
    }

    /**
     * 判断目录树是否需要跳过
     * @param dataListTree 目录树
     * @return 为空或没有子项时需要跳过
     */
    private boolean shouldSkipTree(ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree) {
        // A tree is skipped when it is null, has no group item or has no sub items.
        if (dataListTree == null) {
            Logger.e(TAG, "isContinue dataListTree is null");
            return true;
        }
        ChapterGroup groupItem = dataListTree.getGroupItem();
        List<DownloadBookItem> subItem = dataListTree.getSubItem();
        return groupItem == null || CollectionUtils.isEmpty(subItem);
    }

    /**
     * 是否可以下载作品
     * @param chapterInfo 目录详情
     * @return 可以下载作品
     */
    private boolean canDownloadChapter(ChapterInfo chapterInfo) {
        // A book that is not off shelf allows every chapter. For an off-shelf book, the chapter
        // must be free (pay type 0) or purchased, and purchasedCount must be above 0. Example: an
        // off-shelf free chapter with purchasedCount 0 gives false.
        return !offShelf || ((chapterInfo.getChapterPayType() == 0
                || chapterInfo.isPurchase()) && purchasedCount > 0);
    }

    /**
     * 根据选中的章节创建任务列表
     * @param dataListTreeList 网络加载或缓存的目录树
     * @param cellularDownload 是否允许移动网络下载
     * @param downloadSource 搜索词
     * @return 任务列表
     */
    public List<DownloadBookItem> getTaskList(List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTreeList,
        boolean cellularDownload, String downloadSource) {
        // Returns null rather than an empty list on empty input, so callers have to check for
        // null.
        if (CollectionUtils.isEmpty(dataListTreeList)) {
            Logger.e(TAG, "getTaskList dataListTrees is empty");
            return null;
        }
        List<DownloadBookItem> taskList = new ArrayList<>();
        for (ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree : dataListTreeList) {
            if (dataListTree == null) {
                Logger.e(TAG, "getTaskList tree is null");
                continue;
            }
            List<DownloadBookItem> trees = dataListTree.getSubItem();

            if (CollectionUtils.isEmpty(trees)) {
                Logger.e(TAG, "getTaskList subItem is empty");
                continue;
            }
            for (DownloadBookItem chapterDetails : trees) {
               if (chapterDetails == null) {
                   Logger.e(TAG, "getTaskList chapterDetails is null");
                   continue;
               }
               // Every non-null item gets the search query, book details and mobile flag whether
               // or not it is selected; only addDownloadTask filters.
               chapterDetails.setSearchQuery(downloadSource);
               fillChapterInfo(chapterDetails);
               chapterDetails.setMobileCanDownload(cellularDownload);
               addDownloadTask(chapterDetails, taskList);
            }
        }
        return taskList;
    }

    /**
     * 获取批量下载选中列表
     * @param legalTrees 数据层列表
     * @return 下载列表
     */
    public List<DownloadBookItem> getSelectChapterList(List<ItemGroup2<ChapterGroup, DownloadBookItem>> legalTrees) {
        Logger.i(TAG, "getSelectChapterList");
        // Returns null on empty input, like getTaskList.
        if (CollectionUtils.isEmpty(legalTrees)) {
            Logger.e(TAG, "getSelectChapterList dataListTrees is empty");
            return null;
        }
        List<DownloadBookItem> taskList = new ArrayList<>();
        for (ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree : legalTrees) {
            if (dataListTree == null || CollectionUtils.isEmpty(dataListTree.getSubItem())) {
                continue;
            }
            for (DownloadBookItem chapterDetails : dataListTree.getSubItem()) {
                // Applies the same filter as addDownloadTask but changes nothing, so it lists what
                // getTaskList would queue now.
                if (chapterDetails == null || !chapterDetails.isCanSelect() || !chapterDetails.isSelect()
                        || chapterDetails.isHasAddDownLoad()) {
                    continue;
                }
                taskList.add(chapterDetails);
            }
        }
        return taskList;
    }

    /**
     * 添加任务进入任务组
     * @param chapterDetails 章节详情
     * @param taskList 任务列表
     */
    private void addDownloadTask(DownloadBookItem chapterDetails, List<DownloadBookItem> taskList) {
        // Only selectable, selected items that are not yet added are queued.
        if (!chapterDetails.isCanSelect() || !chapterDetails.isSelect() || chapterDetails.isHasAddDownLoad()) {
            return;
        }
        // Marking the item added and clearing its selection keeps a repeated getTaskList call from
        // queueing it twice.
        chapterDetails.setHasAddDownLoad(true);
        chapterDetails.setDownLoadStatue(LoadState.PENDING);
        // The purchase status comes from the rights and flags held when the item is queued.
        setChapterPurchaseStatus(chapterDetails);
        taskList.add(chapterDetails);
        chapterDetails.setSelect(false);
    }

    /**
     * 补充权益信息
     * @param dataListTreeList 数据层树
     * @param bookRights 权益信息
     */
    private void buildAndApplyRight(List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTreeList,
            UserBookRight bookRights) {
       // On empty input nothing is applied, and the stored right and flags keep their earlier
       // values.
       if (CollectionUtils.isEmpty(dataListTreeList)) {
            Logger.w(TAG, "dataListTrees isEmpty");
           return;
       }

        List<ChapterInfo> chapterArrayFromDb = new ArrayList<>();
        for (ItemGroup2<ChapterGroup, DownloadBookItem> dataListTree : dataListTreeList) {
            if (dataListTree == null) {
                continue;
            }
            List<DownloadBookItem> items = dataListTree.getSubItem();
            if (CollectionUtils.isNotEmpty(items)) {
                for (DownloadBookItem item : items) {
                    if (item != null) {
                        // The chapter info may be null; markChapterPurchased ignores null entries.
                        chapterArrayFromDb.add(item.getChapterInfo());
                    }
                }
            }
        }
        applyBookRight(bookRights, chapterArrayFromDb);
    }

    private void applyBookRight(UserBookRight bookRights, List<ChapterInfo> chapterArrayFromDb) {
        // An empty list returns before bookRights is stored, so userBookRight, rightValid and
        // giftValid stay unchanged.
        if (CollectionUtils.isEmpty(chapterArrayFromDb)) {
            return;
        }
        userBookRight = bookRights;
        if (userBookRight != null) {
            // rightValid needs type 1 and an overdue value of 0. A null right leaves both flags at
            // their earlier values.
            rightValid = (1 == userBookRight.getType()) && ((userBookRight.getIsOverdue() == 0));
            giftValid = userBookRight.isGiftRightValid();
            if (getView() != null) {
                getView().setGiftedBook(giftValid);
            }
        }

        // The result is looked up by chapter serial in markChapterPurchased.
        SparseBooleanArray sparseArray = UserRightHelper.checkHasOrdered(userBookRight, chapterArrayFromDb,
                true);
        for (ChapterInfo chapterInfo : chapterArrayFromDb) {
            markChapterPurchased(chapterInfo, sparseArray);
        }

        TrialChapterUtil.checkTrialMsg(false, bookRights, bookInfo, false);
    }

    private void markChapterPurchased(ChapterInfo chapterInfo, SparseBooleanArray sparseArray) {
        // Only paid chapters (pay type 1) are changed; free chapters keep their purchase flag.
        if (chapterInfo == null || chapterInfo.getChapterPayType() != 1) {
            return;
        }
        // SparseBooleanArray.get returns false for a serial it does not hold, so such a chapter is
        // marked not purchased.
        boolean isPurchase = sparseArray.get(chapterInfo.getChapterSerial());
        chapterInfo.setPurchase(isPurchase);
        if (isPurchase) {
            // purchasedCount is only ever increased here and is set to zero only in
            // checkRightAndDownload's not-logged-in branch; canDownloadChapter tests it for
            // off-shelf books.
            purchasedCount++;
        }
    }

    /**
     * 页面销毁时移除UI任务并取消目录处理任务
     */
    @Override
    public void onDestroy() {
        // A null token removes every callback and message, so a queued UiRunnable cannot reach the
        // view after destruction.
        handler.removeCallbacksAndMessages(null);
        // The field is read into a local, cancelled and then cleared, so a second onDestroy does
        // nothing.
        Cancelable3 task = downloadTask;
        if (task != null) {
            task.cancel();
            downloadTask = null;
        }
    }

    /**
     * 查询数据
     * @param dataListTreeList 数据层树
     */
    public void queryData(List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataListTreeList) {
        if (getView() != null) {
            // Group download flags are recomputed before the view gets the trees; nothing happens
            // when the view is gone.
            FormatUtils.setGroupItemIsAllDownload(dataListTreeList);
            getView().updateData(dataListTreeList);
        }
    }

    /**
     * 补充章节条目的书籍信息
     * @param chapterDetails 章节详情类
     */
    private void fillChapterInfo(DownloadBookItem chapterDetails) {
        // With null params the item keeps its current book fields.
        if (params == null) {
            return;
        }
        chapterDetails.setArtist(params.getArtist());
        chapterDetails.setBookName(params.getBookName());
        Picture bookCoverInfo = params.getPicture();
        chapterDetails.setStationTag(PictureUtils.getPosterUrl(bookCoverInfo, false, false, false));
        // The shape is 1 for a vertical poster and 0 for any other shape.
        chapterDetails.setPictureShape(PictureUtils.getPosterPic(bookCoverInfo, false, false).getShapes()
                == PictureInfo.Shapes.VERTICAL ? 1 : 0);
        chapterDetails.setAuthor(params.getAuthors());
        chapterDetails.setLecture(params.getBroadcastors());
        chapterDetails.setBookType(params.getBookType());
        chapterDetails.setSpId(params.getSpId());
        chapterDetails.setSpBookId(params.getSpBookId());
        chapterDetails.setPackageId(params.getPackageId());
        chapterDetails.setTotalEpisodes(params.getTotalEpisodes());
        // Children lock and book info are copied only when bookInfo exists.
        if (bookInfo != null) {
            chapterDetails.setChildrenLock(bookInfo.getChildrenLock());
            chapterDetails.setBookInfo(bookInfo);
        }
    }

    /**
     *设置章节购买状态
     * @param chapterDetails 章节详情类
     */
    private void setChapterPurchaseStatus(DownloadBookItem chapterDetails) {
        Logger.i(TAG, "setChapterPurchaseStatus");
        // Both early returns leave the item's chapter and book purchase status unset.
        if (params == null) {
            Logger.e(TAG, "setChapterPurchaseStatus bookParams is null");
            return;
        }

        ChapterInfo chapterInfo = chapterDetails.getChapterInfo();
        if (chapterInfo == null) {
            Logger.e(TAG, "setChapterPurchaseStatus chapterInfo is null");
            return;
        }

        setBookPurchaseStatus(chapterDetails);

        // Without a stored right the type reads as 0, so the purchased branch below cannot match.
        int type = userBookRight != null ? userBookRight.getType() : 0;
        Logger.i(TAG, "setChapterPurchaseStatus type:" + type);

        int downStatue;
        // The first matching case wins, in this order: free chapter, valid right, purchased
        // chapter under a type 2 right, VIP free, limit free, then the pass flag. Example: a paid
        // purchased chapter with type 2 and vipFree set gets 1, not 7.
        if (chapterInfo.getChapterPayType() == 0) {
            downStatue = 3;
        } else if (rightValid) {
            // Only a gift right supplies an expire time; otherwise the expire time is set to null.
            boolean isGift = userBookRight != null && userBookRight.isGiftRight();
            downStatue = isGift ? 8 : 1;
            String endTime = isGift ? userBookRight.getEndTime() : null;
            chapterDetails.setExpireTime(endTime);
        } else if (type == 2 && chapterInfo.getChapterPayType() == 1
                && chapterInfo.isPurchase()) {
            downStatue = 1;
        } else if (vipFree) {
            downStatue = 7;
            // The expire time comes from the user's VIP right for this book.
            String endTime = UserVipUtils.getUserVipRightForBook(bookInfo).getEndTime();
            chapterDetails.setExpireTime(endTime);
        } else if (limitFree) {
            downStatue = 2;
        } else {
            // With no right or free status, the pass flag chooses between the last two codes.
            downStatue = PassFlagManager.getInstance().isFlagPass() ? 6 : 4;
        }
        chapterDetails.setChapterPurchaseStatus(downStatue);
    }

    private void setBookPurchaseStatus(DownloadBookItem chapterDetails) {
        // The helper receives the stored right, which is null when none was fetched.
        int productType = UserRightHelper.getBookPurchaseStatus(userBookRight);
        chapterDetails.setBookPurchaseStatus(productType);
        // The right's end time is copied only for status 8.
        if (productType == 8) {
            chapterDetails.setUserBookRightEndTime(userBookRight.getEndTime());
        }
    }

    /**
     * 判断是否是漫画类型
     * @return 是否为漫画
     */
    private boolean isComicType() {
        if (bookInfo == null) {
            Logger.e(TAG, "isComicType bookInfo is null");
            return false;
        }
        // A book counts as comic only when its template equals the cartoon-detail template type; a
        // null bookInfo gives false.
        return StringUtils.isEqual(BookBriefInfo.TemplateType.CARTOON_DETAIL.getTemplateType(),
                bookInfo.getTemplate());
    }

    /**
     * 添加至书架
     */
    public void addToBookShelf() {
        Logger.i(TAG, "addToBookShelf");
        AddBookshelfCallback bookshelfCallback = new AddBookshelfCallback(bookInfo);
        // bookInfo is passed on even when null; unlike addToCloudBookshelf, nothing checks it
        // here.
        BookshelfUtil.addBookShelf(bookInfo, true, true, bookshelfCallback, null);
    }

    /**
     * 添加至云书架
     */
    public void addToCloudBookshelf() {
        Logger.i(TAG, "addToCloudBookshelf");
        if (bookInfo == null) {
            Logger.e(TAG, "addToCloudBookshelf bookInfo is null");
            return;
        }

        Bookshelf cloudBookshelf = new Bookshelf();
        cloudBookshelf.setContentName(bookInfo.getBookName());
        cloudBookshelf.setCategory(bookInfo.getBookType());
        // One record is uploaded for this book, with the order flag set to 1.
        cloudBookshelf.setIsOrder(1);
        cloudBookshelf.setContentId(bookInfo.getBookId());
        ICloudBookshelfService iCloudBookshelfService = ComponentManager.getService(ICloudBookshelfService.class);
        // Without the cloud bookshelf service the upload is skipped after logging.
        if (iCloudBookshelfService == null) {
            Logger.e(TAG, "uploadCloudBookshelf iCloudBookshelfService is null");
            return;
        }

        List<Bookshelf> bookshelves = new ArrayList<>();
        bookshelves.add(cloudBookshelf);
        iCloudBookshelfService.uploadBookShelf(bookshelves, true, new UploadBookshelfCallback());
    }
}
