/*
 * Writes Android-style log calls to rotating files through java.util.logging. The constructor
 * looks up the JUL logger named by the config's pattern, sets its level and installs one
 * AsyncFileHandler. That handler is recorded in the static handlers map under the pattern, so a
 * later initHandler can flush and close the old one first. println maps the Android priority to a
 * JUL level, and the handler passes each record to the shared worker thread, where RecordFormatter
 * turns it into one timestamped line. Logging stays off unless the Config is enabled and has a
 * process index of 0 or more, and a failure to open the file switches it off.
 */
package com.huawei.hvi.ability.component.log;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;
import com.huawei.hvi.ability.util.concurrent.WorkerThread;
import com.huawei.hvi.ability.util.concurrent.WorkerThreadFactory;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * use the jdk logger to do the really job
 */
public class JDKLogger extends AbstractLogger {

    /**
     * Translates the four Android priorities into JUL levels; RecordFormatter maps those same
     * levels back to the names DEBUG, INFO, WARN and ERROR.
     */
    public static final SparseArray<java.util.logging.Level> levels = new SparseArray<java.util.logging.Level>(4);

    static {
        levels.put(Log.DEBUG, Level.FINE);
        levels.put(Log.INFO, Level.INFO);
        levels.put(Log.WARN, Level.WARNING);
        levels.put(Log.ERROR, Level.SEVERE);
    }

    public java.util.logging.Logger logger;
    public final Config config;
    public FileHandlerCallback callback;

    /**
     * One worker shared by every logger and handler; file writes and handler closes are posted to
     * it, and when it is null both run on the calling thread.
     */
    public static WorkerThread worker = WorkerThreadFactory.allocWorker("async-logger");

    public JDKLogger(Config config, FileHandlerCallback callback) {
        this.config = config;
        this.callback = callback;

        // JUL returns the same Logger for the same name, so instances built from equal patterns
        // share one logger and one handlers entry.
        logger = java.util.logging.Logger.getLogger(config.getFullFileNamePattern());
        // Keeps records away from parent handlers, so they reach only the file handler added in
        // initHandler.
        logger.setUseParentHandlers(false);
        logger.setLevel(this.config.getLevel());

        initHandler();
    }

    @Override
    public void println(int priority, String tag, String content) {
        if (!isEnabled()) {
            return;
        }

        // Priorities outside the four mapped ones, such as VERBOSE or ASSERT, give null and are
        // dropped; a mapped level below the config level is filtered by the logger, e.g. DEBUG
        // becomes FINE and is ignored under INFO.
        Level currentLevel = levels.get(priority);
        if (currentLevel == null) {
            return;
        }

        logger.log(currentLevel, "[" + tag + "] " + content);
    }

    /**
     * 初始化jdk logger中的handler
     */
    public void initHandler() {
        // Runs before the enabled check, so re-initialising with a disabled config still detaches
        // and closes the previous handler for this pattern.
        removeHandler(config.getFullFileNamePattern());
        if (!isEnabled()) {
            return;
        }

        FileHandler handler = createFileHandler();
        if (handler == null) {
            return;
        }

        logger.addHandler(handler);
        handlers.put(config.getFullFileNamePattern(), handler);
    }

    public Config getConfig() {
        return config;
    }

    public boolean isEnabled() {
        // All three checks must pass; createFileHandler clears enable on an IOException, so after
        // a failed init println returns at once.
        return config != null && config.isEnable() && config.isAffectiveProcessIndex();
    }

    private FileHandler createFileHandler() {
        FileHandler handler = null;

        try {
            // The pattern's {0} placeholder becomes 0, e.g. logs/app_{0}.log gives logs/app_0.log;
            // that name is then used as a FileHandler pattern, so any % sequences in it are
            // expanded again by FileHandler.
            String fileName = config.getFormatedFullFileName();
            ensureParentDirs(fileName);
            // FileHandler rotates once a file reaches maxFileSize bytes, keeps maxBackupIndex
            // files and appends to an existing file; it rejects a negative size or a count below 1
            // with IllegalArgumentException.
            handler = new AsyncFileHandler(fileName, config.getMaxFileSize(),
                    config.getMaxBackupIndex(), true, callback);
            handler.setFormatter(new RecordFormatter());

        } catch (IOException e) {
            // initialization failed, disable logger
            config.setEnable(false);
            Log.println(Log.ERROR, "JDKLogger", "Error in initializing jdk logger and disabled logger.\n" + Log.getStackTraceString(e));
        }

        return handler;
    }

    /**
     * remove, flush and close the handler registered for the given file name pattern
     *
     * @param fileNamePattern file name key
     */
    private void removeHandler(String fileNamePattern) {
        // Detaching from the logger first stops new records reaching the handler before its flush
        // and close.
        final FileHandler handler = handlers.remove(fileNamePattern);
        if (handler != null) {
            logger.removeHandler(handler);
            if (worker == null) {
                handler.flush();
                handler.close();
            } else {
                // Records already queued on the worker are written before the handler is closed.
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.flush();
                        handler.close();
                    }
                });
            }
        }
    }

    @Override
    public int getProcessIndex() {
        return config.getProcessIndex();
    }

    /**
     * Ensures the last two directory levels of the path: for a/b/c.log, sep1 is 3 and sep2 is 1,
     * so cutString(0, 1) and then cutString(0, 3) are ensured; for /b/c.log sep2 is 0, so it
     * returns false and creates nothing.
     */
    public static boolean ensureParentDirs(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        int sep1 = fileName.lastIndexOf("/");
        if (sep1 <= 0) {
            return false;
        }
        int sep2 = fileName.lastIndexOf("/", sep1 - 1);
        if (sep2 <= 0) {
            return false;
        }
        String logPath = StringUtils.cutString(fileName, 0, sep2);
        if (!ensureDirectory(logPath)) {
            return false;
        }

        String moduleDirPath = StringUtils.cutString(fileName, 0, sep1);
        return ensureDirectory(moduleDirPath);

    }

    public static boolean ensureDirectory(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File file = new File(dir);

        // A plain file sitting at the directory path is deleted first; a failed delete or a failed
        // mkdirs gives false, and an existing directory gives true.
        if (file.isFile() && file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }

        return !file.exists() ? file.mkdirs() : true;
    }

    public static class AsyncFileHandler extends FileHandler {

        public FileHandlerCallback callback;

        public AsyncFileHandler(String fileName, int maxFileSize, int maxBackupIndex,
                                boolean append, FileHandlerCallback callback) throws IOException {
            super(fileName, maxFileSize, maxBackupIndex, append);

            this.callback = callback;
        }

        @Override
        public void publish(final LogRecord record) {
            // Logger calls publish on the logging thread; posting moves formatting and the file
            // write to the worker, while the timestamp stays the moment of logging because
            // LogRecord captures it when created.
            if (worker == null) {
                super.publish(record);
            } else {
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches FileHandler.publish from inside the
                        // anonymous Runnable; a plain publish call would post the record again
                        // instead of writing it.
                        AsyncFileHandler.super.publish(record);
                    }
                });
            }
        }

        @Override
        public void reportError(String msg, Exception ex, int code) {
            // FileHandler reports write, flush and format failures here; the default ErrorManager
            // handling runs before the optional callback is told.
            super.reportError(msg, ex, code);
            if (callback != null) {
                callback.reportError(msg, ex, code);
            }
        }
    }

    public static class RecordFormatter extends Formatter {
        public static final String lineSeparator = System.getProperty("line.separator");
        public static final Map<java.util.logging.Level, String> levelNames = new HashMap<java.util.logging.Level, String>();

        static {
            levelNames.put(Level.FINE, "DEBUG");
            levelNames.put(Level.INFO, "INFO");
            levelNames.put(Level.WARNING, "WARN");
            levelNames.put(Level.SEVERE, "ERROR");
        }

        /**
         * Only JDKLogger builds it, in createFileHandler.
         */
        private RecordFormatter() {
        }

        @Override
        public String format(LogRecord record) {
            StringBuilder builder = new StringBuilder();
            // Produces the time as yyyy-MM-dd HH:mm:ss.SSS, a space, the level name, a colon and
            // the message, ended by the platform line separator; a level outside the four mapped
            // ones prints as null.
            builder.append(TimeUtils.formatTimeByUS(record.getMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
                    .append(" ")
                    .append(levelNames.get(record.getLevel()))
                    .append(": ")
                    .append(formatMessage(record))
                    .append(lineSeparator);
            return builder.toString();
        }
    }

    /**
     * Keyed by full file name pattern and shared by all instances; put replaces any entry, so one
     * handler per pattern is tracked for later removal.
     */
    public static final Map<String, FileHandler> handlers = new HashMap<String, FileHandler>();

    public static class Config {

        /**
         * Sentinel meaning no process index has been set; isAffectiveProcessIndex treats only
         * values above it as set.
         */
        public static final int UNKNOWN_PROCESS = -1;
        public boolean enable = false;
        public java.util.logging.Level level;
        public String fullFileNamePattern;
        public int maxFileSize;
        public int maxBackupIndex;
        public int processIndex = UNKNOWN_PROCESS;

        public Level getLevel() {
            return level;
        }

        public String getFullFileNamePattern() {
            return fullFileNamePattern;
        }

        public String getFormatedFullFileName() {
            // MessageFormat treats single quotes in the pattern as quoting, so a literal quote in
            // a file name must be doubled.
            return MessageFormat.format(fullFileNamePattern, 0);
        }

        public int getMaxFileSize() {
            return maxFileSize;
        }

        public int getMaxBackupIndex() {
            return maxBackupIndex;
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

        public void setLevel(java.util.logging.Level level) {
            this.level = level;
        }

        public void setFullFileNamePattern(String fullFileNamePattern) {
            this.fullFileNamePattern = fullFileNamePattern;
        }

        public void setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
        }

        public void setMaxBackupIndex(int maxBackupIndex) {
            this.maxBackupIndex = maxBackupIndex;
        }

        public void setProcessIndex(int processIndex) {
            this.processIndex = processIndex;
        }

        /**
         * Whether affective process index has been set value
         *
         * @return true if affective process index has been set value, else not.
         */
        public boolean isAffectiveProcessIndex() {
            // Index 0 already counts as set, since 0 > -1.
            return processIndex > UNKNOWN_PROCESS;
        }
    }
}
