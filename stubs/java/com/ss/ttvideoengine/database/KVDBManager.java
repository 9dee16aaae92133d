// Stand-in for the ByteDance TTVideoEngine class KVDBManager: a key-value store of text in an SQLite database of
// the given name (one table "kv", key and value), which the engine's key store keeps its keys in.
package com.ss.ttvideoengine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KVDBManager {
    private static final String TAG = "KVDBManager";
    private static final String TABLE = "kv";

    private SQLiteDatabase db;

    public KVDBManager(Context context, String dataBaseName) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dataBaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        try {
            db = helper.getWritableDatabase();
        } catch (RuntimeException e) {
            Log.e(TAG, "open " + dataBaseName + " failed", e);
        }
    }

    /** Whether the database could be opened (or created). */
    public boolean isCreateDBSuccess() {
        return db != null;
    }

    /** The value stored under the key, or null. */
    public String get(String key) {
        if (db == null || key == null) {
            return null;
        }
        try (Cursor cursor = db.query(TABLE, new String[] {"value"}, "key = ?", new String[] {key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Stores the value under the key, replacing an older one. */
    public boolean save(String key, String value) {
        if (db == null || key == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Deletes the key; true when a row was deleted. */
    public boolean remove(String key) {
        if (db == null || key == null) {
            return false;
        }
        return db.delete(TABLE, "key = ?", new String[] {key}) > 0;
    }
}
