package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.fileDownload.FileDownload;
import com.torbedor.iReader.fileDownload.FileDownloadTable;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Runs the file downloads of FileDownloadManager (fonts, skins, plugins, shelf books): waiting tasks
 * are started in priority order while fewer than {@link #MAX_RUNNING_COUNT} run, and every task is
 * kept in the TBFileDownload table so the manager's map gets it back after a restart. APK downloads
 * (type 6) are left to the manager, which has its own limit for them.
 */
public class DownloadScheduler {

    private static final String TAG = "DownloadScheduler";

    public static final int MAX_RUNNING_COUNT = 3;

    private static final int TYPE_APK = 6;

    private static final String DB_NAME = "TBFileDownload";

    private static final int DB_VERSION = 1;

    /** The manager's map (file path to task); the same instance, so its changes are seen here. */
    private Map<String, FileDownload> taskMap;

    private final List<FileDownload> queue = new ArrayList<>();

    private boolean quit;

    private SQLiteOpenHelper dbHelper;

    /** The table of the saved downloads, also used by BookDirMigrator's helper. */
    public static String createTableSQL() {
        return FileDownloadTable.getCreateTableSQL();
    }

    /** Takes the manager's map and puts the saved downloads into it, paused. */
    public synchronized void setTaskMap(Map<String, FileDownload> taskMap) {
        this.taskMap = taskMap;
        if (taskMap != null) {
            restoreTasks(taskMap);
        }
    }

    /** Queues task if it waits and starts waiting tasks while there is room. */
    public synchronized void addTask(FileDownload task) {
        if (task == null || quit) {
            return;
        }
        if (!queue.contains(task)) {
            queue.add(task);
        }
        schedule();
    }

    /** Drops the task of filePath from the queue and from the table. */
    public synchronized void removeTask(String filePath) {
        if (StringUtil.isEmptyNull(filePath)) {
            return;
        }
        for (int i = queue.size() - 1; i >= 0; i--) {
            FileDownload task = queue.get(i);
            if (filePath.equals(task.mFileProperty.getFilePath())) {
                queue.remove(i);
            }
        }
        try {
            getDb().delete(FileDownloadTable.TABLE_NAME, FileDownloadTable.FILE_PATH + "=?",
                    new String[]{filePath});
        } catch (Exception e) {
            LOG.e(e);
        }
        if (!quit) {
            schedule();
        }
    }

    /** Writes the task's row (inserted or replaced by file path). */
    public synchronized void saveTask(FileDownload task) {
        if (task == null || task.mFileProperty == null || task.mFileProperty.mDownload_INFO == null) {
            return;
        }
        DownloadProperty property = task.mFileProperty;
        DownloadInfo5 info = property.mDownload_INFO;
        ContentValues values = new ContentValues();
        values.put(FileDownloadTable.FILE_NAME, property.mFileName);
        values.put(FileDownloadTable.FILE_PATH, info.filePathName);
        values.put(FileDownloadTable.DOWNLOAD_URL, property.mDownloadURL);
        values.put(FileDownloadTable.FILE_TOTAL_SIZE, info.fileTotalSize);
        values.put(FileDownloadTable.FILE_CURR_SIZE, info.fileCurrSize);
        values.put(FileDownloadTable.DOWNLOAD_STATUS, info.downloadStatus);
        values.put(FileDownloadTable.VERSION, (int) property.mVersion);
        JSONObject json = property.toJSONObject();
        values.put(FileDownloadTable.EXT, json == null ? "" : json.toString());
        values.put(FileDownloadTable.CREATE_TIME, property.mStartDownloadTime);
        try {
            getDb().insertWithOnConflict(FileDownloadTable.TABLE_NAME, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /** Saves every task, pauses the running ones and stops scheduling. */
    public void quit() {
        List<FileDownload> tasks;
        synchronized (this) {
            quit = true;
            tasks = new ArrayList<>(queue);
            if (taskMap != null) {
                for (FileDownload task : taskMap.values()) {
                    if (!tasks.contains(task)) {
                        tasks.add(task);
                    }
                }
            }
            queue.clear();
        }
        for (FileDownload task : tasks) {
            if (task.mDownloadInfo != null && task.mDownloadInfo.downloadStatus == DownloadTask7.STATUS_RUN) {
                task.pause();
            }
            saveTask(task);
        }
        synchronized (this) {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        }
    }

    private void schedule() {
        int running = 0;
        List<FileDownload> waiting = new ArrayList<>();
        for (int i = queue.size() - 1; i >= 0; i--) {
            FileDownload task = queue.get(i);
            int status = task.mDownloadInfo == null ? DownloadTask7.STATUS_STOP : task.mDownloadInfo.downloadStatus;
            if (status == DownloadTask7.STATUS_RUN) {
                if (task.mFileProperty.mType != TYPE_APK) {
                    running++;
                }
            } else if (status == DownloadTask7.STATUS_WAIT) {
                if (task.mFileProperty.mType != TYPE_APK) {
                    waiting.add(task);
                }
            } else {
                // Finished, paused, failed or cancelled tasks leave the queue.
                queue.remove(i);
            }
        }
        Collections.sort(waiting);
        for (FileDownload task : waiting) {
            if (running >= MAX_RUNNING_COUNT) {
                break;
            }
            running++;
            task.start();
        }
    }

    private void restoreTasks(Map<String, FileDownload> map) {
        Cursor cursor = null;
        try {
            cursor = getDb().query(FileDownloadTable.TABLE_NAME, null, null, null, null, null,
                    FileDownloadTable.CREATE_TIME + " ASC");
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(FileDownloadTable.FILE_PATH));
                if (StringUtil.isEmptyNull(filePath) || map.containsKey(filePath)) {
                    continue;
                }
                DownloadProperty property = readProperty(cursor, filePath);
                if (property != null) {
                    map.put(filePath, new FileDownload(property));
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static DownloadProperty readProperty(Cursor cursor, String filePath) {
        String ext = cursor.getString(cursor.getColumnIndex(FileDownloadTable.EXT));
        JSONObject base = null;
        try {
            base = StringUtil.isEmptyNull(ext) ? null : new JSONObject(ext).optJSONObject(DownloadProperty.J_BASE);
        } catch (Exception e) {
            LOG.e(e);
        }
        String url = cursor.getString(cursor.getColumnIndex(FileDownloadTable.DOWNLOAD_URL));
        String fileName = cursor.getString(cursor.getColumnIndex(FileDownloadTable.FILE_NAME));
        int type = base == null ? DownloadProperty.PROPERTY_TYPE_OTHER
                : base.optInt(DownloadProperty.J_DOWNLOAD_FILETYPE, DownloadProperty.PROPERTY_TYPE_OTHER);
        DownloadProperty property = new DownloadProperty(type, filePath, url,
                base == null ? "" : base.optString(DownloadProperty.J_DOWNLOAD_ICON_URL, ""), fileName,
                base == null ? "" : base.optString(DownloadProperty.J_DOWNLOAD_SHOWSIZE, ""),
                base == null ? cursor.getInt(cursor.getColumnIndex(FileDownloadTable.VERSION))
                        : base.optDouble(DownloadProperty.J_DOWNLOAD_VER, 0),
                base == null ? fileName : base.optString(DownloadProperty.J_DOWNLOAD_SHOWNAME, fileName),
                base == null || base.optBoolean(DownloadProperty.J_DOWNLOAD_ISRANGE, true));
        if (base != null) {
            property.mShowStatus = base.optInt(DownloadProperty.J_DOWNLOAD_SHOW_STATUS, 1) == 1;
        }
        DownloadInfo5 info = property.mDownload_INFO;
        info.fileTotalSize = cursor.getInt(cursor.getColumnIndex(FileDownloadTable.FILE_TOTAL_SIZE));
        info.fileCurrSize = cursor.getInt(cursor.getColumnIndex(FileDownloadTable.FILE_CURR_SIZE));
        int status = cursor.getInt(cursor.getColumnIndex(FileDownloadTable.DOWNLOAD_STATUS));
        // A download that ran or waited when the app stopped comes back paused.
        if (status == DownloadTask7.STATUS_RUN || status == DownloadTask7.STATUS_WAIT) {
            status = DownloadTask7.STATUS_PAUSE;
        }
        info.downloadStatus = status;
        property.mStartDownloadTime = cursor.getLong(cursor.getColumnIndex(FileDownloadTable.CREATE_TIME));
        return property;
    }

    private SQLiteDatabase getDb() {
        if (dbHelper == null) {
            dbHelper = new SQLiteOpenHelper(IreaderApplication.getInstance(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(createTableSQL());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return dbHelper.getWritableDatabase();
    }
}
