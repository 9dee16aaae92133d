/*
 * Null-tolerant helpers that release cursors, databases, streams and HTTP connections. Each
 * overload logs a failure instead of throwing it, so callers can use them in finally blocks
 * without nested try blocks.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * function : 关闭流工具类
 */
public final class CloseUtils {
    public static final String TAG = "CloseUtils";
    /**
     * 关闭Cursor
     */
    public static void close(Cursor cursor) {
        // A null cursor is logged as an error and otherwise ignored; the other overloads return
        // silently on null.
        if (cursor == null) {
            AppLog2.e(TAG, "cursor is empty");
            return;
        }

        try {
            cursor.close();
        } catch (Exception e) {
            AppLog2.e(TAG, "close cursor has exception:", e);
        }
    }

    /**
     * 关闭数据库连接
     */
    public static void close(SQLiteDatabase closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception e) {
            AppLog2.e(TAG, e);
        }
    }

    /**
     * 关闭流工具类
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            // Both branches only log, so no close failure ever reaches the caller.
            AppLog2.e(TAG, e);
        } catch (Exception e) {
            AppLog2.e(TAG, e);
        }
    }

    /**
     * 关闭http连接
     */
    public static void close(HttpURLConnection closeable) {
        if (closeable == null) {
            return;
        }

        try {
            // HTTP connections are released with disconnect, since HttpURLConnection has no close
            // method.
            closeable.disconnect();
        } catch (Exception e) {
            AppLog2.e(TAG, e);
        }
    }


}
