package unnamed;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the performance monitor: stream closing and writing, file deletion, the upload
 * result record, and the listeners of the fetched monitor configuration.
 */
public final class CollectionUtils3 {

    private static final String TAG = "ApmUtils";

    /**
     * Listeners of the monitor configuration; ConfigChangeDispatcher hands each new configuration
     * to all of them.
     */
    public static final List<JsonResultListener2> listeners = new CopyOnWriteArrayList<>();

    private CollectionUtils3() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Closes the stream; a failure is logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    /**
     * Closes the stream and ignores an IOException (IoUtils.closeQuietly).
     */
    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     *
     * @return whether it is gone
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Writes 4 bytes, high byte first.
     */
    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write((value >>> 24) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    /**
     * Writes 8 bytes, high byte first.
     */
    public static void writeLong(OutputStream out, long value) throws IOException {
        writeInt(out, (int) (value >>> 32));
        writeInt(out, (int) value);
    }

    /**
     * @return a copy of the upload answer (or an empty object) with the outcome added:
     *     "success", "errorCode" and, for a failure with an exception, "errorMsg"
     */
    public static JSONObject buildResultJson(boolean isSuccess, int errorCode, Exception e, JSONObject answer) {
        JSONObject result;
        try {
            result = answer == null ? new JSONObject() : new JSONObject(answer.toString());
            result.put("success", isSuccess);
            result.put("errorCode", errorCode);
            if (e != null) {
                result.put("errorMsg", String.valueOf(e.getMessage()));
            }
        } catch (JSONException ex) {
            result = new JSONObject();
        }
        return result;
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
