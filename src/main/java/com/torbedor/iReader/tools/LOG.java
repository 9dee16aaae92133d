package com.torbedor.iReader.tools;

import android.util.Log;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Logging of the reading core: upper-case methods take a tag, lower-case ones log under the
 * default tag. Timers measure the time between startTimer and endTimer of the same name;
 * log2File appends a line to the log file under PATH.getLogDir().
 */
public class LOG {
    public static final String TAG = "iReader";
    private static final String LOG_FILE_NAME = "ireader_log.txt";
    private static final Map<String, Long> sTimers = new HashMap<String, Long>();

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void W(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void V(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** True when the application is built debuggable (same check as APP.isDebug()). */
    public static boolean isDebuggable() {
        return APP.isDebug();
    }

    public static void startTimer(String name) {
        synchronized (sTimers) {
            sTimers.put(name, System.currentTimeMillis());
        }
    }

    /** Logs and returns the milliseconds since startTimer(name), or -1 when no timer was started. */
    public static long endTimer(String name) {
        Long start;
        synchronized (sTimers) {
            start = sTimers.remove(name);
        }
        if (start == null) {
            return -1;
        }
        long used = System.currentTimeMillis() - start;
        Log.d(TAG, name + " : " + used + "ms");
        return used;
    }

    public static void log2File(String msg) {
        Log.i(TAG, String.valueOf(msg));
        writeLine(msg);
    }

    public static void log2File(String url, Map<?, ?> params) {
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        log2File(sb.toString());
    }

    public static void HWlog2File(String msg) {
        log2File(msg);
    }

    private static synchronized void writeLine(String msg) {
        String dir;
        try {
            dir = PATH.getLogDir();
        } catch (Throwable t) {
            return;
        }
        if (dir == null) {
            return;
        }
        File file = new File(dir, LOG_FILE_NAME);
        FileWriter writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log2File: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
