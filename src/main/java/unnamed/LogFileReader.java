/*
 * Reads a process's log file into a JSONArray of lines, limited to the file's last 512000 bytes.
 * readLogFileDelayed first tries the path from a registered LogProvider when the process name
 * equals the configured log tag. If that path fails or does not apply, it asks LogFileManager for
 * a file chosen by process name and the configured dump count and level, optionally sleeping
 * before reading. readLogLines does the actual reading, and errors yield null.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;

import org.json.JSONArray;

public class LogFileReader {

    /**
     * Static and set through setProvider; it is read on each readLogFileDelayed call.
     */
    public static LogProvider provider;

    /**
     * @return JSONArray
     * @Title: readLogLines(String logFileName)
     * @Description: 读日志文件，传入文件路径，返回JSONArray
     */

    public static JSONArray readLogLines(String logFileName) {
        if (TextUtils.isEmpty(logFileName)) {
            return null;
        }

        // Returns null for an empty name and for any IOException, including a missing file.
        // Otherwise it returns an array, which is empty for an empty file.
        JSONArray logContents = null;
        BufferedReader br = null;
        String line = null;
        try {
            logContents = new JSONArray();
            // skip runs on the underlying stream before the BufferedReader's first read, so
            // reading starts at the skipped position.
            FileInputStream in = new FileInputStream(logFileName);
            br = new BufferedReader(new InputStreamReader(in));
            File file = new File(logFileName);
            // 只读取文件最后的 512000 个字节
            if (file.length() > 512000L) {
                // A 600000-byte file has 88000 bytes skipped. The first entry read may then
                // be a partial line.
                in.skip(file.length() - 512000L);
            }
            while ((line = br.readLine()) != null) {
                logContents.put(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            logContents = null;
        } finally {
            // Closing the reader also closes the wrapped FileInputStream.
            IoUtils2.closeQuietly(br);
        }

        return logContents;
    }

    /**
     * @return JSONArray
     * @Title readLogFileImmediately
     * @Description 读日志文件，传入进程名，返回JSONArray
     */
    public static JSONArray readLogFileImmediately(String processName) {
        return readLogFileDelayed(processName, 0);
    }

    /**
     * 读取进程对应的日志
     * <p>
     * 1. 如果设置了provider且进程名匹配，则读取provider提供的文件
     * 2. 否则读取进程对应的日志文件，读取前可等待指定时间
     *
     * @return 返回日志的JSONArray，出错时返回null
     */
    public static JSONArray readLogFileDelayed(String processName, long timeToWait) {
        // If the provider path throws anything, it is reported and the method falls through to the
        // LogFileManager file.
        if (provider != null && AppContextHolder2.getLogProcessTag().equals(processName)) {
            try {
                return readLogLines(provider.getLogFilePath());
            } catch (Throwable e) {
                ErrorReporter2.getReporter().report("NPTH_CATCH", e);
            }
        }

        int sizeLevel = AppContextHolder2.getLogConfig().getLogcatDumpCount();
        int fileLevel = AppContextHolder2.getLogConfig().getLogcatLevel();
        try {
            File file = LogFileManager.getLogFile(processName, sizeLevel, fileLevel);
            String logFilePath = file.getAbsolutePath();

            // A wait of zero, as readLogFileImmediately passes, reads at once. Negative values
            // also skip the sleep.
            if (timeToWait > 0) {
                SystemClock.sleep(timeToWait);
            }

            return readLogLines(logFilePath);
        } catch (Throwable e) {
            ErrorReporter2.getReporter().report("NPTH_CATCH", e);
        }

        return null;
    }

    public static void setProvider(LogProvider provider) {
        LogFileReader.provider = provider;
    }
}
