/*
 * Keeps an ANR log in an output directory. For each ANR, the process info and a dump of every
 * thread's stack are appended to a current messages file. Once that file's tracked size passes a
 * threshold, it is renamed to a timestamped history file. The system trace file can also be copied
 * to a timestamped traces file. prepareOutputDir must run first: it sets the directory and the
 * current file, and it rebuilds both history name lists from the directory listing, which are then
 * pruned from the oldest end.
 */
package com.huawei.anrsnap;

import android.app.ActivityManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TraceFileWriter {
    public static final String ANR_MSG_FILE_NAME_PREFIX = "anrmessages";

    public static final String ANR_MSG_HISTORY_FILE_NAME_PREFIX = "anrmessages_";

    public static final String ANR_TRACE_FILE_NAME_PREFIX = "anrtraces_";

    public static final String CURRENT_ANR_MSG_FILE_NAME = "anrmessages.txt";

    public static final String OUTPUT_FILE_NAME_SUFFIX = ".txt";

    public File currentAnrMsgFile;

    public long currentAnrMsgFileSize = 0;

    /**
     * Names are relative to outputDir and kept oldest first, because yyyyMMddHHmmss timestamps
     * sort lexicographically in time order, so index 0 is the oldest.
     */
    public List<String> historyMsgFileNames = new ArrayList<String>();

    public List<String> historyTracesFileNames = new ArrayList<String>();

    /**
     * This is 1 MiB; rotation happens only when the tracked size is strictly greater, so exactly
     * 1,048,576 does not switch.
     */
    public long maxAnrMsgFileSwitchSize = 1024 * 1024;

    public int maxMsgHistoryFileCount = 3;

    public int maxTracesHistoryFileCount = 10;

    public File outputDir;

    public String systemAnrTraceFilePath;

    /**
     * The main thread's stack comes first, then every other thread; the loop skips the main thread
     * so it is not dumped twice.
     */
    private String getAllThreadStackTrace() {
        StringBuilder stringBuilder = new StringBuilder("\nStack:");
        Map<Thread, StackTraceElement[]> allStackTrace = Thread.getAllStackTraces();
        Thread mainThread = Looper.getMainLooper().getThread();
        stringBuilder.append(getThreadStackTrace(mainThread));
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTrace.entrySet()) {
            Thread thread = entry.getKey();
            if (thread == mainThread) {
                continue;
            }
            stringBuilder.append(getThreadStackTrace(thread));
        }
        return stringBuilder.toString();
    }

    private String getCurrDate(String format) {
        return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis()));
    }

    private String getThreadStackTrace(Thread thread) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n------  thread: ").append(thread.getName()).append("  ------ ");
        StackTraceElement[] threadStackList = thread.getStackTrace();
        for (StackTraceElement stackLine : threadStackList) {
            stringBuilder.append("\n");
            // Each frame is written as line number, class name and method name, with no file name.
            stringBuilder.append(stackLine.getLineNumber()).append(" ").append(stackLine.getClassName());
            stringBuilder.append(" ").append(stackLine.getMethodName());
        }
        return stringBuilder.toString();
    }

    /**
     * Removes entries from the front and deletes each file until at most expectCount remain; e.g.
     * 12 names with a limit of 10 drop the two oldest. A name leaves the list whether or not
     * delete succeeds.
     */
    private void makeSureFileCount(List<String> fileNames, int expectCount) {
        while (fileNames.size() > expectCount) {
            String path = fileNames.get(0);
            File file = new File(this.outputDir, path);
            file.delete();
            fileNames.remove(0);
        }
    }

    private void prepareHistoryFile(String[] fileNames) {
        // An empty or unlistable directory leaves the existing lists untouched.
        if (fileNames == null || fileNames.length == 0) {
            return;
        }
        this.historyTracesFileNames.clear();
        this.historyMsgFileNames.clear();
        for (String fileName : fileNames) {
            if (fileName.startsWith(ANR_TRACE_FILE_NAME_PREFIX)) {
                this.historyTracesFileNames.add(fileName);
            } else if (fileName.startsWith(ANR_MSG_HISTORY_FILE_NAME_PREFIX)) {
                this.historyMsgFileNames.add(fileName);
            }
        }
        // Sorting puts the oldest names first, so the pruning below removes the oldest files
        // already on disk.
        Collections.sort(this.historyTracesFileNames);
        Collections.sort(this.historyMsgFileNames);
        makeSureFileCount(this.historyTracesFileNames, this.maxTracesHistoryFileCount);
        makeSureFileCount(this.historyMsgFileNames, this.maxMsgHistoryFileCount);
    }

    private void switchMsgFile() {
        if (this.currentAnrMsgFileSize > this.maxAnrMsgFileSwitchSize) {
            String destFileName = "anrmessages_" + getCurrDate("yyyyMMddHHmmss") + OUTPUT_FILE_NAME_SUFFIX;
            this.currentAnrMsgFile.renameTo(new File(this.outputDir, destFileName));
            this.currentAnrMsgFileSize = 0;
            // Only a new File handle is made here; the file itself is created on the next write.
            this.currentAnrMsgFile = new File(this.outputDir, CURRENT_ANR_MSG_FILE_NAME);
            this.historyMsgFileNames.add(destFileName);
            makeSureFileCount(this.historyMsgFileNames, this.maxMsgHistoryFileCount);
        }
    }

    public void copyTracesFile() {
        String destFileName = "anrtraces_" + getCurrDate("yyyyMMddHHmmss") + OUTPUT_FILE_NAME_SUFFIX;
        File outputTracesFile = new File(this.outputDir, destFileName);
        FileUtil.copyFile(new File(this.systemAnrTraceFilePath), outputTracesFile);
        this.historyTracesFileNames.add(destFileName);
        makeSureFileCount(this.historyTracesFileNames, this.maxTracesHistoryFileCount);
    }

    public void prepareOutputDir(File outDir) {
        // Reinitialises only when the directory is new or differs by absolute path, so repeated
        // calls with the same directory keep the in-memory lists and size.
        if (this.outputDir == null || !outDir.getAbsolutePath().equals(this.outputDir.getAbsolutePath())) {
            this.outputDir = outDir;
            if (!outDir.exists()) {
                this.outputDir.mkdirs();
            }
            String[] historyFileNames = this.outputDir.list();
            prepareHistoryFile(historyFileNames);
            this.currentAnrMsgFile = new File(this.outputDir, CURRENT_ANR_MSG_FILE_NAME);
            this.currentAnrMsgFileSize = 0;
            if (this.currentAnrMsgFile.exists()) {
                // Counting the existing file's length lets rotation account for content already
                // written there.
                this.currentAnrMsgFileSize = this.currentAnrMsgFile.length();
            }
        }
    }

    public void setMaxAnrMsgFileSwitchSize(long maxAnrMsgFileSwitchSize) {
        this.maxAnrMsgFileSwitchSize = maxAnrMsgFileSwitchSize;
    }

    public void setMaxMsgHistoryFileCount(int maxMsgHistoryFileCount) {
        this.maxMsgHistoryFileCount = maxMsgHistoryFileCount;
    }

    public void setMaxTracesHistoryFileCount(int maxTracesHistoryFileCount) {
        this.maxTracesHistoryFileCount = maxTracesHistoryFileCount;
    }

    public void setSystemAnrTraceFilePath(String filePath) {
        this.systemAnrTraceFilePath = filePath;
    }

    public void writeAnrMessageFile(ActivityManager.ProcessErrorStateInfo errorInfo) {
        StringBuilder anrMessage = new StringBuilder();
        anrMessage.append("\n\n============= pid ").append(errorInfo.pid).append(" at ");
        anrMessage.append(getCurrDate("yyyy-MM-dd HH:mm:ss")).append(" =============\n");
        anrMessage.append("Process: ").append(errorInfo.processName).append("\n");
        anrMessage.append("Brief: ").append(errorInfo.shortMsg).append("\n");
        anrMessage.append("Detail: ").append(errorInfo.longMsg);
        // Requires an earlier prepareOutputDir, otherwise currentAnrMsgFile is null; a failed
        // create is ignored and the append is still attempted.
        if (!this.currentAnrMsgFile.exists()) {
            try {
                this.currentAnrMsgFile.createNewFile();
            } catch (IOException exp) {
            }
        }
        String msg = anrMessage.toString();
        FileUtil.appendToFile(this.currentAnrMsgFile, msg);
        FileUtil.appendToFile(this.currentAnrMsgFile, getAllThreadStackTrace());
        // Only the header's character count is added to the tracked size; the stack dump appended
        // after it is not counted.
        this.currentAnrMsgFileSize = this.currentAnrMsgFileSize + msg.length();
        // Rotation is checked after the write, so the record that crosses the threshold ends up in
        // the renamed file.
        switchMsgFile();
    }
}
