/*
 * Static helpers that release a cursor, database, stream or HTTP connection without propagating
 * failure: each overload returns on null and logs any exception thrown while closing.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

public final class CloseUtils2 {
    public static final String TAG = "CloseUtils";

    public static void close(Cursor cursor) {
        if (cursor == null) {
            // Only the cursor overload logs a null argument; the others return silently.
            AppLog.error(TAG, "cursor is empty");
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            AppLog.error(TAG, "close cursor has exception:", e);
        }
    }

    public static void close(SQLiteDatabase database) {
        if (database == null) {
            return;
        }
        try {
            database.close();
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // IOException and other exceptions are caught separately but logged identically.
            closeable.close();
        } catch (IOException e) {
            AppLog.error(TAG, e);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public static void close(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        try {
            // A connection is released by disconnect, not close.
            connection.disconnect();
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }
}
