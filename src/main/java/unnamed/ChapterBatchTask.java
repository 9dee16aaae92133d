/*
 * Turns a book's full chapter list into download groups of 30 for a batch-download list, on a pool
 * thread. Set the book id with setBookId first, then call startTask to submit run. run reads the
 * local download records for that book and builds one group for each full 30 chapters, plus one
 * last partial group. It marks each item with its local status and hands the groups to the
 * listener. The groups are held in batches, which the listener receives as is.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 批量下载章节分组 后台处理任务
 */
public class ChapterBatchTask implements Runnable {
    private static final String TAG = "Content_HandleChaptersTask";

    /**
     * 每批下载章节数
     */
    private static final int BATCH_SIZE = 30;

    /**
     * Must be set with setBookId before run, since loadLocalChapters looks up local records by
     * this id.
     */
    public String bookId;

    /**
     * Maps a chapter id to its locally stored chapter. It starts empty, so if the download history
     * service is missing every lookup finds nothing.
     */
    public Map<String, BookChapter> localChaptersMap = new HashMap<>();

    /**
     * 批量下载列表项的 组
     */
    public List<ItemGroup2<ChapterGroup, DownloadBookItem>> batches = new ArrayList<>();

    /**
     * 章节总数
     */
    public int chapterCount;

    /**
     * The order of this list fixes the order of the groups; run uses its size and reads it by
     * index.
     */
    public List<ChapterInfo> chapters;

    public HandleSuccessListener listener;

    /**
     * 是否为漫画
     */
    public boolean isCartoon;

    /**
     * 构造器
     *
     * @param chapters    从网络获取的所有章节信息
     * @param chapterCount 章节总数
     * @param listener 处理完成后的回调监听
     * @param isCartoon 是否为漫画
     */
    public ChapterBatchTask(List<ChapterInfo> chapters, int chapterCount,
        HandleSuccessListener listener, boolean isCartoon) {
        // Only kept until run, which overwrites chapterCount with chapters.size().
        this.chapterCount = chapterCount;
        this.chapters = chapters;
        this.listener = listener;
        this.isCartoon = isCartoon;
    }

    /**
     * 创建多批章节
     *
     * @param batchNum 批次数量
     */
    private void buildBatches(int batchNum) {
        // 循环添加章节分组信息
        for (int i = 0; i < batchNum; i++) {
            ChapterGroup group = new ChapterGroup();
            // The title shows a 1-based range, so i = 1 gives 31 to 60; comics use a different
            // string resource.
            group.setTitle(isCartoon
                ? ResUtils.getString(AppContext2.getContext(), R.string.content_batch_download_cartoon_chapter_count,
                    i * BATCH_SIZE + 1, (i + 1) * BATCH_SIZE)
                : ResUtils.getString(AppContext2.getContext(), R.string.content_batch_download_charpter_count,
                    i * BATCH_SIZE + 1, (i + 1) * BATCH_SIZE));
            List<DownloadBookItem> list = new ArrayList<>();
            ItemGroup2<ChapterGroup, DownloadBookItem> groupInfo = new ItemGroup2<>(group, list);
            batches.add(groupInfo);

            // Reads exactly indices i*30 to i*30+29, so this loop only fits full groups; run
            // passes batchNum = size / 30 to keep every index in range.
            for (int j = i * BATCH_SIZE; j < (i + 1) * BATCH_SIZE; j++) {
                ChapterInfo chapterInfo = chapters.get(j);
                DownloadBookItem bookItem = new DownloadBookItem(chapterInfo);
                updateDownloadStatus(bookItem);
                list.add(bookItem);
            }
        }
    }

    /**
     * 更新 DownloadBookItem 的下载状态
     *
     * @param item 下载列表项
     */
    private void updateDownloadStatus(DownloadBookItem item) {
        if (item == null) {
            return;
        }
        ChapterInfo chapterInfo = item.getChapterInfo();
        LoadState statue = null;
        // A chapter with no local record keeps a null status and is not marked as added.
        BookChapter bookChapterLocal = localChaptersMap.get(chapterInfo.getChapterId());
        if (bookChapterLocal != null) {
            statue = bookChapterLocal.getStatue();
        }
        item.setDownLoadStatue(statue);
        // Only a known status other than INVALID counts as already added to downloads.
        if (statue != null && statue != LoadState.INVALID) {
            item.setHasAddDownLoad(true);
        }
        item.setDownLoadStatue(statue);
    }

    /**
     * 获取本地章节下载状态 Map
     */
    private void loadLocalChapters() {
        IDownLoadHistoryService iDownLoadHistoryService =
            ComponentManager.getService(IDownLoadHistoryService.class);
        if (iDownLoadHistoryService == null) {
            AppLog2.error5(TAG, "getLocalChaptersMap iDownLoadHistoryService is null");
            return;
        }
        // Replaces the empty default map with the service's map for this book.
        localChaptersMap = iDownLoadHistoryService.getLocalChaptersMap(bookId, false);
    }

    /**
     * 把剩余未成批的章节，组装为一批
     *
     * @param batchNum 批次数量
     * @param remainderNum 剩余数
     */
    private void addRemainderBatch(int batchNum, int remainderNum) {
        // 如果还有剩余的章节没被分组，创建最后一组
        if (remainderNum > 0) {
            // The last group's title ends at the real chapter count, not at a multiple of 30.
            ChapterGroup group = new ChapterGroup();
            group.setTitle(isCartoon ?
                    ResUtils.getString(AppContext2.getContext(),
                            R.string.content_batch_download_cartoon_chapter_count,
                            batchNum * BATCH_SIZE + 1, chapters.size())
                    : ResUtils.getString(AppContext2.getContext(),
                            R.string.content_batch_download_charpter_count,
                            batchNum * BATCH_SIZE + 1, chapters.size()));

            List<DownloadBookItem> list = new ArrayList<>();
            ItemGroup2<ChapterGroup, DownloadBookItem> groupInfo = new ItemGroup2<>(group, list);
            batches.add(groupInfo);

            // With 65 chapters, batchNum is 2 and the remainder is 5, so this loop covers indices
            // 60 to 64 and the title reads 61 to 65.
            for (int k = batchNum * BATCH_SIZE; k < chapters.size(); k++) {
                ChapterInfo chapterInfo = chapters.get(k);
                DownloadBookItem bookItem = new DownloadBookItem(chapterInfo);
                updateDownloadStatus(bookItem);
                list.add(bookItem);
            }
        }
    }

    @Override
    public void run() {
        // A null or empty list ends the task without calling the listener.
        if (CollectionUtils.isEmpty(chapters)) {
            AppLog2.warn3(TAG, "chapterArrayFromNet is null or size = 0");
            return;
        }

        // 65 chapters give 2 full groups with 5 left over; exactly 60 give 2 groups and 0 left, so
        // no extra group is made.
        chapterCount = chapters.size();
        // 将章节划分为 batchNum 组
        int batchNum = chapterCount / BATCH_SIZE;
        // 剩余未成组的章节个数
        int remainderNum = chapterCount % BATCH_SIZE;

        long startTime = System.currentTimeMillis();
        // Must run before the groups are built, because updateDownloadStatus reads
        // localChaptersMap.
        loadLocalChapters();
        AppLog2.info3(TAG, "handleChaptersTask localChaptersMap.size:" + localChaptersMap.size()
                + ",getLocalChaptersMap costTime:" + (System.currentTimeMillis() - startTime) + "ms");

        // Full groups come first and the remainder last, so the groups stay in chapter order.
        buildBatches(batchNum);
        addRemainderBatch(batchNum, remainderNum);

        // Without a listener the groups are built but never delivered.
        if (null != listener) {
            listener.onHandleSuccess(batches);
        }
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 提交任务执行
     */
    public Cancelable3 startTask() {
        return ThreadPoolUtil.emergencySubmit(this);
    }
}
