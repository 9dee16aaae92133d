package unnamed;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.security.acl.NotOwnerException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarException;
import java.util.logging.Level;

/**
 * Writes logs to local files.
 */
public final class AppLog2 {
    /**
     * log level: debug
     */
    public static final int LEVEL_DEBUG = 0;

    /**
     * log level: info
     */
    public static final int LEVEL_INFO = 1;

    /**
     * log level: warn
     */
    public static final int LEVEL_WARN = 2;

    /**
     * log level: error
     */
    public static final int LEVEL_ERROR = 3;

    /**
     * log level at which nothing is written
     */
    public static final int LEVEL_NONE = 4;

    /**
     * log tag prefix
     */
    public static final String DEFAULT_TAG = "HVI";

    /**
     * health report tag prefix
     */
    public static final String TAG_HEALTH = "HLTH";

    /**
     * stage report tag prefix
     */
    public static final String TAG_STAGE = "STAN";
    /**
     * third party log tag prefix
     */
    public static final String TAG_THIRD = "THIRD";
    /**
     * path separator
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * Error collection callback.
     */
    public static ErrorReporter callback;
    /**
     * Exception information collection callback.
     */
    public static LogCollector logCollector;

    /**
     * Log print tag prefix
     */
    public static String tagPrefix;
    /**
     * The application's file directory
     */
    public static final String FILE_DIR_PATH = AppContext2.getFileDirPath();
    /**
     * The root path of the current log directory
     */
    public static String rootLogWorkspace = FILE_DIR_PATH + "/log";
    /**
     * The root path of the third-party log directory
     */
    public static String logPathOverride = FILE_DIR_PATH + "/log";

    /**
     * Health log file path
     */
    public static String healthLogPath;

    /**
     * Running log file path
     */
    public static String runLogPath;

    /**
     * Crash log file path
     */
    public static String crashLogPath;

    /**
     * Default log maximum backup index: run log, health log
     */
    public static final int MAX_BACKUP_INDEX = 4;
    /**
     * Default log maximum backup index: crash log
     */
    public static final int SMALL_BACKUP_INDEX = 2;
    /**
     * Debug mode log maximum backup index
     */
    public static final int LARGE_BACKUP_INDEX = 10;
    /**
     * Log file maximum size
     */
    public static final int MAX_FILE_SIZE = 2 * 1024 * 1024;
    /**
     * Debug mode log file maximum size
     */
    public static final int LARGE_FILE_SIZE = 4 * 1024 * 1024;
    /**
     * Current log level
     */
    public static int logLevel = LEVEL_NONE;
    /**
     * Logger has been initialized
     */
    public static boolean initialized = false;
    /**
     * Used only when sizing the third-party logger in updateLogger: LEVEL_DEBUG selects the large
     * size and backup count, any other level uses thirdLogSize.
     */
    public static int thirdLogLevel = LEVEL_NONE;
    public static FileLogConfig thirdLogSize = FileLogConfig.build();

    /**
     * Replaced by applyLogSizes and read by updateLogger. Set them before initialization, because
     * the sizes are applied only while a logger's enable flag is being changed.
     */
    public static FileLogConfig runtimeLogSize = FileLogConfig.build();
    public static FileLogConfig crashLogSize = FileLogConfig.build();
    /**
     * Logger that takes over the plain log methods when set
     */
    public static Logger3 otherLogger = null;

    /**
     * Keyed by the full file name pattern, which is the same string as healthLogPath, runLogPath
     * or crashLogPath. Before initialization those paths are null, so lookups return null and the
     * file log methods write nothing.
     */
    public static Map<String, Logger3> loggers = new HashMap<String, Logger3>();

    public static final int MAX_THROWABLES = 20;

    /**
     * Holds at most MAX_THROWABLES entries, oldest first. It is filled only by the e overloads
     * that take a Throwable.
     */
    public static final Queue<Throwable> recentThrowables = new ConcurrentLinkedQueue<Throwable>();

    /**
     * Cache the exception information of runtime.log in the memory.
     * Only the last 20 exceptions are cached. When an exception occurs,
     * the earliest exception cache will be deleted.
     *
     * @param throwable
     *            exception
     */
    public static void recordThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // At the limit the head (the oldest entry) is dropped first, so after 25 calls the queue
        // holds entries 6 to 25.
        if (recentThrowables.size() >= MAX_THROWABLES) {
            recentThrowables.remove();
        }
        recentThrowables.add(throwable);
    }

    /**
     * Add crash listener.
     *
     * @param crashListener
     *            crash listener
     */
    public static void addCrashListener(CrashListener crashListener) {
        CrashHandler3.getInstance().addListener(crashListener);
    }

    /**
     * Remove crash listener.
     *
     * @param crashListener
     *            crash listener
     */
    public static void removeCrashListener(CrashListener crashListener) {
        CrashHandler3.getInstance().removeListener(crashListener);
    }

    public static void analyzeHealthReport(String tag, Object details) {
        logReport(TAG_HEALTH, tag, details);
    }

    public static void analyzeStageReport(String tag, Object details) {
        logReport(TAG_STAGE, tag, details);
    }

    public static void logReport(String sub, String tag, Object details) {
        // createLoggers always adds the health and run loggers together, so a health logger being
        // present means the run logger is present as well.
        if (logLevel <= LEVEL_INFO && loggers.get(healthLogPath) != null) {
            String timeTag = String.format(Locale.ENGLISH, "[%d]", System.currentTimeMillis());
            // Full details go to the health log. The run log gets only a pointer with the same
            // millisecond stamp, e.g. "See[12345]".
            loggers.get(healthLogPath).info(sub + ":" + tag, timeTag + details);
            loggers.get(runLogPath).info(sub + ":" + tag, "See" + timeTag, false);
        }
    }

    /**
     * Get the current throwable information.
     * The throwables are cached when the error is recorded [@link #recordThrowable].
     *
     * @return throwable information.
     */
    @NonNull
    public static Queue<Throwable> getCurrentThrowableInfo() {
        return recentThrowables;
    }

    /**
     * Print crash log.
     *
     * @param tag         log tag
     * @param throwable exception
     */
    public static void crash(String tag, Throwable throwable) {
        // A known exception type is written as its short description only: no stack trace, and
        // nothing goes to the collector. Any other throwable is written in full, and its stack
        // trace is passed to the collector.
        if (logLevel <= LEVEL_ERROR && loggers.get(crashLogPath) != null) {
            String exception = describeException(throwable);
            if (exception != null) {
                loggers.get(crashLogPath).error(tagPrefix + ":" + tag, exception);
            } else {
                loggers.get(crashLogPath).error(tagPrefix + ":" + tag, throwable);
                if (logCollector != null) {
                    logCollector.logCollect(tag, Log.getStackTraceString(throwable));
                }
            }
        }
    }

    /**
     * Describe well-known exception types.
     *
     * @param cause exception
     * @return a short description, or null if the type is not one of them
     */
    public static String describeException(Object cause) {
        // The parameter is Object so that any log content can be passed. A value that is not a
        // Throwable, or is null, yields null. The first matching type wins, and subclasses match
        // their parent's entry.
        if (cause instanceof FileNotFoundException) {
            return "File is not legal ";
        } else if (cause instanceof ConcurrentModificationException) {
            return "Illegal operation";
        } else if (cause instanceof SQLException) {
            return "Sql exception";
        } else if (cause instanceof JsonParseException) {
            return "Json convert exception";
        } else if (cause instanceof MissingResourceException) {
            return "Resource is missing.";
        } else if (cause instanceof JarException) {
            return "Error occurred while reading or writing a JAR file.";
        } else if (cause instanceof OutOfMemoryError) {
            return "No more memory could be made available.";
        } else if (cause instanceof StackOverflowError) {
            return "Stack overflow occurs because an application recurses too deeply.";
        } else if (cause instanceof NotOwnerException) {
            return "Modification principal is not the owner of the object.";
        } else if (cause instanceof BindException) {
            return "Exception occurred while binding a socket to a local address and port.";
        } else if (cause instanceof SocketTimeoutException) {
            return "Socket timeout exception";
        }

        return null;
    }

    /**
     * Build a log path from the log root directory and the given path parts.
     *
     * @param isThirdParty whether the third-party log root is used.
     * @param fullPathTag path parts.
     * @return log path.
     */
    public static String buildLogPath(boolean isThirdParty, String... fullPathTag) {
        // With the root "/files/log" and the parts "run_log" and "runtime_{0}.%g.log", the result
        // is "/files/log/run_log/runtime_{0}.%g.log". A null array gives just the root.
        String logPath = isThirdParty ? logPathOverride : rootLogWorkspace;
        StringBuilder builder = new StringBuilder(logPath);

        int length = fullPathTag == null ? 0 : fullPathTag.length;
        for (int i = 0; i < length; i++) {
            // Null or empty parts are skipped. A part that already starts with "/" gets no extra
            // separator.
            if (!TextUtils.isEmpty(fullPathTag[i])) {
                if (!fullPathTag[i].startsWith(PATH_SEPARATOR)) {
                    builder.append(PATH_SEPARATOR);
                }
                builder.append(fullPathTag[i]);
            }
        }

        return builder.toString();
    }

    /**
     * Initialize the crash handler module.
     *
     * @param crashReportConfig      crash report configuration.
     * @param crashExtInfoProvider crash reporting information provider.
     * @param crashListener          crash listener.
     */
    public static synchronized void initializeCrashHandler(CrashReportConfig crashReportConfig,
                                                           CrashExtInfoProvider crashExtInfoProvider, CrashListener crashListener) {
        CrashHandler3.getInstance().init(AppContext2.getContext(), crashReportConfig, crashExtInfoProvider,
                crashListener);
    }

    /**
     * Initialize third-party log.
     *
     * @param config config.
     * @return third-party logger.
     */
    public static synchronized Logger3 initializeThird(LogConfig config) {
        // Level and size are stored before the logger is built, because updateLogger reads them
        // when it sizes this logger. A non-blank path also changes the root for later third-party
        // loggers.
        thirdLogSize = config.getThirdLogSize();
        thirdLogLevel = config.getLogLevel();
        if (StringUtils4.isNotBlank(config.getlogPath())) {
            logPathOverride = config.getlogPath();
        }
        // A tag of "abc" gives "<root>/abc_log/abc_{0}.%g.log".
        String thirdLogPath = buildLogPath(true, config.getLogTag() + "_log",
                config.getLogTag() + "_{0}.%g.log");

        WorkspaceCleaner.clean(thirdLogPath);

        JdkFileLogger.LogConfig logConfig = new JdkFileLogger.LogConfig();
        logConfig.setFullFileNamePattern(thirdLogPath);
        logConfig.setLevel(Level.ALL);
        logConfig.setMaxFileSize(MAX_FILE_SIZE);
        logConfig.setMaxBackupIndex(MAX_BACKUP_INDEX);
        // This logger is not put into loggers. It is passed directly to updateLogger as
        // otherLogger and handed back to the caller, who owns it.
        JdkFileLogger logger = new JdkFileLogger(logConfig, callback);
        updateLogger(config.getProcessIndex(), thirdLogPath, config.isEnable(), logger);
        return logger;
    }

    /**
     * Create the crash, runtime and health loggers.
     *
     */
    public static void createLoggers(boolean writeLogWithBlockingQueue) {
        // Must run after the three paths are built, since the map keys are the patterns. The crash
        // log keeps 2 backups and the run and health logs keep MAX_BACKUP_INDEX; all start at
        // MAX_FILE_SIZE until updateLogger resizes them.
        JdkFileLogger.LogConfig logConfig = new JdkFileLogger.LogConfig();
        logConfig.setFullFileNamePattern(crashLogPath);
        logConfig.setLevel(Level.ALL);
        logConfig.setMaxFileSize(MAX_FILE_SIZE);
        logConfig.setMaxBackupIndex(2);

        loggers.put(logConfig.getFullFileNamePattern(), new JdkFileLogger(logConfig, callback));

        logConfig = new JdkFileLogger.LogConfig();
        logConfig.setFullFileNamePattern(runLogPath);
        logConfig.setLevel(Level.ALL);
        logConfig.setMaxFileSize(MAX_FILE_SIZE);
        logConfig.setMaxBackupIndex(MAX_BACKUP_INDEX);
        // Only the run log can be written through RollingFileLogger; the crash and health logs
        // always use JdkFileLogger.
        if (writeLogWithBlockingQueue) {
            loggers.put(logConfig.getFullFileNamePattern(), new RollingFileLogger(logConfig, callback));
        } else {
            loggers.put(logConfig.getFullFileNamePattern(), new JdkFileLogger(logConfig, callback));
        }

        logConfig = new JdkFileLogger.LogConfig();
        logConfig.setFullFileNamePattern(healthLogPath);
        logConfig.setLevel(Level.ALL);
        logConfig.setMaxFileSize(MAX_FILE_SIZE);
        logConfig.setMaxBackupIndex(MAX_BACKUP_INDEX);

        loggers.put(logConfig.getFullFileNamePattern(), new JdkFileLogger(logConfig, callback));
    }

    /**
     * Passing null makes updateLogger look the logger up by path in loggers.
     */
    public static synchronized void enableLogger(int identifier, String path, boolean enable) {
        updateLogger(identifier, path, enable, null);
    }

    /**
     * Update logger.
     *
     */
    public static synchronized void updateLogger(int identifier, String path, boolean enable, Logger3 otherLogger) {
        // A missing logger, or one that is not a JdkFileLogger, is left untouched.
        Logger3 logger = otherLogger == null ? loggers.get(path) : otherLogger;
        if (logger instanceof JdkFileLogger) {
            JdkFileLogger jdkFileLogger = (JdkFileLogger) logger;
            // An unchanged enable flag returns before anything else, so the process index and
            // sizes below are applied only when the flag actually flips.
            if (jdkFileLogger.getConfig().isEnable() == enable) {
                return;
            }
            jdkFileLogger.getConfig().setProcessIndex(identifier);
            jdkFileLogger.getConfig().setEnable(enable);
            // Only a third-party logger passed in directly is sized from thirdLogLevel and
            // thirdLogSize. The run and crash branches below use logLevel instead.
            if (otherLogger != null) {
                if (thirdLogLevel == LEVEL_DEBUG) {
                    jdkFileLogger.getConfig().setMaxBackupIndex(LARGE_BACKUP_INDEX);
                    jdkFileLogger.getConfig().setMaxFileSize(LARGE_FILE_SIZE);
                } else {
                    jdkFileLogger.getConfig().setMaxBackupIndex(thirdLogSize.getMaxBackupIndex());
                    jdkFileLogger.getConfig().setMaxFileSize(thirdLogSize.getMaxFileSize());
                }
            }
            if (StringUtils4.isEqual(runLogPath, path)) {
                if (logLevel == LEVEL_DEBUG) {
                    jdkFileLogger.getConfig().setMaxBackupIndex(LARGE_BACKUP_INDEX);
                    jdkFileLogger.getConfig().setMaxFileSize(LARGE_FILE_SIZE);
                } else {
                    jdkFileLogger.getConfig().setMaxBackupIndex(runtimeLogSize.getMaxBackupIndex());
                    jdkFileLogger.getConfig().setMaxFileSize(runtimeLogSize.getMaxFileSize());
                }
            }
            // In debug mode the crash log keeps the size and backup count it was created with; it
            // never gets the large values.
            if (StringUtils4.isEqual(crashLogPath, path) && logLevel != LEVEL_DEBUG) {
                jdkFileLogger.getConfig().setMaxBackupIndex(crashLogSize.getMaxBackupIndex());
                jdkFileLogger.getConfig().setMaxFileSize(crashLogSize.getMaxFileSize());
            }
            // All changes above take effect only through this call.
            jdkFileLogger.reconfigure();
        }
    }

    /**
     * Initialize logging with the default tag and root path.
     *
     * @param identifier Identification line number.
     * @param enable     Set whether logging is allowed, true is enable, false disable.
     * @param level      Set the level of logging
     */
    public static synchronized void initialize(int identifier, boolean enable, int level) {
        // Every initialize overload sets the tag before initializeLogging. A repeated call
        // therefore still changes tagPrefix, even though everything else is ignored.
        setTag(DEFAULT_TAG);
        initializeLogging(identifier, enable, level, null, false);
    }

    /**
     * Initialize logging.
     *
     * @param identifier Identification line number.
     * @param enable     Set whether logging is allowed, true is enable, false disable.
     * @param level      Set the level of logging
     * @param root       Log root directory; the default root is kept if blank
     * @param tag        Tag.
     */
    public static synchronized void initialize(int identifier, boolean enable, int level, String root, String tag) {
        setTag(tag);
        initializeLogging(identifier, enable, level, root, false);
    }

    /**
     * Initialize logging.
     *
     * @param identifier                  Identification line number.
     * @param enable                         Set whether logging is allowed, true is enable, false disable.
     * @param level                         Set the level of logging
     * @param root                         Log root directory; the default root is kept if blank
     * @param tag                            Tag.
     * @param writeLogWithBlockingQueue true if the log is written using a blocking Queue, otherwise false
     */
    public static synchronized void initialize(int identifier, boolean enable, int level, String root, String tag,
                                               boolean writeLogWithBlockingQueue) {
        setTag(tag);
        initializeLogging(identifier, enable, level, root, writeLogWithBlockingQueue);
    }

    /**
     * Initialize log parameters
     *
     * @param logConfig log config.
     */
    public static synchronized void initialize(LogConfig logConfig) {
        // The callback and sizes must be stored before initialize runs: createLoggers passes the
        // callback to each logger, and updateLogger reads the sizes.
        callback = logConfig.getCallback();
        applyLogSizes(logConfig);
        initialize(logConfig.getProcessIndex(), logConfig.isEnable(),
                logConfig.getLogLevel(), logConfig.getlogPath(),
                logConfig.getLogTag(), logConfig.isWriteLogWithBlockingQueue());
    }

    /**
     * Initial log content
     *
     *
     * @param identifier                  Identification line number.
     * @param isEnable                         Set whether logging is allowed , true is enable, false disable.
     * @param level                         Set the level of logging
     * @param overridePath                     Log root directory; the default root is kept if blank
     * @param writeLogWithBlockingQueue true if the log is written using a blocking Queue, otherwise false
     */
    public static synchronized void initializeLogging(int identifier, boolean isEnable, int level,
                                                      String overridePath, boolean writeLogWithBlockingQueue) {
        // This line comes before the guard. On the first call no file logger exists and logLevel
        // is still LEVEL_NONE, so it reaches only otherLogger, if one is set.
        i(DEFAULT_TAG, "Logger initialize");

        if (initialized) {
            w(DEFAULT_TAG, "Logger has initialized!!!");
            return;
        }

        // Only the first call takes effect. Later calls log a warning and keep the original level,
        // root and loggers.
        initialized = true;

        logLevel = level;

        // A blank value keeps the default root FILE_DIR_PATH + "/log".
        if (StringUtils4.isNotBlank(overridePath)) {
            rootLogWorkspace = overridePath;
        }

        // Each pattern is built as root + "/<name>_log/<name>_{0}.%g.log". The placeholders are
        // passed unchanged to the loggers.
        healthLogPath = buildLogPath(false, "health_log", "health_{0}.%g.log");
        runLogPath = buildLogPath(false, "run_log", "runtime_{0}.%g.log");
        crashLogPath = buildLogPath(false, "crash_log", "crash_{0}.%g.log");

        // The workspace is cleaned before the loggers are created and open their files.
        WorkspaceCleaner.clean(healthLogPath, runLogPath, crashLogPath);

        //Create logger
        createLoggers(writeLogWithBlockingQueue);

        //Enable or disable logging
        enableLogger(identifier, crashLogPath, isEnable);
        enableLogger(identifier, runLogPath, isEnable);
        enableLogger(identifier, healthLogPath, isEnable);
    }

    /**
     *Set log tag prefix
     *
     *@param tag Tag tag
     */
    public static void setTag(String tag) {
        // A null or empty tag falls back to DEFAULT_TAG.
        if (StringUtils4.isEmpty(tag)) {
            tagPrefix = DEFAULT_TAG;
        } else {
            tagPrefix = tag;
        }
    }

    /**
     * Determine if it is in debug mode
     *
     * @return true in debug mode, otherwise false
     */
    public static boolean isDebuggable() {
        // Only LEVEL_DEBUG (0) passes this check.
        return logLevel <= LEVEL_DEBUG;
    }

    /**
     * Print info log
     *
     * @param tag Tag.
     * @param log Log content
     */
    public static void i(String tag, Object log) {
        // When otherLogger is set, the plain i, d, w and e methods hand everything to it with the
        // bare tag and skip the level check. The overloads that take isCutLog or a Throwable
        // always use the file loggers.
        if (otherLogger != null) {
            otherLogger.info(tag, log);
        } else {
            if (logLevel <= LEVEL_INFO && loggers.get(runLogPath) != null) {
                loggers.get(runLogPath).info(tagPrefix + ":" + tag, log);
            }
        }
    }

    /**
     * Debug log
     *
     * @param tag Tag.
     * @param log Log content
     */
    public static void d(String tag, Object log) {
        if (otherLogger != null) {
            otherLogger.debug(tag, log);
        } else {
            // A message is written when logLevel is at or below its own level. For example,
            // logLevel 2 writes only warn and error, and LEVEL_NONE (4) writes nothing.
            if (logLevel <= LEVEL_DEBUG && loggers.get(runLogPath) != null) {
                loggers.get(runLogPath).debug(tagPrefix + ":" + tag, log);
            }
        }
    }

    /**
     * Print warnings
     *
     * @param tag Tag.
     * @param log Log content
     */
    public static void w(String tag, Object log) {
        if (otherLogger != null) {
            otherLogger.warn(tag, log);
        } else {
            if (logLevel <= LEVEL_WARN && loggers.get(runLogPath) != null) {
                loggers.get(runLogPath).warn(tagPrefix + ":" + tag, log);
            }
        }
    }

    /**
     * Print error message
     *
     * @param tag Tag.
     * @param log Log content
     */
    public static void e(String tag, Object log) {
        if (otherLogger != null) {
            otherLogger.error(tag, log);
        } else {
            if (logLevel <= LEVEL_ERROR && loggers.get(runLogPath) != null) {
                // Known exception types become their short description, and the collector is not
                // called for them.
                String exception = describeException(log);
                if (exception != null) {
                    loggers.get(runLogPath).error(tagPrefix + ":" + tag, exception);
                } else {
                    loggers.get(runLogPath).error(tagPrefix + ":" + tag, log);
                    if (logCollector != null) {
                        logCollector.logCollect(tag, String.valueOf(log));
                    }
                }
            }
        }
    }

    /**
     * Print error code log
     *
     * @param tag        Tag.
     * @param code Error code
     * @param log        Log content
     */
    public static void errorCode(String tag, int code, Object log) {
        // Code 12 with tag "Net" gives the tag "ErrorCode[12]Net". The entry goes to both the run
        // log (through e) and the health log, so the collector can receive the same message twice.
        String newTag = "ErrorCode[" + code + "]" + tag;
        e(newTag, log);
        if (logLevel <= LEVEL_ERROR && loggers.get(healthLogPath) != null) {
            String exception = describeException(log);
            if (exception != null) {
                loggers.get(healthLogPath).error(tagPrefix + ":" + newTag, exception);
            } else {
                loggers.get(healthLogPath).error(tagPrefix + ":" + newTag, log);
                if (logCollector != null) {
                    logCollector.logCollect(newTag, String.valueOf(log));
                }
            }
        }
    }

    /**
     * Print error message and exception stack
     *
     * @param tag          Tag.
     * @param log          Log content
     * @param throwable Throwable exception object
     */
    public static void e(String tag, String log, Throwable throwable) {
        // The throwable is cached only when error logging is active and the run logger exists, so
        // nothing is cached before initialization.
        if (logLevel <= LEVEL_ERROR && loggers.get(runLogPath) != null) {
            recordThrowable(throwable);
            String exception = describeException(throwable);
            if (exception != null) {
                // For a known type, the message text is kept and the description is appended; the
                // stack trace is dropped.
                loggers.get(runLogPath).error(tagPrefix + ":" + tag, log + " : " + exception);
            } else {
                loggers.get(runLogPath).error(tagPrefix + ":" + tag, log, throwable);
                if (logCollector != null) {
                    logCollector.logCollect(tag, log);
                }
            }
        }
    }

    /**
     * Print info log
     *
     * @param tag          Tag.
     * @param log           Log content
     * @param isCutLog   flag passed on to the logger
     */
    public static void i(String tag, Object log, boolean isCutLog) {
        if (logLevel <= LEVEL_INFO && loggers.get(runLogPath) != null) {
            loggers.get(runLogPath).info(tagPrefix + ":" + tag, log, isCutLog);
        }
    }

    /**
     * Print debug log
     *
     * @param tag          Tag.
     * @param log           Log content
     * @param isCutLog   flag passed on to the logger
     */
    public static void d(String tag, Object log, boolean isCutLog) {
        if (logLevel <= LEVEL_DEBUG && loggers.get(runLogPath) != null) {
            loggers.get(runLogPath).debug(tagPrefix + ":" + tag, log, isCutLog);
        }
    }

    /**
     * Print warning
     *
     * @param tag          Tag.
     * @param log           Log content
     * @param isCutLog   flag passed on to the logger
     */
    public static void w(String tag, Object log, boolean isCutLog) {
        if (logLevel <= LEVEL_WARN && loggers.get(runLogPath) != null) {
            loggers.get(runLogPath).warn(tagPrefix + ":" + tag, log, isCutLog);
        }
    }

    /**
     * Print error message
     *
     * @param tag          Tag.
     * @param log          Log content
     * @param isCutLog   flag passed on to the logger
     */
    public static void e(String tag, Object log, boolean isCutLog) {
        if (logLevel <= LEVEL_ERROR && loggers.get(runLogPath) != null) {
            String exception = describeException(log);
            if (exception != null) {
                loggers.get(runLogPath).error(tagPrefix + ":" + tag, exception, isCutLog);
            } else {
                loggers.get(runLogPath).error(tagPrefix + ":" + tag, log, isCutLog);
                if (logCollector != null) {
                    logCollector.logCollect(tag, String.valueOf(log));
                }
            }
        }
    }

    /**
     * Print error message and exception stack
     *
     * @param tag            Tag.
     * @param log            Log content
     * @param throwable   Throwable exception object
     * @param isityperror flag passed on to the logger
     */
    public static void e(String tag, String log, Throwable throwable, boolean isityperror) {
        if (logLevel <= LEVEL_ERROR && loggers.get(runLogPath) != null) {
            recordThrowable(throwable);
            String exception = describeException(throwable);
            if (exception != null) {
                // Unlike the overload without the flag, a known type here logs only the
                // description, and the log text is dropped.
                loggers.get(runLogPath).error(tagPrefix + ":" + tag, exception, isityperror);
            } else {
                loggers.get(runLogPath).error(tagPrefix + ":" + tag, log, throwable, isityperror);
                if (logCollector != null) {
                    logCollector.logCollect(tag, log);
                }
            }
        }
    }

    /**
     * Print crash log.
     *
     * @param tag                   Tag.
     * @param throwable           Throwable exception object
     * @param productionreminder flag passed on to the logger
     */
    public static void crash(String tag, Throwable throwable, boolean productionreminder) {
        if (logLevel <= LEVEL_ERROR && loggers.get(crashLogPath) != null) {
            String exception = describeException(throwable);
            if (exception != null) {
                loggers.get(crashLogPath).error(tagPrefix + ":" + tag, exception, productionreminder);
            } else {
                loggers.get(crashLogPath).error(tagPrefix + ":" + tag, throwable, productionreminder);
                if (logCollector != null) {
                    logCollector.logCollect(tag, Log.getStackTraceString(throwable));
                }
            }
        }
    }

    /**
     * Set the runtime and crash log sizes
     *
     * @param logConfig log config.
     */
    public static void applyLogSizes(LogConfig logConfig) {
        runtimeLogSize = logConfig.getRuntimeLogSize();
        crashLogSize = logConfig.getCrashLogSize();
    }

    /**
     * Set the logger that takes over the plain log methods
     *
     * @param log other logger.
     */
    public static void setOtherLogUtils(Logger3 log) {
        // Passing null sends the plain log methods back to the file loggers.
        otherLogger = log;
    }

    /**
     * Set exception information collection callback
     *
     * @param logCollector exception information collection callback.
     */
    public static void setiLogCollect(LogCollector logCollector) {
        AppLog2.logCollector = logCollector;
    }

    /**
     * Get the actual running log path
     *
     * @return Log root directory
     */
    public static String getRootLogWorkspace() {
        return rootLogWorkspace;
    }

    // Named aliases of i/d/w/e, as the callers name them (the same aliases as the hvi Logger's).
    public static void info(String tag, Object log) {
        i(tag, log);
    }

    public static void info3(String tag, Object log) {
        i(tag, log);
    }

    public static void debug(String tag, Object log) {
        d(tag, log);
    }

    public static void debug3(String tag, Object log) {
        d(tag, log);
    }

    public static void warn(String tag, Object log) {
        w(tag, log);
    }

    public static void warn3(String tag, Object log) {
        w(tag, log);
    }

    public static void error(String tag, Object log) {
        e(tag, log);
    }

    public static void error(String tag, String log, Throwable throwable) {
        e(tag, log, throwable);
    }

    public static void error3(String tag, Object log) {
        e(tag, log);
    }

    public static void error3(String tag, String log, Throwable throwable) {
        e(tag, log, throwable);
    }

    public static void error5(String tag, Object log) {
        e(tag, log);
    }

    public static void error5(String tag, String log, Throwable throwable) {
        e(tag, log, throwable);
    }

    public static void logError(String tag, Object log) {
        e(tag, log);
    }
}
