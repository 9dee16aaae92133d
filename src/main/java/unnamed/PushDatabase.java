package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.huawei.reader.common.database.keyvalue.ReaderKeyValue;
import com.huawei.reader.common.database.keyvalue.ReaderKeyValueDao;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Key-value store of the push messages (PushMsgUtils, PushMsgUtils2, AliPushServiceImpl): ReaderKeyValue rows in the
 * READER_KEY_VALUE table (ReaderKeyValueDao's schema). Work runs on the thread pool; query results come back on the
 * main thread.
 */
public final class PushDatabase {
    private static final String TAG = "ReaderCommon_PushDatabase";

    private static final String DB_NAME = "reader_key_value.db";

    private static final int DB_VERSION = 1;

    private static final String TABLE = ReaderKeyValueDao.TABLENAME;

    private static volatile PushDatabase instance;

    private final Helper helper;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told the rows found for a key, or why the read failed.
     */
    public interface DatabaseCallback {
        void onDatabaseSuccess(List<ReaderKeyValue> list);

        void onDatabaseFailure(String errorMsg);
    }

    private PushDatabase(Context context) {
        helper = new Helper(context);
    }

    public static PushDatabase getInstance() {
        if (instance == null) {
            synchronized (PushDatabase.class) {
                if (instance == null) {
                    instance = new PushDatabase(APP.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Reads the rows stored under key (at most one: the key is the primary key).
     */
    public void query(final String key, final DatabaseCallback callback) {
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                final List<ReaderKeyValue> result = new ArrayList<>();
                String error = null;
                Cursor cursor = null;
                try {
                    cursor = helper.getReadableDatabase().query(TABLE, null, "KEY = ?", new String[] {key}, null, null,
                        null);
                    while (cursor.moveToNext()) {
                        result.add(new ReaderKeyValue(cursor.getString(cursor.getColumnIndex("KEY")),
                            cursor.getString(cursor.getColumnIndex("VALUE")),
                            cursor.getString(cursor.getColumnIndex("VERSION")),
                            cursor.getString(cursor.getColumnIndex("LAST_UPDATE_TIME"))));
                    }
                } catch (Exception e) {
                    AppLog2.e(TAG, "query failed", e);
                    error = "query failed: " + e.getMessage();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                final String errorMsg = error;
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMsg != null) {
                            callback.onDatabaseFailure(errorMsg);
                        } else {
                            callback.onDatabaseSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the row, replacing one with the same key.
     */
    public void insertOrReplace(final ReaderKeyValue keyValue) {
        if (keyValue == null || keyValue.getKey() == null) {
            AppLog2.w(TAG, "insertOrReplace, keyValue or its key is null");
            return;
        }
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("KEY", keyValue.getKey());
                values.put("VALUE", keyValue.getValue());
                values.put("VERSION", keyValue.getVersion());
                values.put("LAST_UPDATE_TIME", keyValue.getLastUpdateTime());
                try {
                    helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    AppLog2.e(TAG, "insertOrReplace failed", e);
                }
            }
        });
    }

    /**
     * Removes the row stored under key.
     */
    public void delete(final String key) {
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    helper.getWritableDatabase().delete(TABLE, "KEY = ?", new String[] {key});
                } catch (Exception e) {
                    AppLog2.e(TAG, "delete failed", e);
                }
            }
        });
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ReaderKeyValueDao.createTable(new StandardDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
