/*
 * Looks up the real chapter for each migrated Qt record by paging through its book's chapter list
 * asynchronously, then signals completion through MigrateHelper. run() starts one query per
 * pending record of the chosen migration type and blocks on a CountDownLatch sized from the loaded
 * beans. Each record's ChapterQueryCallback pages forward 1000 chapters at a time, retries failed
 * pages and, when the chapter is found, fills the record through the matching migrator. The latch
 * is counted down once per record on every ending path, and the completion action is posted
 * whether the wait succeeds, times out, is interrupted or fails.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbBean;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbAlbum;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownload;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownloadHistory;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 执行Qt数据库数据迁移时，对于从Qt迁移过来的，
 * 我们需要将原有的spChapterId转换为真实的chapterId，
 * 对于这些批量操作，开启子线程进行完成。
 */
public class ConvertQtAudioIdsTask implements Migratable, Runnable {

    /**
     * Selects both which pending map run() walks and which fill method handleChapterInfo calls, so
     * both switches must keep the same cases.
     */
    public MigrateHelper.MigrationType type;

    public ConvertQtAudioIdsTask(MigrateHelper.MigrationType type) {
        this.type = type;
    }

    @Override
    public void run() {
        AppLog2.info3("ListenSDK_ConvertQtAudioIds", "start ConvertQtAudioIds...  type = " + type);
        try {
            List<QtDbBean> beans = MigrateHelper.loadBeans(type);
            // The count comes from loadBeans(type), while the queries come from the migrator's
            // map; each record's callback counts down exactly once when it ends.
            CountDownLatch countDownLatch = new CountDownLatch(beans.size());

            // cr numbers the requests only for log tags, giving req#0, req#1 and so on in map
            // order.
            int cr = 0;
            switch (type) {
                case PLAY_HISTORY:
                    LinkedHashMap<QtTbAlbum, AggregationPlayHistory> historyMap = PlayHistoryMigrator.getHistoryMap();
                    for (Map.Entry<QtTbAlbum, AggregationPlayHistory> historyEntry : historyMap.entrySet()) {
                        AggregationPlayHistory history = historyEntry.getValue();
                        String bookId = history.getContentId();
                        // Every record starts at the first page with no errors recorded yet.
                        queryChapters(historyEntry.getKey(), bookId, 0, 0, "req#" + cr, countDownLatch);

                        cr++;
                    }
                    break;
                case DOWNLOAD_TASK:
                    Map<QtTbDownload, DownLoadChapter> pendingDownloads = MigrateV1DownloadTasks.getPendingDownloads();
                    for (Map.Entry<QtTbDownload, DownLoadChapter> pendingDownloadEntry : pendingDownloads.entrySet()) {
                        DownLoadChapter pendingDownload = pendingDownloadEntry.getValue();
                        String bookId = pendingDownload.getAlbumId();
                        queryChapters(pendingDownloadEntry.getKey(), bookId, 0, 0, "req#" + cr, countDownLatch);

                        cr++;
                    }
                    break;
                case DOWNLOADED_DATA:
                    Map<QtTbDownloadHistory, DownLoadChapter> pendingChapters = QtDownloadMigrator.getPendingChapters();
                    for (Map.Entry<QtTbDownloadHistory, DownLoadChapter> pendingChapterEntry : pendingChapters.entrySet()) {
                        DownLoadChapter pendingDownload = pendingChapterEntry.getValue();
                        String bookId = pendingDownload.getAlbumId();
                        queryChapters(pendingChapterEntry.getKey(), bookId, 0, 0, "req#" + cr, countDownLatch);

                        cr++;
                    }
                    break;
                default:
                    AppLog2.warn3("ListenSDK_ConvertQtAudioIds", "some exception happened if you see this log");
                    break;
            }

            // Allows ten seconds per bean, e.g. 5 beans wait at most 50 seconds; with zero beans
            // the latch starts at zero and await returns true immediately.
            if (countDownLatch.await(beans.size() * 10L, TimeUnit.SECONDS)) {
                AppLog2.info3("ListenSDK_ConvertQtAudioIds", "latch count down completed.");
            } else {
                AppLog2.warn3("ListenSDK_ConvertQtAudioIds", "latch.wait() timeout, convert task maybe not completed.");
            }
            // Posted on each of the three paths so whoever waits on this type always hears that it
            // finished, even after a timeout or an error.
            MigrateHelper.postAction("convert_audioIds_complete:" + type);
        } catch (InterruptedException e) {
            AppLog2.error5("ListenSDK_ConvertQtAudioIds", "InterruptedException, convert task maybe not completed.");
            MigrateHelper.postAction("convert_audioIds_complete:" + type);
        } catch (Exception e) {
            AppLog2.error3("ListenSDK_ConvertQtAudioIds", "convert task maybe not completed.", e);
            MigrateHelper.postAction("convert_audioIds_complete:" + type);
        }

        AppLog2.info3("ListenSDK_ConvertQtAudioIds", "end ConvertQtAudioIds...");
    }

    /**
     * Builds a fresh callback for each request so that the offset, error count and tag of one page
     * travel with that page's response.
     */
    private void queryChapters(QtDbBean qtDbBean, String bookId, int startOffset, int errorNum, String cr, CountDownLatch countDownLatch) {
        ChapterQueryCallback chapterQueryCallback = new ChapterQueryCallback(qtDbBean, bookId, startOffset, errorNum, cr, countDownLatch);

        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setOffset(startOffset);
        // The page size must match the offset + 1000 step in onComplete, otherwise pages would
        // overlap or skip chapters.
        event.setCount(1000);
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        event.setSpId(Migratable.SP_ID);

        BookChaptersRequest chaptersRequest = new BookChaptersRequest(chapterQueryCallback);
        chaptersRequest.getChapterInfoAsync(event, false);
    }

    /**
     * Inner class rather than static, because handleChapterInfo reads the enclosing task's type.
     */
    public class ChapterQueryCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {
        public QtDbBean bean;
        public String bookId;
        public int offset;
        /**
         * Carried into later pages as well, so three failures in total across all of a record's
         * pages end that record, not three per page.
         */
        public int errorCount;
        public String requestTag;
        public CountDownLatch latch;

        public ChapterQueryCallback(QtDbBean bean, String bookId, int offset, int errorCount, String requestTag, CountDownLatch latch) {
            this.bean = bean;
            this.bookId = bookId;
            this.offset = offset;
            this.errorCount = errorCount;
            this.requestTag = requestTag;
            this.latch = latch;
        }

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp response) {
            // The Qt audio id as a string is the key that findChapter matches against the returned
            // chapters.
            String spChapterId = String.valueOf(bean.getAudioId());
            AppLog2.info3("ListenSDK_ConvertQtAudioIds", requestTag + ", onComplete. bookId = " + bookId + ", spChapterId = " + spChapterId);
            List<ChapterInfo> chapters = response.getChapters();
            // An empty page ends the record without a match, even when earlier pages had chapters.
            if (CollectionUtils.isEmpty(chapters)) {
                AppLog2.warn3("ListenSDK_ConvertQtAudioIds", requestTag + ", getBookChapters return empty.");
                latch.countDown();
                return;
            }
            AppLog2.info3("ListenSDK_ConvertQtAudioIds", requestTag + ", getBookChapters return count = " + chapters.size());

            ChapterInfo chapterInfo = MigrateHelper.findChapter(chapters, spChapterId);
            if (chapterInfo != null) {
                AppLog2.info3("ListenSDK_ConvertQtAudioIds", requestTag + ", find chapterId = " + chapterInfo.getChapterId());

                handleChapterInfo(bean, chapterInfo, type);
            } else if (response.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.ordinal()) {
                // not on this page: query the next one, the latch is counted down there
                String nextTag = requestTag + "->nextPage#";
                // Offsets advance 0, 1000, 2000, and the tag grows, e.g.
                // req#3->nextPage#->nextPage# on the third page; the return skips the countDown
                // below because the next callback owns it.
                queryChapters(bean, bookId, offset + 1000, errorCount, nextTag, latch);
                return;
            } else {
                AppLog2.info3("ListenSDK_ConvertQtAudioIds", requestTag + ", can not find chapterId.");
            }
            // Reached both after filling a found chapter and when the last page has no match, so
            // each record counts down once.
            latch.countDown();
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errCode, String errMsg) {
            // Counts attempts: the first and second failures retry the same offset, and the third
            // counts the latch down and gives up.
            errorCount++;
            AppLog2.error5("ListenSDK_ConvertQtAudioIds", requestTag + ", getBookChapters onError times = " + errorCount
                    + ", error: " + errMsg);
            if (errorCount < 3) {
                queryChapters(bean, bookId, offset, errorCount, requestTag, latch);
            } else {
                latch.countDown();
            }
        }

        /**
         * Looks the record up again in the migrator's map using the same bean object that run()
         * used as the key, so the map must still hold that entry when the response arrives.
         */
        private void handleChapterInfo(QtDbBean bean, ChapterInfo chapterInfo, MigrateHelper.MigrationType type) {
            switch (type) {
                case PLAY_HISTORY:
                    LinkedHashMap<QtTbAlbum, AggregationPlayHistory> historyMap = PlayHistoryMigrator.getHistoryMap();
                    // The cast holds because PLAY_HISTORY queries are only started with keys of
                    // the history map, which are QtTbAlbum.
                    PlayHistoryMigrator.fillHistory((QtTbAlbum) bean, chapterInfo, historyMap.get(bean));
                    break;
                case DOWNLOAD_TASK:
                    LinkedHashMap<QtTbDownload, DownLoadChapter> pendingDownloads = MigrateV1DownloadTasks.getPendingDownloads();
                    MigrateV1DownloadTasks.fillChapter(bean, chapterInfo, pendingDownloads.get(bean), type);
                    break;
                case DOWNLOADED_DATA:
                    LinkedHashMap<QtTbDownloadHistory, DownLoadChapter> pendingChapters = QtDownloadMigrator.getPendingChapters();
                    MigrateV1DownloadTasks.fillChapter(bean, chapterInfo, pendingChapters.get(bean), type);
                    break;
                default:
                    AppLog2.warn3("ListenSDK_ConvertQtAudioIds", "this branch will not occur.");
                    break;
            }
        }
    }

}
