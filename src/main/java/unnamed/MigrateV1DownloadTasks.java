/*
 * Migrates old download records into the new chapter store as a chain of asynchronous stages that
 * share the static pendingDownloads map. run exits if the stored flag says the migration is done.
 * Otherwise it loads every old record as a map key, subscribes to two completion actions and
 * submits the album-id conversion task. Each completion event prunes the map and either ends early
 * or starts the next stage. The last stage inserts the filled chapters and then tags the old
 * records, and release() unsubscribes and clears the map on every ending except the empty-query
 * and query-failure paths in run.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbBean;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbCallback;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownload;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownloadDBManger;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownloadHistory;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.reader.utils.base.CollectionUtils;

public class MigrateV1DownloadTasks implements EventListener6, Migratable, Runnable {
    private static final String TAG = "ListenSDK_MigrateV1DownloadTasks";
    private static final String SP_USER = "user_sp";
    private static final String SP_KEY_MIGRATED_QTSDK_DOWNLOAD_TASKS = "migrate_qtsdk_download_tasks";
    /**
     * Chapter files live at this directory plus the chapter id; for chapter id "c1" the path is
     * DOWNLOAD_DIR + "HwRead/c1".
     */
    public static final String chapterFileDir = HrFileUtils.DOWNLOAD_DIR + "HwRead/";
    /**
     * One map for all instances, in query order: keys are old download records and values are the
     * chapters built for them during conversion.
     */
    public volatile static LinkedHashMap<QtTbDownload, DownLoadChapter> pendingDownloads = new LinkedHashMap<>();

    /**
     * Returns the live shared map itself, the same object pendingDownloadsMap returns.
     */
    public static LinkedHashMap<QtTbDownload, DownLoadChapter> getPendingDownloads() {
        return pendingDownloads;
    }
    /**
     * Passed to every MigrateHelper call together with the map.
     */
    public volatile AtomicBoolean running = new AtomicBoolean(false);
    public volatile ActionRegistry eventSubscriber;

    /** Default constructor */
    public MigrateV1DownloadTasks() {
        // Created with this object as the listener, but actions are only added and registered on
        // run's non-empty path.
        this.eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
    }


    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        String receivedAction = eventMessage.getAction();
        AppLog2.i(TAG, "onEventMessageReceive : " + receivedAction);
        // The action must match, character for character, the string run added, including the
        // migration type suffix.
        if (("convert_albumIds_complete:" + MigrateHelper.MigrationType.DOWNLOAD_TASK).equals(receivedAction)) {
            MigrateHelper.removeEmptyAlbums(pendingDownloads, running);
            ///< skip migration if there is no more remaining.
            if (pendingDownloads.isEmpty()) {
                AppLog2.i(TAG, "ConvertQtAlbumIds return empty");
                MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, false, running);
                release();
                return;
            }
            AppLog2.i(TAG, "after clear AlbumId result size: " + pendingDownloads.size());
            // The audio-id stage starts only when at least one entry survives the album pruning.
            ThreadPoolUtil.submit(new ConvertQtAudioIdsTask(MigrateHelper.MigrationType.DOWNLOAD_TASK));
        } else if (("convert_audioIds_complete:" + MigrateHelper.MigrationType.DOWNLOAD_TASK).equals(receivedAction)) {
            MigrateHelper.removeEmptyChapters(pendingDownloads, running);
            ///< skip migration if there is no more remaining.
            if (pendingDownloads.isEmpty()) {
                AppLog2.i(TAG, "ConvertQtAudioIds return empty");
                MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, false, running);
                release();
                return;
            }
            AppLog2.i(TAG, "after clear AudioId result size: " + pendingDownloads.size());
            ///< start storing chapters
            ChapterDBManager.getInstance().insertList(new ArrayList<>(pendingDownloads.values()), new DatabaseCallback2() {
                @Override
                public void onDatabaseSuccess(OperationData operationData) {
                    AppLog2.i(TAG, "ChapterDBManager insertList onDatabaseSuccess");
                    // On success the migration is marked done, and then the old records are
                    // tagged. markMigratedTasks releases once its own update finishes.
                    MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, true, running);
                    MigrateV1DownloadTasks.this.markMigratedTasks();
                }

                @Override
                public void onDatabaseFailure(String errorInfo) {
                    AppLog2.e(TAG, "ChapterDBManager insertList onDatabaseFailure: " + errorInfo);
                    MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, false, running);
                    MigrateV1DownloadTasks.this.release();
                }
            });
        } else {
            ///< this branch will not happen
            AppLog2.w(TAG, "this branch will not happen");
            // An unexpected action only unsubscribes; the shared map is left as it is.
            eventSubscriber.unregister();
        }
    }

    @Override
    public void run() {
        // A stored true flag skips the whole migration, so it runs at most until marking succeeds.
        if (SpUtils.getBoolean(SP_USER, SP_KEY_MIGRATED_QTSDK_DOWNLOAD_TASKS)) {
            AppLog2.i(TAG, "already migrated QTSdk download tasks.");
            return;
        }
        AppLog2.i(TAG, "start MigrateV1DownloadTasks...");
        try {
            QtTbDownloadDBManger.getInstance().queryAll(new QtDbCallback<QtTbDownload>() {
                @Override
                public void onSuccess(List<QtTbDownload> list) {
                    AppLog2.i(TAG, "QtTbDownloadDBManger queryAll onSuccess : " + list.size());
                    if (CollectionUtils.isEmpty(list)) {
                        AppLog2.i(TAG, "MigrateV1DownloadTasks, no record to migrate.");
                        // No records is treated as a finished migration, and no subscription is
                        // made.
                        MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, true, running);
                        return;
                    }
                    MigrateHelper.putKeys(pendingDownloadsMap(), list);
                    // Both actions are added and the subscriber registered before the album task
                    // is submitted.
                    MigrateV1DownloadTasks.this.eventSubscriber.addAction("convert_albumIds_complete:" + MigrateHelper.MigrationType.DOWNLOAD_TASK);
                    MigrateV1DownloadTasks.this.eventSubscriber.addAction("convert_audioIds_complete:" + MigrateHelper.MigrationType.DOWNLOAD_TASK);
                    MigrateV1DownloadTasks.this.eventSubscriber.register();
                    ThreadPoolUtil.submit(new ConvertQtAlbumIdsTask(MigrateHelper.MigrationType.DOWNLOAD_TASK));
                }

                @Override
                public void onFailure(String failMsg) {
                    AppLog2.e(TAG, "QtTbDownloadDBManger queryAll : " + failMsg);
                    // A failed query is also marked with true, just like an empty result.
                    MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, true, running);
                }
            });
        } catch(Exception e) {
            // A thrown exception is marked with false instead, as are the later stage failures.
            AppLog2.e(TAG, "MigrateV1PlayHistory : " + e);
            MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOAD_TASK, false, running);
        }
        AppLog2.i(TAG, "end MigrateV1DownloadTasks...");
    }

    /**
     * Copies chapter data onto an existing bean. The chapter id serves as the id, the file name
     * and the path suffix, and the index serves as both index and serial. migrationType picks the
     * cast, so it must match qtDbBean's real class or the cast throws ClassCastException. Download
     * tasks get status 0 and history records get status 2.
     */
    public static <K extends QtDbBean> void fillChapter(K qtDbBean, ChapterInfo chapter, DownLoadChapter chapterBean, MigrateHelper.MigrationType migrationType) {///< this method will not check param
        chapterBean.setChapterId(chapter.getChapterId());
        chapterBean.setSpChapterId(String.valueOf(qtDbBean.getAudioId()));
        chapterBean.setChapterTitle(chapter.getChapterName());
        chapterBean.setChapterIndex(chapter.getChapterIndex());
        chapterBean.setChapterFileName(chapter.getChapterId());
        chapterBean.setChapterFilePath(chapterFileDir + chapter.getChapterId());
        chapterBean.setChapterDownloadSize(0L);
        chapterBean.setChapterSerial(chapter.getChapterIndex());
        chapterBean.setBookType("2");
        if (migrationType == MigrateHelper.MigrationType.DOWNLOAD_TASK) {///< 此时qtDbBean是下载任务
            QtTbDownload qtTbDownload = (QtTbDownload) qtDbBean;

            // A duration that cannot be parsed falls back to 0.
            chapterBean.setChapterTime(FloatUtils.parseLong(qtTbDownload.getPlayDuration(), 0L));
            chapterBean.setAlbumImgUri(qtTbDownload.getAlbumSmallImageUrl());
            chapterBean.setAlbumLecturer(qtTbDownload.getAlbumPodcasters());
            chapterBean.setChapterTotalSize(qtTbDownload.getAudioSize().longValue());

            chapterBean.setTotalServerSetSize(qtTbDownload.getProgramCount());
            chapterBean.setChapterStatue(0);
        } else {
            QtTbDownloadHistory playHistory = (QtTbDownloadHistory) qtDbBean;

            chapterBean.setChapterTime(FloatUtils.parseLong(playHistory.getPlayDuration(), 0L));
            chapterBean.setAlbumImgUri(playHistory.getAlbumSmallImageUrl());
            chapterBean.setAlbumLecturer(playHistory.getAlbumPodcasters());
            chapterBean.setChapterTotalSize(playHistory.getAudioSize().longValue());

            chapterBean.setTotalServerSetSize(playHistory.getProgramCount());
            chapterBean.setChapterStatue(2);
        }
    }

    /**
     * Replaces every value in the map with a fresh DownLoadChapter. Setting values while iterating
     * the entry set is allowed because it adds or removes no keys. A missing mapping from Map.get
     * leaves the new album id null, and the old id is kept as the source book id.
     */
    public static <K extends QtDbBean> void fillAlbumInfo(LinkedHashMap<K, DownLoadChapter> chapterMap, Map<String, String> idMapping, MigrateHelper.MigrationType migrationType) {
        for (Map.Entry<K, DownLoadChapter> entry : chapterMap.entrySet()) {
            K qtDbBean = entry.getKey();
            String oldAlbumId = String.valueOf(qtDbBean.getAlbumId());
            String newAlbumId = idMapping.get(oldAlbumId);
            DownLoadChapter value = new DownLoadChapter();
            value.setSpId(SP_ID);
            value.setAlbumId(newAlbumId);
            value.setSpBookId(oldAlbumId);
            // Every migrated chapter starts with task id -1.
            value.setChapterTaskId(-1L);
            if (migrationType == MigrateHelper.MigrationType.DOWNLOAD_TASK) {///< qtDbBean is download task
                value.setAlbumName(((QtTbDownload) qtDbBean).getAlbumName());
            } else {
                value.setAlbumName(((QtTbDownloadHistory) qtDbBean).getAlbumName());
            }
            entry.setValue(value);
        }
    }

    /**
     * Each key gets user id "Migrated##" in memory first, then the whole key set is written back.
     * release runs whether the update succeeds or fails.
     */
    private void markMigratedTasks() {
        for (QtTbDownload download : pendingDownloads.keySet()) {
            download.setUserId("Migrated##");
        }
        QtTbDownloadDBManger.getInstance().updateMigratedTasks(new ArrayList<>(pendingDownloads.keySet()), new QtDbCallback<QtTbDownload>() {
            @Override
            public void onSuccess(List<QtTbDownload> list) {
                AppLog2.i(TAG, "updateMigratedAlbums onSuccess");
                MigrateV1DownloadTasks.this.release();
            }

            @Override
            public void onFailure(String errorCode) {
                AppLog2.e(TAG, "updateMigratedAlbums onFailure, errorCode: " + errorCode);
                MigrateV1DownloadTasks.this.release();
            }
        });
    }

    public static LinkedHashMap<QtTbDownload, DownLoadChapter> pendingDownloadsMap() {
        return pendingDownloads;
    }

    /**
     * Unsubscribes before clearing, so the shared map is empty once any ending path finishes.
     */
    private void release() {
        eventSubscriber.unregister();
        pendingDownloads.clear();
    }
}
