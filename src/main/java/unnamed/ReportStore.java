package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The tags already reported (a crash domain each), with the time of their report, in the crash
 * monitor's report database.
 */
public class ReportStore {
    private static final String TABLE = "report_tags";

    private boolean tableReady;

    private void ensureTable(SQLiteDatabase db) {
        if (!tableReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (tag TEXT, timestamp INTEGER)");
            tableReady = true;
        }
    }

    public void save(SQLiteDatabase db, TimestampedTag tag) {
        if (db == null || tag == null || tag.tag == null) {
            return;
        }
        try {
            ensureTable(db);
            ContentValues values = new ContentValues();
            values.put("tag", tag.tag);
            values.put("timestamp", tag.timestamp);
            db.insert(TABLE, null, values);
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    public boolean contains(SQLiteDatabase db, String tag) {
        if (db == null || tag == null) {
            return false;
        }
        try {
            ensureTable(db);
            Cursor cursor = db.query(TABLE, new String[]{"tag"}, "tag = ?", new String[]{tag}, null, null, null, "1");
            try {
                return cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
            return false;
        }
    }
}
