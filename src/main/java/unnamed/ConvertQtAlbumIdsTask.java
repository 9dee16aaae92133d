/*
 * Converts the book IDs loaded for one migration type into album IDs by asking a book-map service
 * in batches of at most 100, then hands each returned map to the fill routine that matches the
 * type. run splits the bean list, starts one asynchronous request per batch, and then blocks on a
 * CountDownLatch whose count equals the number of batches. Each callback counts the latch down
 * once for its batch: after it fills results, after an empty answer, or after it gives up
 * retrying. run posts the same completion action whether every batch finished, the wait timed out
 * or an exception was thrown, so later steps go ahead with partial results.
 */
package unnamed;

import static unnamed.MigrateHelper.extractAlbumIds;
import static unnamed.MigrateHelper.loadBeans;

import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.reader.http.response.GetSPBookMapResp;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.MigrateHelper.MigrationType;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 将（从QTDB获得）书籍的独有ID转换为听书内容的AlbumId（注意结果并不能保证全都转换成功）
 */
public class ConvertQtAlbumIdsTask implements Migratable, Runnable {
    private static final String LOG_TAG_CONV = "ListenSDK_ConvertQtAlbumIds";

    /**
     * Batch size. For example, 250 IDs go out as three requests of 100, 100 and 50.
     */
    private static final int MAX_BOOK_IDS_QUERY_COUNT = 100;

    /**
     * Chooses which beans loadBeans returns, and which fill routine the inner callback runs, since
     * the callback reads this field through the enclosing instance.
     */
    public MigrationType type;

    public ConvertQtAlbumIdsTask(MigrationType type) {
        this.type = type;
    }

    @Override
    public void run() {
        Logger.i(LOG_TAG_CONV, "start ConvertQtAlbumIds...  type = " + type);
        try {
            List<QtDbBean> allList = loadBeans(type);
            int allSize = allList.size();
            // Ceiling division: 250 / 100 gives 2, and the remainder of 50 raises it to 3. An
            // empty list gives 0, so the latch starts at zero and await returns at once.
            int queryCount = allSize / MAX_BOOK_IDS_QUERY_COUNT;
            if (allSize % MAX_BOOK_IDS_QUERY_COUNT != 0) {
                queryCount++;
            }
            final CountDownLatch latch = new CountDownLatch(queryCount);
            // Covers every batch but the last. The last one is built below because its end is
            // allSize rather than a full multiple of 100.
            for (int i = 0; i < queryCount - 1; i++) {
                int from = i * MAX_BOOK_IDS_QUERY_COUNT;
                int to = (i + 1) * MAX_BOOK_IDS_QUERY_COUNT;
                List<QtDbBean> loadList = CollectionUtils.getSubList(allList, from, to);
                BookMapCallback callback = new BookMapCallback(latch, 0, "req#" + i);
                requestBookMap(extractAlbumIds(loadList), callback);
            }
            // last block
            if (queryCount > 0) {
                // With 250 beans, the last batch runs from 200 to 250.
                int from = (queryCount - 1) * MAX_BOOK_IDS_QUERY_COUNT;
                int to = allSize;
                List<QtDbBean> loadList = CollectionUtils.getSubList(allList, from, to);
                BookMapCallback callback = new BookMapCallback(latch, 0, "req#" + (queryCount - 1));
                requestBookMap(extractAlbumIds(loadList), callback);
            }

            // Allows 10 seconds per batch with a 30-second floor: 3 batches wait 30 s and 5
            // batches wait 50 s.
            long waitTime = queryCount * 10L;
            if (waitTime < 30L) {
                waitTime = 30L;
            }
            boolean completed = latch.await(waitTime, TimeUnit.SECONDS);
            if (completed) {
                Logger.i(LOG_TAG_CONV, "latch count down completed.");
            } else {
                Logger.w(LOG_TAG_CONV, "latch.wait() timeout, convert task maybe not completed.");
            }
            // 已经完全转化成功或者超时
            MigrateHelper.postAction("convert_albumIds_complete:" + type);
        } catch (InterruptedException ie) {
            Logger.e(LOG_TAG_CONV, "InterruptedException, convert task maybe not completed.");
            MigrateHelper.postAction("convert_albumIds_complete:" + type);
        } catch (Exception e) {
            Logger.e(LOG_TAG_CONV, "convert task maybe not completed.", e);
            MigrateHelper.postAction("convert_albumIds_complete:" + type);
        }
        Logger.i(LOG_TAG_CONV, "end ConvertQtAlbumIds...");
    }

    /**
     * Each batch gets one callback. A retry passes on the same latch, so the batch is counted down
     * only once, when its chain of attempts ends.
     */
    public class BookMapCallback implements InnerEventListener<GetSPBookMapEvent, GetSPBookMapResp> {
        public int retryCount;
        public CountDownLatch latch; // 表示本批次（最多100个）的处理是否完成
        public String tag;

        public BookMapCallback(CountDownLatch latch, int retryCount, String tag) {
            this.latch = latch;
            this.retryCount = retryCount;
            this.tag = tag;
        }

        @Override
        public void onComplete(GetSPBookMapEvent event, GetSPBookMapResp result) {
            // An empty map leaves nothing to fill, but the batch still has to release its latch
            // count, or run would wait until the timeout.
            Map<String, String> resultMap = result.getBookIdMap();
            if (CollectionUtils.isEmpty(resultMap)) {
                Logger.w(LOG_TAG_CONV, tag + ", GetSPBookMap return empty.");
                latch.countDown();
                return;
            } else {
                Logger.i(LOG_TAG_CONV, tag + ", GetSPBookMap return count = " + resultMap.size());
            }
            // The finally block counts the latch down even if a fill routine throws, so a failure
            // in one batch does not hold run until the timeout.
            try {
                switch (type) {
                    case PLAY_HISTORY:
                        PlayHistoryMigrator.fillContentIds(resultMap);
                        break;
                    case DOWNLOADED_DATA:
                        LinkedHashMap chapterMap = QtDownloadMigrator.getPendingChapters();
                        MigrateV1DownloadTasks.fillAlbumInfo(chapterMap, resultMap, type);
                        break;
                    case DOWNLOAD_TASK:
                        LinkedHashMap taskMap = MigrateV1DownloadTasks.getPendingDownloads();
                        MigrateV1DownloadTasks.fillAlbumInfo(taskMap, resultMap, type);
                        break;
                    default:
                        Logger.w(LOG_TAG_CONV, "this branch will not occur.");
                        break;
                }
            } finally {
                latch.countDown();
            }
        }

        @Override
        public void onError(GetSPBookMapEvent event, String errorCode, String errorMsg) {
            // retryCount starts at 0. The first and second errors (counts 1 and 2) each send a new
            // request, and the third error (count 3) gives up. A batch therefore makes at most
            // three requests.
            retryCount++;
            Logger.e(LOG_TAG_CONV, tag + ", GetSPBookMap onError times = " + retryCount + ", error: " + errorMsg);
            if (retryCount < 3) {
                // Resends the ID list taken from the failed event. The tag gets "->retry#" added
                // so log lines can be traced back to their batch.
                requestBookMap(event.getSpBookIds(), new BookMapCallback(latch, retryCount, tag + "->retry#"));
            } else {
                latch.countDown();
            }
        }
    }

    /**
     * Builds a book-map event for the given IDs and the SP_BOOK_ID constant, then sends it
     * asynchronously. The result or the error comes back through the callback.
     */
    private void requestBookMap(List<String> spBookIds, BookMapCallback callback) {
        GetSPBookMapEvent event = new GetSPBookMapEvent();
        event.setSpBookIds(spBookIds);
        event.setSpId(SP_BOOK_ID);
        new GetSpBookMapRequest2(callback).getSPBookMapAsync(event);
    }
}
