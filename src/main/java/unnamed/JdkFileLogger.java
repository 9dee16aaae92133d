/*
 * Writes log messages to rotating files through java.util.logging, moving each file write onto a
 * shared worker thread. A JdkFileLogger takes a LogConfig and gets the JDK Logger named by the
 * file pattern. reconfigure then attaches an AsyncFileHandler built from that config and records
 * it in the static HANDLERS map under the pattern, so a later reconfigure can find and close it.
 * logp maps an Android priority to a JDK Level and logs "[tag] msg". The handler posts each record
 * to WORKER, where FileHandler writes it through LogFormatter. Logging happens only while the
 * config is enabled and has a process index of zero or more.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hvi.ability.component.log.BaseLogger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class JdkFileLogger extends BaseLogger implements Logger3 {
    /**
     * Only DEBUG, INFO, WARN and ERROR are mapped. VERBOSE and ASSERT look up to null, and logp
     * drops them.
     */
    public static final SparseArray<Level> LEVEL_MAP = new SparseArray<>(4);
    /**
     * Shared by every instance and keyed by the raw file pattern, not the formatted file name. A
     * reconfigure in any instance with the same pattern closes the handler stored here before it
     * stores its own.
     */
    public static final Map<String, FileHandler> HANDLERS = new HashMap<>();
    /**
     * Not final, so publish and closeHandler read it into a local once. When it is null, they
     * write or close on the calling thread instead.
     */
    public static WorkerThreadHandler WORKER = WorkerPool.allocWorker("async-logger");

    public final LogConfig mConfig;
    public ErrorReporter errorListener;
    /**
     * Obtained by name from the JDK LogManager, so two instances with the same pattern share one
     * Logger and its handlers.
     */
    public Logger logger;

    static {
        LEVEL_MAP.put(Log.DEBUG, Level.FINE);
        LEVEL_MAP.put(Log.INFO, Level.INFO);
        LEVEL_MAP.put(Log.WARN, Level.WARNING);
        LEVEL_MAP.put(Log.ERROR, Level.SEVERE);
    }

    public static class LogFormatter extends Formatter {
        public static final String LINE_SEPARATOR =
                System.getProperty("line.separator");
        /**
         * Holds names only for the four levels that LEVEL_MAP produces. A record logged at any
         * other level has no entry here and prints its name as null.
         */
        public static final Map<Level,String> LEVEL_NAMES = new HashMap<>();
        static {
            LEVEL_NAMES.put(Level.FINE, "DEBUG");
            LEVEL_NAMES.put(Level.INFO, "INFO");
            LEVEL_NAMES.put(Level.WARNING, "WARN");
            LEVEL_NAMES.put(Level.SEVERE, "ERROR");
        }
        @Override
        public String format(LogRecord record) {
            // Builds "<timestamp> LEVEL: message" plus the platform line separator. For a WARN
            // call with tag "Net" and message "timeout" the line reads "<timestamp> WARN: [Net]
            // timeout". formatMessage returns the text unchanged because logp passes no
            // parameters.
            return TimeUtils3.formatTimeByUS(record.getMillis(), "yyyy-MM-dd HH:mm:ss.SSS") + " "
                    + LEVEL_NAMES.get(record.getLevel()) + ": "
                    + formatMessage(record) + LINE_SEPARATOR;
        }
    }

    public static class LogConfig {
        public static final int INVALID_PROCESS_INDEX = -1;

        public String pattern;
        /**
         * Stays at -1 until it is set, and any negative value keeps isActive false even when
         * enable is true.
         */
        public int processIndex = INVALID_PROCESS_INDEX;
        public boolean enable = false;
        public int maxFileSize;
        public int maxBackupIndex;
        public Level level;

        public String getFullFileNamePattern() {
            return pattern;
        }

        public String getFormatedFullFileName() {
            // MessageFormat replaces {0} with 0, so "logs/app{0}.log" becomes "logs/app0.log".
            // Single quotes and braces in the pattern are read as MessageFormat syntax.
            return MessageFormat.format(pattern, 0);
        }

        public Level getLevel() {
            return level;
        }

        public int getMaxBackupIndex() {
            return maxBackupIndex;
        }

        public int getMaxFileSize() {
            return maxFileSize;
        }

        public int getProcessIndex() {
            return processIndex;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setFullFileNamePattern(String pattern) {
            this.pattern = pattern;
        }

        public void setLevel(Level level) {
            this.level = level;
        }

        public void setMaxBackupIndex(int maxBackupIndex) {
            this.maxBackupIndex = maxBackupIndex;
        }

        public void setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
        }

        public void setProcessIndex(int processIndex) {
            this.processIndex = processIndex;
        }

        /**
         * True for 0 and above; the default -1 and other negatives count as unset.
         */
        public boolean isAffectiveProcessIndex() {
            return processIndex > INVALID_PROCESS_INDEX;
        }

        /**
         * Sets the flag and returns the same value, so a caller can set it and test it in one
         * expression.
         */
        public static boolean markEnabled(LogConfig config, boolean enabled) {
            config.enable = enabled;

            return enabled;
        }
    }

    public static class AsyncFileHandler extends FileHandler {
        public ErrorReporter errorListener;

        public AsyncFileHandler(String pattern, int limit, int count, boolean append, ErrorReporter errorListener) throws IOException {
            // limit is the byte size at which FileHandler rotates, with 0 meaning no limit. count
            // is the number of files it cycles through, and append keeps the existing file
            // content.
            super(pattern, limit, count, append);
            this.errorListener = errorListener;
        }

        @Override
        public void publish(final LogRecord record) {
            WorkerThreadHandler worker = WORKER;
            if (worker == null) {
                super.publish(record);
                return;
            }

            // The caller returns before the write happens; the worker writes the records later.
            worker.post(new Runnable(){
                @Override
                public void run() {
                    AsyncFileHandler.this.publishDirect(record);
                }
            });
        }

        @Override
        public void reportError(String msg, Exception ex, int code) {
            // The base class hands the error to its ErrorManager first, and the listener is then
            // told as well when one is set.
            super.reportError(msg, ex, code);

            if (errorListener != null) {
                errorListener.reportError(msg, ex, code);
            }
        }

        /**
         * This helper is needed because super.publish inside the anonymous Runnable would refer to
         * Runnable's superclass, not to FileHandler.
         */
        private void publishDirect(LogRecord record) {
            super.publish(record);
        }
    }


    public JdkFileLogger(LogConfig config, ErrorReporter errorListener) {
        mConfig = config;
        this.errorListener = errorListener;
        String pattern = mConfig.getFullFileNamePattern();
        logger = Logger.getLogger(pattern);
        // Keeps records from also reaching the root logger's handlers, such as its console output.
        logger.setUseParentHandlers(false);
        // A null config level leaves the Logger inheriting its parent's level.
        logger.setLevel(mConfig.getLevel());

        // Opens the log file at once when the config is already active.
        reconfigure();
    }
    
    @Override
    public int getProcessIndex() {
        return mConfig.getProcessIndex();
    }

    @Override
    public void logp(int priority, String tag, String msg) {
        // An inactive config returns here before any string is built, including a config disabled
        // after a failed file open.
        if (!isActive()) {
            return;
        }

        Level level = LEVEL_MAP.get(priority);
        if (level == null) {
            return;
        }

        logger.log(level, "[" + tag + "] " + msg);
    }

    public LogConfig getConfig() {
        return mConfig;
    }


    public boolean isActive() {
        // All three conditions must hold: the config is present, it is enabled, and its process
        // index is 0 or more.
        return mConfig != null && mConfig.isEnable() && mConfig.isAffectiveProcessIndex();
    }

    /**
     * looked like:
     * a/b/c.log
     *
     * will return true and the directory be created
     * a/b.log
     * /a/b
     * a/b
     * /
     *
     * will be return false, means the pattern is invalid
     */
    public static boolean prepareParentDirs(String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return false;
        }

        // For "a/b/c.log" this is 3. A pattern without a slash, or with its only slash at position
        // 0, is rejected.
        int index = pattern.lastIndexOf("/");
        if (index <= 0) {
            // pattern is not a path
            // or the fold name is empty
            return false;
        }

        // Searching back from before that slash gives 1 for "a/b/c.log". "a/b.log" gives -1 and
        // "/a/b" gives 0, and both are rejected.
        int lastIndex = pattern.lastIndexOf("/", index - 1);
        if (lastIndex <= 0) {
            // means there is no parent folder
            return false;
        }

        // The outer directory, cut at the second-last slash, is ensured first; any failure returns
        // false.
        String parentDir = StringUtils.cutString(pattern, 0, lastIndex);
        if (!ensureDirectory(parentDir)) {
            return false;
        }

        // The inner directory is cut at the last slash, so for "a/b/c.log" the directory holding
        // the file is made last.
        String parentNameAndPrefix = StringUtils.cutString(pattern, 0, index);
        return ensureDirectory(parentNameAndPrefix);
    }

    public void reconfigure() {
        // Closing first means a config that has become inactive loses its handler here. It also
        // means an active config never keeps two handlers for the same pattern.
        closeHandler(mConfig.getFullFileNamePattern());
        if (!isActive()) {
            return;
        }

        FileHandler handler = createHandler();
        if (handler == null) {
            return;
        }

        logger.addHandler(handler);
        // Stored under the raw pattern, which is the key closeHandler looks up.
        HANDLERS.put(mConfig.getFullFileNamePattern(), handler);
    }

    private void closeHandler(String fileNamePattern) {
        final FileHandler fileHandler = HANDLERS.remove(fileNamePattern);
        if (fileHandler == null) {
            return;
        }

        // Detached before closing, so no new record is routed to a handler that is being closed.
        logger.removeHandler(fileHandler);

        WorkerThreadHandler worker = WORKER;
        if (worker == null) {
            // clear the buffered data
            fileHandler.flush();

            // close previous opened file
            fileHandler.close();
            return;
        }
        // Records already queued on the worker are written before the handler is closed.
        worker.post(new Runnable() {
            @Override
            public void run() {
                fileHandler.flush();
                fileHandler.close();
            }
        });
    }

    private FileHandler createHandler() {
        FileHandler handler = null;
        try {
            String fileName = mConfig.getFormatedFullFileName();
            // If the directories cannot be made, opening the file below fails with IOException,
            // which the catch handles.
            prepareParentDirs(fileName);

            handler = new AsyncFileHandler(fileName, mConfig.getMaxFileSize(),
                    mConfig.getMaxBackupIndex(), true, errorListener);
            // Without this, FileHandler would use its default XMLFormatter.
            handler.setFormatter(new LogFormatter());
        } catch (IOException e) {
            // Disabling makes isActive false, so logp drops every later message and this
            // returns null.
            LogConfig.markEnabled(mConfig, false);
            Log.println(Log.ERROR, "JDKLogger", "Error in initializing jdk logger and disabled logger.\n" +
                                                                 Log.getStackTraceString(e));
        }

        return handler;
    }

    public static boolean ensureDirectory(String dirName) {
        if (TextUtils.isEmpty(dirName)) {
            return false;
        }

        File dir = new File(dirName);
        // A regular file at the path is deleted so the directory can take its place. If that
        // delete fails, the method returns false.
        if (dir.isFile() && dir.exists() && !dir.delete()) {
            return false;
        }

        // True when the path already exists or when mkdirs creates it along with any missing
        // parents.
        return dir.exists() || dir.mkdirs();
    }
}
