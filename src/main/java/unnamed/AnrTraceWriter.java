/*
 * Keeps a bounded history of ANR evidence in one directory. It holds timestamped copies of a trace
 * file, plus a running messages file that is renamed to a timestamped name once it grows past a
 * size limit. setDirectory has to run before any writing: it sets the directory and messageFile,
 * reloads the names of earlier prefixed files oldest first, and restores the running file's size.
 * saveTraceFile copies traceSourcePath into a new trace file. writeAnrRecord appends a process
 * header and every thread's stack, then rotates. Both name lists are trimmed from the front, which
 * deletes the oldest files on disk.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnrTraceWriter {
    public static final String TAG = "TraceFileWriter";
    public static final String ANR_MESSAGES_NAME = "anrmessages";
    public static final String MESSAGES_FILE_PREFIX = ANR_MESSAGES_NAME + "_";
    public static final String MESSAGES_FILE_NAME = ANR_MESSAGES_NAME + ".txt";
    public static final String TRACES_FILE_PREFIX = "anrtraces_";
    public String traceSourcePath;
    /**
     * File names relative to directory, kept oldest first because trimList always drops index 0.
     */
    public List<String> traceFiles = new ArrayList<>();
    public List<String> messageFiles = new ArrayList<>();
    public long messageFileSize = 0;
    public long maxFileSize = 1024 * 1024;
    public int maxTraceFiles = 10;
    public int maxMessageFiles = 3;
    public File directory;
    public File messageFile;
    public final static String TXT_SUFFIX = ".txt";
    public void saveTraceFile() {
        // The yyyyMMddHHmmss stamp has a fixed width, so sorting names as strings also sorts them
        // by time, which loadExistingFiles depends on.
        String tracePath = TRACES_FILE_PREFIX + formatTime("yyyyMMddHHmmss") + TXT_SUFFIX;
        File traceFile = new File(directory, tracePath);
        FileUtils8.copyFile(traceSourcePath, traceFile.getPath());
        traceFiles.add(tracePath);
        // The name list is trimmed here and the dropped files are deleted from disk.
        trimList(traceFiles, maxTraceFiles);
    }

    public void setDirectory(File directory) {
        // Setting the same path again is a no-op, so the lists and size are not reloaded; the
        // argument must not be null.
        if (this.directory != null && directory.getAbsolutePath().equals(this.directory.getAbsolutePath())) {
            return;
        }
        this.directory = directory;
        loadExistingFiles(directory.list());
        // The running file has no underscore after the base name, so it never matches
        // MESSAGES_FILE_PREFIX and is never listed or trimmed.
        messageFile = new File(this.directory, MESSAGES_FILE_NAME);
        messageFileSize = 0;
        if (messageFile.exists()) {
            messageFileSize = messageFile.length();
        }
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxMessageFiles(int max) {
        maxMessageFiles = max;
    }

    public void setMaxTraceFiles(int max) {
        maxTraceFiles = max;
    }

    public void setTraceSourcePath(String traceSourcePath) {
        this.traceSourcePath = traceSourcePath;
    }

    public void writeAnrRecord(ActivityManager.ProcessErrorStateInfo crashInfo) {
        String sb = "\n\n============= pid " +
                crashInfo.pid + " at " +
                formatTime("yyyy-MM-dd HH:mm:ss") + " =============\n" +
                "Process: " + crashInfo.processName + "\n" +
                "Brief: " + crashInfo.shortMsg + "\n" +
                "Detail: " + crashInfo.longMsg;
        FileUtils8.appendToFile(messageFile, sb);
        FileUtils8.appendToFile(messageFile, dumpAllStacks());
        messageFileSize += sb.length();
        // Rotation is checked only after a whole record is written, so a file can end up larger
        // than maxFileSize by one record.
        rotateMessageFile();

    }

    /**
     * The main thread is dumped first and then skipped by identity in the loop; dumpThread reads
     * each stack again, so the arrays in the snapshot map go unused.
     */
    private String dumpAllStacks() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nStack:");

        Set<Map.Entry<Thread, StackTraceElement[]>> sets = Thread.getAllStackTraces().entrySet();
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        sb.append(dumpThread(mainThread));
        Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = sets.iterator();
        Map.Entry<Thread, StackTraceElement[]> elem;
        Thread thread;
        while (iterator.hasNext()) {
            elem = iterator.next();
            thread = elem.getKey();
            if (thread != mainThread) {
                String dump = dumpThread(thread);
                sb.append(dump);
            }
        }
        return sb.toString();
    }

    private String formatTime(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    private String dumpThread(Thread thread) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n------  thread: ");
        sb.append(thread.getName());
        sb.append("  ------ ");
        // Each frame becomes "line class method"; the line number is negative when it is unknown
        // or the frame is native.
        for (StackTraceElement element : thread.getStackTrace()) {
            sb.append("\n");
            sb.append(element.getLineNumber());
            sb.append(" ");
            sb.append(element.getClassName());
            sb.append(" ");
            sb.append(element.getMethodName());
        }
        return sb.toString();
    }

    private void rotateMessageFile() {
        if (messageFileSize > maxFileSize) {
            String newFileName = MESSAGES_FILE_PREFIX + formatTime("yyyyMMddHHmmss") + TXT_SUFFIX;
            // After the rename, messageFile points back at the base name, so the next append
            // starts a fresh file counted from zero.
            messageFile.renameTo(new File(directory, newFileName));
            messageFile = new File(directory, MESSAGES_FILE_NAME);
            messageFileSize = 0;
            messageFiles.add(newFileName);
            trimList(messageFiles, maxMessageFiles);
        }
    }

    /**
     * With max 3 and five names, the first two are removed and their files deleted; a max of 0 or
     * less empties the list.
     */
    private void trimList(List<String> list, int max) {
        while (list.size() > max) {
            new File(directory, list.remove(0)).delete();
        }
    }

    /**
     * A null or empty listing leaves both lists unchanged. Otherwise they are rebuilt from disk
     * and trimmed to the current limits, so setMaxTraceFiles and setMaxMessageFiles only apply at
     * load if called before setDirectory.
     */
    private void loadExistingFiles(String[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        traceFiles.clear();
        messageFiles.clear();
        for (String name : files) {
            if (name.startsWith(TRACES_FILE_PREFIX)) {
                traceFiles.add(name);
            }
            if (name.startsWith(MESSAGES_FILE_PREFIX)) {
                messageFiles.add(name);
            }
        }
        Collections.sort(traceFiles);
        Collections.sort(messageFiles);
        trimList(traceFiles, maxTraceFiles);
        trimList(messageFiles, maxMessageFiles);
    }
}
