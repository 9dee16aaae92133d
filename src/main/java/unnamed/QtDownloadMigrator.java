/*
 * Migrates downloaded audio records from the QT database into the client's chapter and album
 * download tables, moving and encrypting each audio file on the way. run reads every QT record,
 * seeds the shared pendingChapters map with them, registers for two completion events and starts
 * album id conversion. The album-id event starts audio id conversion, and the audio-id event sends
 * each remaining record to a pooled encryptFile call. Each record then goes through encryptFile,
 * insertChapter and updateAlbum, and leaves pendingChapters through removePending at its first
 * failure or on album success. MigrateHelper.markMigrated is called with the shared failed flag
 * once the map empties.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbCallback;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownloadHistory;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbDownloadHistoryDBManger;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.utils.store.FileExistsException;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * This migrator moves the downloaded audio book records of the QT SDK database
 * into the client download database and encrypts the files.
 *
 */
public class QtDownloadMigrator implements EventMessageListener, Migratable, Runnable {
    public static final String downloadDir = HrFileUtils.DOWNLOAD_DIR;

    /**
     * map between QT records and DownloadChapter; an entry is removed from the
     * LinkedHashMap once its task has finished
     */
    public static volatile LinkedHashMap<QtTbDownloadHistory, DownLoadChapter> pendingChapters = new LinkedHashMap<>();


    /**
     * Set by any failing step and never cleared here. It is passed to every
     * MigrateHelper.markMigrated call.
     */
    public volatile AtomicBoolean failed = new AtomicBoolean(false);

    /**
     * Albums created during the migration, AlbumId -> DownLoadAlbum.
     */
    public volatile Map<String, DownLoadAlbum> albumsById = new HashMap<String, DownLoadAlbum>();

    /**
     * Subscriber bound to this listener. Actions are added to it, and it is registered, only when
     * run finds records to migrate.
     */
    public volatile EventSubscriber eventSubscriber;

    public QtDownloadMigrator() {
        eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
    }

    /**
     * Mark the record as migrated
     *
     * @param tbDownloadHistory database record
     */
    private void markMigrated(QtTbDownloadHistory tbDownloadHistory) {
        // The QT record's user id is overwritten with a marker and saved; the callback only logs
        // the outcome.
        tbDownloadHistory.setUserId("Migrated##");
        QtTbDownloadHistoryDBManger.getInstance().updateMigratedRecord(tbDownloadHistory,
                new MigrationRecordCallback());
    }

    /**
     * Encrypt the file and process after that
     *
     * @param tbDownloadHistory source table
     * @param downloadChapter   target bean
     */
    @SuppressLint("NewApi")
    private void encryptFile(final QtTbDownloadHistory tbDownloadHistory, final DownLoadChapter downloadChapter) {
        AppLog2.i("ListenSDK_MigrateV1DownloadedData",
                "encrypt, " + "bookId=" + downloadChapter.getAlbumId() + ", ChapterId=" + downloadChapter.getChapterId());

        // Move file from old dir to target dir and encrypt the file
        String newFilePath = downloadDir + downloadChapter.getChapterFileName();
        // A fresh stream IV is generated for each file. The same encoded value is used for
        // encryption and is later saved on the chapter.
        String iv = SafeBase64.encodeToString(StreamKeyManager.genStreamIv(), 0);
        try {
            // Encryption works on the file at its new path, after the move away from the QT
            // location.
            HrFileUtils.moveFile(new File(tbDownloadHistory.getDownloadPath()), new File(newFilePath));
            FileEncryptUtils.encryptDownLoadFile(newFilePath, 2, 9031, iv);
        } catch (FileNotFoundException e) {
            AppLog2.e("ListenSDK_MigrateV1DownloadedData", "Source file does not exist");
            failed.set(true);
            removePending(tbDownloadHistory, true);
            return;
        } catch (FileExistsException e) {
            AppLog2.e("ListenSDK_MigrateV1DownloadedData", "Destination file already exists");
            failed.set(true);
            removePending(tbDownloadHistory, true);
            return;
        } catch (IOException | COMException e) {
            AppLog2.e("ListenSDK_MigrateV1DownloadedData", "encrypt file failed", e);
            failed.set(true);
            removePending(tbDownloadHistory, false);
            return;
        }

        downloadChapter.setStreamIv(iv);
        downloadChapter.setVersionCode(9031);
        // The QT record is marked migrated right after insertChapter returns, whatever the
        // insert's callback later reports.
        insertChapter(tbDownloadHistory, downloadChapter);
        markMigrated(tbDownloadHistory);
    }

    /**
     * Remove pair and finish the migration once no pair is left
     */
    private void removePending(QtTbDownloadHistory tbDownloadHistory, boolean preventDelte) {
        // Removal and the empty check share the map's lock, so the worker whose removal empties
        // the map is the one that calls markMigrated, with its own flag.
        synchronized (pendingChapters) {
            pendingChapters.remove(tbDownloadHistory);
            if (pendingChapters.isEmpty()) {
                MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOADED_DATA, preventDelte, failed);
            }
        }
    }

    /**
     * Insert chapter into DownloadChapter
     */
    private void insertChapter(final QtTbDownloadHistory tbDownloadHistory, final DownLoadChapter downloadChapter) {
        ChapterDBManager.getInstance().insertList(Collections.singletonList(downloadChapter),
                new DatabaseCallback2() {
                    @Override
                    public void onDatabaseFailure(String errorMsg) {
                        AppLog2.e("ListenSDK_MigrateV1DownloadedData",
                                "insertDownLoadChapterDB failed, " + errorMsg);
                        failed.set(true);
                        removePending(tbDownloadHistory, false);
                    }

                    @Override
                    public void onDatabaseSuccess(OperationData result) {
                        AppLog2.i("ListenSDK_MigrateV1DownloadedData", "insertDownLoadChapterDB succeed");
                        // Only a stored chapter goes on to its album. The record leaves the
                        // pending map from updateAlbum's callbacks.
                        updateAlbum(tbDownloadHistory, downloadChapter);
                    }
                });
    }

    /**
     * Insert or update album
     */
    private void updateAlbum(final QtTbDownloadHistory tbDownloadHistory, final DownLoadChapter downloadChapter) {
        final String bookId = downloadChapter.getAlbumId();
        DownLoadAlbum downloadAlbum;
        // Update album
        if (albumsById.keySet().contains(bookId)) {
            // albumsById caches the albums made in this run, so later chapters of the same book
            // add to that object. For example, an album with 2 chapters and 300 bytes plus a
            // 100-byte chapter becomes 3 chapters and 400 bytes.
            downloadAlbum = albumsById.get(bookId);
            downloadAlbum.setAlbumTotalSet(downloadAlbum.getAlbumTotalSet() + 1L);
            downloadAlbum.setAlbumTotalSize(downloadAlbum.getAlbumTotalSize() + downloadChapter.getChapterTotalSize());
        } else {
            // A new album. Create it
            downloadAlbum = new DownLoadAlbum();
            // A new album starts with one chapter and takes its name, cover, lecturer, author and
            // server total from this chapter.
            downloadAlbum.setAlbumId(bookId);
            downloadAlbum.setAlbumName(downloadChapter.getAlbumName());
            downloadAlbum.setAlbumImgUri(downloadChapter.getAlbumImgUri());
            downloadAlbum.setAlbumLecturer(downloadChapter.getAlbumLecturer());
            downloadAlbum.setAlbumTotalSet(1L);
            downloadAlbum.setAlbumTotalSize(downloadChapter.getChapterTotalSize());
            downloadAlbum.setTotalServerSetSize(downloadChapter.getTotalServerSetSize());
            downloadAlbum.setAlbumAuthor(downloadChapter.getAlbumAuthor());
            downloadAlbum.setUpdateTime(System.currentTimeMillis());
            albumsById.put(bookId, downloadAlbum);
        }
        AlbumDownloadDao.getInstance().insertOrUpdate(downloadAlbum, new DatabaseCallback2() {
            @Override
            public void onDatabaseFailure(String errorMsg) {
                AppLog2.e("ListenSDK_MigrateV1DownloadedData", "insertDownLoadAlbumDB failed: " + errorMsg);
                failed.set(true);
                removePending(tbDownloadHistory, false);
            }

            @Override
            public void onDatabaseSuccess(OperationData result) {
                AppLog2.i("ListenSDK_MigrateV1DownloadedData", "insertDownLoadAlbumDB succeed");
                // Album success is the normal end of a record's path, and it passes true as the
                // flag.
                removePending(tbDownloadHistory, true);
            }
        });

    }

    public static LinkedHashMap<QtTbDownloadHistory, DownLoadChapter> getPendingChapters() {
        return pendingChapters;
    }

    /**
     * Raw-typed view of the same map, handed to MigrateHelper.putKeys.
     */
    public static LinkedHashMap getPendingMap() {
        return pendingChapters;
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        AppLog2.i("ListenSDK_MigrateV1DownloadedData", "onEventMessageReceive : " + action);

        // After album id conversion, records that MigrateHelper finds empty are dropped. The
        // method then either finishes, or starts audio id conversion and returns with the
        // subscription still active for the next event.
        if (("convert_albumIds_complete:" + MigrateHelper.MigrationType.DOWNLOADED_DATA).equals(action)) {
            MigrateHelper.removeEmptyAlbums(pendingChapters, failed);
            if (pendingChapters.isEmpty()) {
                AppLog2.i("ListenSDK_MigrateV1DownloadedData", "ConvertQtAlbumIds return empty");
                MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOADED_DATA, false, failed);
            } else {
                AppLog2.i("ListenSDK_MigrateV1DownloadedData",
                        "after clear AlbumId result size: " + pendingChapters.size());
                ConvertQtAudioIdsTask convertQtAudioIdsTask = new ConvertQtAudioIdsTask(MigrateHelper.MigrationType.DOWNLOADED_DATA);
                ThreadPoolUtil.submit(convertQtAudioIdsTask);
                return;
            }
        } else if (("convert_audioIds_complete:" + MigrateHelper.MigrationType.DOWNLOADED_DATA).equals(action)) {
            // After audio id conversion, empty chapters are dropped. The method then either
            // finishes, or encrypts each remaining record on the pool.
            MigrateHelper.removeEmptyChapters(pendingChapters, failed);
            if (pendingChapters.isEmpty()) {
                AppLog2.i("ListenSDK_MigrateV1DownloadedData", "ConvertQtAudioIds return empty");
                MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOADED_DATA, false, failed);
                eventSubscriber.unregister();
                return;
            } else {
                AppLog2.i("ListenSDK_MigrateV1DownloadedData",
                        "after clear AudioId result size: " + pendingChapters.size());
                // Iterates over a copy because workers remove entries from pendingChapters while
                // this loop may still be running.
                for (final Map.Entry<QtTbDownloadHistory, DownLoadChapter> entry
                        : new LinkedHashMap<>(pendingChapters).entrySet()) {
                    ThreadPoolUtil.submit(new Runnable() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        public void run() {
                            encryptFile(entry.getKey(), entry.getValue());
                        }
                    });
                }
            }
        } else {
            // Any other action unregisters the subscriber and returns without touching the
            // migration.
            eventSubscriber.unregister();
            AppLog2.w("ListenSDK_MigrateV1DownloadedData", "this branch will not happen");
            return;
        }
        // Reached after the album branch finishes with an empty map and after the audio branch
        // submits its work, so in both cases the subscriber stops receiving completion events.
        eventSubscriber.unregister();
        return;
    }

    @Override
    public void run() {
        String message = "";
        Boolean isMigrated = SpUtils.getBoolean("user_sp", "migrate_qtsdk_downloaded_data");
        // When the flag is set, the query is skipped and the run only logs.
        if (isMigrated) {
            message = "already migrated QTSdk download audioBooks.";
        } else {
            AppLog2.i("ListenSDK_MigrateV1DownloadedData", "start MigrateV1DownloadedData...");
            try {
                // The query reports through callbacks. The rest of the migration continues from
                // onSuccess and the event listener, not from run.
                QtTbDownloadHistoryDBManger.getInstance().queryAll(new QtDbCallback<QtTbDownloadHistory>() {
                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog2.e("ListenSDK_MigrateV1DownloadedData",
                                "QtTbDownloadHistoryDBManger queryAll : " + errorMsg);
                        // A failed query ends the migration at once with true as the flag.
                        MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOADED_DATA, true, failed);
                    }

                    @Override
                    public void onSuccess(List<QtTbDownloadHistory> list) {
                        AppLog2.i("ListenSDK_MigrateV1DownloadedData",
                                "QtTbDownloadHistoryDBManger queryAll : " + list.size());
                        if (CollectionUtils.isEmpty(list)) {
                            AppLog2.i("ListenSDK_MigrateV1DownloadedData",
                                    "QtTbDownloadHistoryDBManger, no record to migrate.");
                            MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOADED_DATA, true, failed);
                        } else {
                            // Seeds pendingChapters with every record before the conversion task
                            // starts, so the event handlers work on the full set.
                            MigrateHelper.putKeys(getPendingMap(), list);
                            // Registration happens before the album task is submitted, so the
                            // subscriber is already listening before conversion can finish.
                            eventSubscriber.addAction("convert_albumIds_complete:" + MigrateHelper.MigrationType.DOWNLOADED_DATA);
                            eventSubscriber.addAction("convert_audioIds_complete:" + MigrateHelper.MigrationType.DOWNLOADED_DATA);
                            eventSubscriber.register();
                            ConvertQtAlbumIdsTask convertQtAlbumIdsTask = new ConvertQtAlbumIdsTask(
                                    MigrateHelper.MigrationType.DOWNLOADED_DATA);
                            ThreadPoolUtil.submit(convertQtAlbumIdsTask);
                        }
                    }
                });
            } catch (Exception ex) {
                AppLog2.e("ListenSDK_MigrateV1DownloadedData", "MigrateV1DownloadedData : " + ex);
                // An exception thrown by queryAll itself ends the migration with false as the
                // flag.
                MigrateHelper.markMigrated(MigrateHelper.MigrationType.DOWNLOADED_DATA, false, failed);
            }

            // This message is logged once queryAll returns, which may be before its callbacks have
            // run.
            message = "end MigrateV1DownloadedData...";
        }

        AppLog2.i("ListenSDK_MigrateV1DownloadedData", message);
    }

    /**
     * Callback for the update in markMigrated. It only logs, so a failed update changes neither
     * pendingChapters nor the failed flag.
     */
    public static class MigrationRecordCallback implements QtDbCallback<QtTbDownloadHistory> {
        public MigrationRecordCallback() {
        }

        @Override
        public void onFailure(String errorMsg) {
            AppLog2.e("ListenSDK_MigrateV1DownloadedData", "updateMigratedRecord onFailure: " + errorMsg);
        }

        @Override
        public void onSuccess(List<QtTbDownloadHistory> list) {
            AppLog2.i("ListenSDK_MigrateV1DownloadedData", "updateMigratedRecord onSuccess");
        }
    }

}
