/*
 * Static logging facade that filters messages by level and routes them to ILog writers kept in the
 * logs map, keyed by file-name pattern for the runtime, health and crash logs. The usual setup
 * goes through initialize(level, path): it sets the level, builds the three patterns with
 * getWorkspacePath, cleans old files with LoggerPatch, creates the writers in initConfig, and then
 * turns each one on and sizes it with initialize(index, path, enable). A logging call writes only
 * when mLogLevel is at or below the call's level and the target writer is registered. Error and
 * crash calls replace some exception types with fixed text via checkSensitiveException. Calls that
 * pass a Throwable and a hint also keep the last few throwables in a bounded queue.
 */
package com.huawei.hvi.ability.component.log;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.huawei.hvi.ability.component.init.LogConfig;
import com.huawei.hvi.ability.component.init.LogSizeConfig;
import com.huawei.hvi.ability.component.log.custom.GetCrashExtInfoCallback;
import com.huawei.hvi.ability.component.log.patch.LoggerPatch;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.security.acl.NotOwnerException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.jar.JarException;
import java.util.logging.Level;

/**
 * 日志打印类 功能描述：可选择不同类型的日志打印策略，将日志写到默认路径或指定路径
 *
 */
public final class Logger {
    // 日志打印的根目录名称
    public static final String ROOT = AppContext.getFileDirPath();

    // 运行日志路径
    public static String runtime;

    // 健康日志的路径
    public static String health;

    // 崩溃日志的路径
    public static String crashLogFile;

    // 日志输出目录、第三方目录路径，初始通过上层接口设置。
    public static String workspace = ROOT + "/log";
    /**
     * Base folder for loggers made by initializeThird. It changes only when a LogConfig with a
     * non-blank path is passed there.
     */
    public static String thirdLogWorkspace = ROOT + "/log";

    /**
     * Plain HashMap filled by initConfig, with a crash, runtime and health entry. Each key is the
     * full pattern string, and every lookup below uses the current runtime, health or crashLogFile
     * value as the key. Writers created by initializeThird are never put here.
     */
    public static Map<String, ILog> logs = new HashMap<String, ILog>();

    // 文件Handler回调，默认为空
    public static FileHandlerCallback callback;

    // 路径分隔符
    public static final String FILE_SEPARATOR = "/";

    // 日志类型：DEBUG
    public static final int LOG_DEBUG = 0;

    // 日志类型：INFO
    public static final int LOG_INFO = 1;

    // 日志类型：WARN
    public static final int LOG_WARN = 2;

    // 日志类型：ERROR
    public static final int LOG_ERROR = 3;

    // 日志类型：OFF
    public static final int LOG_OFF = 4;

    // 普通文件模式下默认日志大小
    public static final int MAX_FILE_SIZE = 2 * 1024 * 1024;

    // 调试文件模式下默认日志大小
    public static final int MAX_FILE_SIZE_DEBUG = 4 * 1024 * 1024;

    // 普通模式下日志文件数量
    public static final int MAX_INDEX_RUNTIME = 4;

    // Debug模式下日志文件数量
    public static final int MAX_INDEX_RUNTIME_DEBUG = 10;

    // 崩溃专用日志文件数量
    public static final int MAX_INDEX_CRASH = 2;

    // 标准全局TAG设置
    public static final String TAG = "HVI";

    // 第三方工程 TAG 设置
    public static final String THIRD_TAG = "THIRD";

    // 健康日志上报TAG
    public static final String HLTH_TAG_PREFIX = "HLTH";

    // 流程踪迹日志上报TAG
    public static final String STAN_TAG_PREFIX = "STAN";

    // 日志等级，默认为 LOG_OFF
    public static int mLogLevel = LOG_OFF;
    /**
     * Read only in the branch of initialize that receives an explicit ILog, to pick the debug-size
     * or configured-size rollover for third-party files.
     */
    public static int thirdLogLevel = LOG_OFF;

    // 第三方日志输出大小
    public static LogSizeConfig thirdLogSize = LogSizeConfig.build();

    // 通用日志输出大小
    public static LogSizeConfig runtimeLogSize = LogSizeConfig.build();

    // 崩溃日志输出大小
    public static LogSizeConfig crashLogSize = LogSizeConfig.build();

    // 是否已经初始化过 Logger 模块标识
    public static boolean hasLoggerInit = false;

    // 日志标识，INIT阶段设置
    public static String logTag;

    // 特定日志工具，可实现Log替换
    public static ILog otherLogUtils;

    // 错误日志收集工具
    public static ILogCollect iLogCollect;
    /**
     * 记录健康度日志。
     *
     * @param msg 提示信息。
     * @param throwable 内容。
     */
    public static void analyzeHealthReport(String msg, Object throwable) {
        // The HLTH prefix keeps health entries apart from STAN stage entries in both files that
        // analyzeReport writes.
        analyzeReport(HLTH_TAG_PREFIX, msg, throwable);
    }

    /**
     * 记录流程踪迹日志。
     *
     * @param msg 提示信息。
     * @param throwable 内容。
     */
    public static void analyzeStageReport(String msg, Object throwable) {
        // Same route as analyzeHealthReport but tagged STAN. It appears under the same timestamp
        // scheme in the health and runtime logs.
        analyzeReport(STAN_TAG_PREFIX, msg, throwable);
    }

    /**
     * Writes the full content to the health log and a short pointer line to the runtime log. Both
     * lines carry the same millisecond stamp, so they can be matched. For example, at time 12345
     * the health entry gets "[12345]" followed by the content, and the runtime entry gets
     * "See[12345]".
     */
    public static void analyzeReport(String prefix, String msg, Object throwable) {
        // LOG_INFO is 1, so only levels DEBUG (0) and INFO (1) pass. Only the health writer's
        // presence is checked here.
        if (mLogLevel <= LOG_INFO && logs.get(health) != null) {
            String millisec = String.format(Locale.ENGLISH, "[%d]", System.currentTimeMillis());
            // The stamp and the content are joined by string concatenation, so a null content is
            // written as the text "null".
            logs.get(health).info(prefix + ":" + msg, millisec + throwable);
            // The extra false argument selects the three-argument info overload of ILog for the
            // pointer line.
            logs.get(runtime).info(prefix + ":" + msg, "See" + millisec, false);
        }
    }

    /**
     * 检查是否属于敏感日志，由请求方需要遮蔽敏感信息。
     *
     * @param throwable 异常。
     * @return 如果为敏感信息，则返回遮蔽信息，否则，返回null。
     */
    public static String checkSensitiveException(Object throwable) {
        // Uses instanceof, so subclasses of the listed types also match, and a null argument
        // matches nothing and returns null. Callers treat a non-null result as a cue to log this
        // fixed text instead of the exception and to skip the collector.
        String sensitiveInfo = null;

        if (throwable instanceof FileNotFoundException) {
            sensitiveInfo = "File is not legal ";
        } else if (throwable instanceof ConcurrentModificationException) {
            sensitiveInfo = "Illegal operation";
        } else if (throwable instanceof SQLException) {
            sensitiveInfo = "Sql exception";
        } else if (throwable instanceof JSONException) {
            sensitiveInfo = "Json convert exception";
        } else if (throwable instanceof MissingResourceException) {
            sensitiveInfo = "Resource is missing.";
        } else if (throwable instanceof JarException) {
            sensitiveInfo = "Error occurred while reading or writing a JAR file.";
        } else if (throwable instanceof OutOfMemoryError) {
            sensitiveInfo = "No more memory could be made available.";
        } else if (throwable instanceof StackOverflowError) {
            sensitiveInfo = "Stack overflow occurs because an application recurses too deeply.";
        } else if (throwable instanceof NotOwnerException) {
            sensitiveInfo = "Modification principal is not the owner of the object.";
        } else if (throwable instanceof BindException) {
            sensitiveInfo = "Exception occurred while binding a socket to a local address and port.";
        } else if (throwable instanceof SocketTimeoutException) {
            sensitiveInfo = "Socket timeout exception";
        }

        return sensitiveInfo;
    }
    /**
     * Crash日志记录
     *
     * @param msg 要打印的日志内容
     * @param throwable 异常
     */
    public static void crash(String msg, Throwable throwable) {
        // LOG_ERROR is 3, so any level except LOG_OFF (4) writes crash entries, as long as the
        // crash writer was registered by initConfig.
        if (mLogLevel <= LOG_ERROR && logs.get(crashLogFile) != null) {
            String sensitiveInfo = checkSensitiveException(throwable);
            // Masked exceptions are written only as their fixed text and are not sent to
            // iLogCollect.
            if (sensitiveInfo != null) {
                logs.get(crashLogFile).error(logTag + ":" + msg, sensitiveInfo);
            } else {
                logs.get(crashLogFile).error(logTag + ":" + msg, throwable);
                if (iLogCollect != null) {
                    // The collector receives the full stack trace text here, while the e(...)
                    // methods pass only String.valueOf of the object.
                    iLogCollect.logCollect(msg, Log.getStackTraceString(throwable));
                }
            }
        }
    }
    /**
     * Crash日志记录
     *
     * @param msg 要打印的日志内容
     * @param throwable 异常
     */
    public static void crash(String msg, Throwable throwable, boolean isCrash) {
        // Same flow as crash(msg, throwable), with isCrash passed through to the writer's error
        // overload.
        if (mLogLevel <= LOG_ERROR && logs.get(crashLogFile) != null) {
            String sensitiveInfo = checkSensitiveException(throwable);
            if (sensitiveInfo != null) {
                logs.get(crashLogFile).error(logTag + ":" + msg, sensitiveInfo, isCrash);
            } else {
                logs.get(crashLogFile).error(logTag + ":" + msg, throwable, isCrash);
                if (iLogCollect != null) {
                    iLogCollect.logCollect(msg, Log.getStackTraceString(throwable));
                }
            }
        }
    }
    /**
     * debug信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param throwable debug打印的内容
     */
    public static void d(String msg, Object throwable) {
        // A writer set with setOtherLogUtils takes over this two-argument debug call completely.
        // It skips the level check, the runtime writer and the logTag prefix. None of the other
        // level methods consult otherLogUtils.
        if (otherLogUtils != null) {
            otherLogUtils.debug(msg, throwable);
            return;
        }
        // Only level LOG_DEBUG (0) passes this check.
        if (mLogLevel <= LOG_DEBUG && logs.get(runtime) != null) {
            logs.get(runtime).debug(logTag + ":" + msg, throwable);
        }
    }

    /**
     * Info信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param throwable 打印的内容
     */
    public static void i(String msg, Object throwable) {
        // Output format is logTag, a colon, then msg. For example, with the default tag "HVI",
        // i("Player", x) writes the title "HVI:Player".
        if (mLogLevel <= LOG_INFO && logs.get(runtime) != null) {
            logs.get(runtime).info(logTag + ":" + msg, throwable);
        }
    }

    /**
     * 设置第三方日志工具
     *
     * @param iLog 日志工具
     */
    public static void setOtherLogUtils(ILog iLog) {
        // Takes effect at once for d(String, Object) only, whether or not initialize has run.
        otherLogUtils = iLog;
    }

    /**
     * 设置日志收集工具
     *
     * @param logCollect 日志收集工具
     */
    public static void setiLogCollect(ILogCollect logCollect) {
        // The collector is called only from error and crash paths, and only for exceptions that
        // checkSensitiveException does not mask.
        iLogCollect = logCollect;
    }

    /**
     * debug信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param throwable debug打印的内容
     */
    public static void d(String msg, Object throwable, boolean isCrash) {
        // Unlike d(String, Object), this overload always goes to the runtime writer even when
        // otherLogUtils is set.
        if (mLogLevel <= LOG_DEBUG && logs.get(runtime) != null) {
            logs.get(runtime).debug(logTag + ":" + msg, throwable, isCrash);
        }
    }

    /**
     * Info信息类型日志打印
     *
     * @param msg 要打印的日志内容
     */
    public static void i(String msg, Object throwable, boolean isCrash) {
        if (mLogLevel <= LOG_INFO && logs.get(runtime) != null) {
            logs.get(runtime).info(logTag + ":" + msg, throwable, isCrash);
        }
    }

    /**
     * Warn信息类型日志打印
     *
     * @param msg 要打印的日志内容
     */
    public static void w(String msg, Object throwable) {
        // LOG_WARN is 2, so levels DEBUG, INFO and WARN pass.
        if (mLogLevel <= LOG_WARN && logs.get(runtime) != null) {
            logs.get(runtime).warn(logTag + ":" + msg, throwable);
        }
    }

    /**
     * Warn信息类型日志打印
     *
     * @param msg 要打印的日志内容
     */
    public static void w(String msg, Object throwable, boolean isCrash) {
        if (mLogLevel <= LOG_WARN && logs.get(runtime) != null) {
            logs.get(runtime).warn(logTag + ":" + msg, throwable, isCrash);
        }
    }

    /**
     * Error信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param throwable 异常
     */
    public static void e(String msg, Object throwable) {
        // The second argument may be any object, not only an exception. For a non-masked value,
        // the collector gets String.valueOf of it, which is "null" for null.
        if (mLogLevel <= LOG_ERROR && logs.get(runtime) != null) {
            String sensitiveInfo = checkSensitiveException(throwable);
            if (sensitiveInfo != null) {
                logs.get(runtime).error(logTag + ":" + msg, sensitiveInfo);
            } else {
                logs.get(runtime).error(logTag + ":" + msg, throwable);
                if (iLogCollect != null) {
                    // Only the object's string form is forwarded here, not a stack trace.
                    iLogCollect.logCollect(msg, String.valueOf(throwable));
                }
            }
        }
    }

    /**
     * Error信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param throwable 异常
     */
    public static void e(String msg, Object throwable, boolean isCrash) {
        // Same as e(String, Object) with isCrash passed to the writer.
        if (mLogLevel <= LOG_ERROR && logs.get(runtime) != null) {
            String sensitiveInfo = checkSensitiveException(throwable);
            if (sensitiveInfo != null) {
                logs.get(runtime).error(logTag + ":" + msg, sensitiveInfo, isCrash);
            } else {
                logs.get(runtime).error(logTag + ":" + msg, throwable, isCrash);
                if (iLogCollect != null) {
                    iLogCollect.logCollect(msg, String.valueOf(throwable));
                }
            }
        }
    }

    /**
     * Error信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param hint 提示信息
     * @param throwable 异常
     */
    public static void e(String msg, String hint, Throwable throwable) {
        // Done before the level check, so throwables are kept even when logging is off or the
        // runtime writer is missing.
        recordThrowable(throwable);
        if (mLogLevel <= LOG_ERROR && logs.get(runtime) != null) {
            String sensitiveInfo = checkSensitiveException(throwable);
            if (sensitiveInfo != null) {
                // Masked case keeps the hint and adds the fixed text, for example "load failed :
                // Sql exception".
                logs.get(runtime).error(logTag + ":" + msg, hint + " : " + sensitiveInfo);
            } else {
                logs.get(runtime).error(logTag + ":" + msg, hint, throwable);
                if (iLogCollect != null) {
                    // Here the collector receives only the hint, not the exception text.
                    iLogCollect.logCollect(msg, hint);
                }
            }
        }
    }

    /**
     * Error信息类型日志打印
     *
     * @param msg 要打印的日志内容
     * @param hint 提示信息
     * @param throwable 异常
     */
    public static void e(String msg, String hint, Throwable throwable, boolean isCrash) {
        // Same order as the three-argument version: record first, then filter by level.
        recordThrowable(throwable);
        if (mLogLevel <= LOG_ERROR && logs.get(runtime) != null) {
            String sensitiveInfo = checkSensitiveException(throwable);
            if (sensitiveInfo != null) {
                logs.get(runtime).error(logTag + ":" + msg, hint + " : " + sensitiveInfo, isCrash);
            } else {
                logs.get(runtime).error(logTag + ":" + msg, hint, throwable, isCrash);
                if (iLogCollect != null) {
                    iLogCollect.logCollect(msg, hint);
                }
            }
        }
    }

    /**
     * The last throwables logged through e(...), oldest first; ExceptionMonitor adds them to a crash report.
     */
    private static final Queue<Throwable> RECENT_THROWABLES = new ConcurrentLinkedQueue<Throwable>();

    /**
     * Keeps the queue at no more than five entries after each recordThrowable call completes on a
     * single thread.
     */
    private static final int MAX_RECENT_THROWABLES = 5;

    /**
     * Null throwables are ignored. Trimming removes from the head, so the oldest entries go first.
     * For example, offering a sixth throwable makes the size 6, and one poll brings it back to 5
     * by dropping the first one added.
     */
    private static void recordThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        RECENT_THROWABLES.offer(throwable);
        while (RECENT_THROWABLES.size() > MAX_RECENT_THROWABLES) {
            RECENT_THROWABLES.poll();
        }
    }

    /**
     * Returns the live queue itself, not a snapshot. Callers see later additions, and any poll
     * they make removes entries for everyone.
     */
    public static Queue<Throwable> getCurrentThrowableInfo() {
        return RECENT_THROWABLES;
    }

    /**
     * 判断当前日志级别是否是DEBUG。
     *
     * @return 如果当前日志级别不为DEBUG，则false，否则返回true。
     */
    public static boolean isDebuggable() {
        // True only at LOG_DEBUG (0). INFO (1) and above give false.
        return mLogLevel <= LOG_DEBUG;
    }

    // 获取日志根路径
    public static String getRootLogWorkspace() {
        // Returns the base folder, which initialize may replace with a non-blank custom path.
        return workspace;
    }
    /**
     * 获取日志的存储路径值
     *
     * @param isThird 是否为第三方日志路径
     * @param relativePath 相对路径
     * @return 组装后的实际文件路径
     */
    public static String getWorkspacePath(boolean isThird, String... relativePath) {
        // Joins the base folder with each segment, adding "/" only when a segment does not already
        // start with one. For example, a base of "/files/log" with segments "run_log" and
        // "runtime_{0}.%g.log" gives "/files/log/run_log/runtime_{0}.%g.log".
        StringBuilder builder;
        if (isThird) {
            builder = new StringBuilder(thirdLogWorkspace);
        } else {
            builder = new StringBuilder(workspace);
        }
        // A null varargs array counts as zero segments, so the base folder alone is returned.
        // Empty or null entries are skipped in the loop.
        int relativePathCount = relativePath == null ? 0 : relativePath.length;

        for (int i = 0; i < relativePathCount; i++) {
            if (TextUtils.isEmpty(relativePath[i])) {
                continue;
            }

            if (!relativePath[i].startsWith(FILE_SEPARATOR)) {
                builder.append(FILE_SEPARATOR);
            }

            builder.append(relativePath[i]);
        }

        return builder.toString();
    }

    /**
     * 日志的初始化
     */
    public static void initConfig() {
        // 配置信息Crash初始化
        JDKLogger.Config configCrash = new JDKLogger.Config();
        // Must run after crashLogFile, runtime and health are set, because each writer is
        // registered under its pattern. Calling it again replaces all three map entries with new
        // JDKLogger objects built with the current callback.
        configCrash.setFullFileNamePattern(crashLogFile);
        configCrash.setLevel(Level.ALL);
        configCrash.setMaxFileSize(MAX_FILE_SIZE);
        // Crash files start with 2 backups of 2 MiB. initialize may change this afterwards.
        configCrash.setMaxBackupIndex(MAX_INDEX_CRASH);
        JDKLogger jdkLoggerCrash = new JDKLogger(configCrash, callback);
        // The key is read back from the config, and the level methods look up entries with the
        // same static path strings.
        logs.put(configCrash.getFullFileNamePattern(), jdkLoggerCrash);

        // 配置信息Runtime初始化
        JDKLogger.Config configRun = new JDKLogger.Config();
        configRun.setFullFileNamePattern(runtime);
        configRun.setLevel(Level.ALL);
        configRun.setMaxFileSize(MAX_FILE_SIZE);
        // Runtime and health both start with 4 backups of 2 MiB. Only runtime is resized later by
        // initialize.
        configRun.setMaxBackupIndex(MAX_INDEX_RUNTIME);
        JDKLogger jdkLoggerRun = new JDKLogger(configRun, callback);
        logs.put(configRun.getFullFileNamePattern(), jdkLoggerRun);

        // 配置信息Healh初始化
        JDKLogger.Config configHealh = new JDKLogger.Config();
        configHealh.setFullFileNamePattern(health);
        configHealh.setLevel(Level.ALL);
        configHealh.setMaxFileSize(MAX_FILE_SIZE);
        configHealh.setMaxBackupIndex(MAX_INDEX_RUNTIME);
        JDKLogger jdkLoggerHealh = new JDKLogger(configHealh, callback);
        logs.put(configHealh.getFullFileNamePattern(), jdkLoggerHealh);
    }

    /**
     * 日志设置
     *
     * @param pathProcIndex 日志后缀信息
     * @param pathName 日志文件路径
     * @param pathEnable 日志开关
     */
    public static synchronized void initialize(int pathProcIndex, String pathName, boolean pathEnable) {
        // Passing null makes the per-path overload find the writer in logs by pathName.
        initialize(pathProcIndex, pathName, pathEnable, null);
    }

    /**
     * 日志设置
     *
     * @param pathProcIndex 日志后缀信息
     * @param pathName 日志文件路径
     * @param pathEnable 日志开关
     * @param iLog 第三方日志，为空时按路径查找
     */
    public static synchronized void initialize(int pathProcIndex, String pathName, boolean pathEnable, ILog iLog) {
        // 配置信息赋值
        ILog iLog2 = iLog;
        // An explicit writer takes priority. Otherwise the writer registered under pathName is
        // used. If neither is a JDKLogger, including when nothing is found, the call does nothing.
        if (iLog2 == null) {
            iLog2 = logs.get(pathName);
        }
        if (iLog2 instanceof JDKLogger) {
            JDKLogger jdkLogger = (JDKLogger) iLog2;
            // When the enable flag already equals the requested value, the method returns before
            // the process index, the sizes or the handler are touched.
            if (jdkLogger.getConfig().isEnable() == pathEnable) {
                return;
            }
            jdkLogger.getConfig().setProcessIndex(pathProcIndex);
            jdkLogger.getConfig().setEnable(pathEnable);

            // Third-party sizing applies only when a writer was handed in, as initializeThird
            // does. At thirdLogLevel DEBUG it uses 10 backups of 4 MiB.
            if (null != iLog) {
                if (thirdLogLevel == LOG_DEBUG) {
                    jdkLogger.getConfig().setMaxBackupIndex(MAX_INDEX_RUNTIME_DEBUG);
                    jdkLogger.getConfig().setMaxFileSize(MAX_FILE_SIZE_DEBUG);
                } else {
                    jdkLogger.getConfig().setMaxBackupIndex(thirdLogSize.getMaxBackupIndex());
                    jdkLogger.getConfig().setMaxFileSize(thirdLogSize.getMaxFileSize());
                }
            }

            // The runtime file at LOG_DEBUG gets 10 backups of 4 MiB. Otherwise it uses the
            // runtimeLogSize values set by initLogSizeConfig.
            if (StringUtils.isEqual(runtime, pathName)) {
                if (mLogLevel == LOG_DEBUG) {
                    jdkLogger.getConfig().setMaxBackupIndex(MAX_INDEX_RUNTIME_DEBUG);
                    jdkLogger.getConfig().setMaxFileSize(MAX_FILE_SIZE_DEBUG);
                } else {
                    jdkLogger.getConfig().setMaxBackupIndex(runtimeLogSize.getMaxBackupIndex());
                    jdkLogger.getConfig().setMaxFileSize(runtimeLogSize.getMaxFileSize());
                }
            }

            // At LOG_DEBUG the crash file keeps the 2-backup, 2 MiB setup from initConfig. The
            // health path has no branch here and always keeps its initConfig sizes.
            if (StringUtils.isEqual(crashLogFile, pathName) && mLogLevel != LOG_DEBUG) {
                jdkLogger.getConfig().setMaxBackupIndex(crashLogSize.getMaxBackupIndex());
                jdkLogger.getConfig().setMaxFileSize(crashLogSize.getMaxFileSize());
            }

            // Runs after all config changes above, so the handler is built with the final index,
            // switch and sizes.
            jdkLogger.initHandler();
        }
    }

    /**
     * 日志后缀+开关设置
     *
     * @param pathProcIndex 日志后缀
     * @param pathEnable 日志开关
     */
    public synchronized static void initialize(int pathProcIndex, boolean pathEnable, int level) {
        // 标准TAG
        initialTag(TAG);
        // Sets logTag to "HVI" before the shared path runs, even if the logger was already
        // initialized.
        initialize(pathProcIndex, pathEnable, level, null);
    }

    /**
     * 日志通用初始化方法
     *
     * @param pathProcIndex 日志后缀
     * @param pathEnable 日志开关
     * @param level 日志等级
     * @param pathW 日志路径
     */
    public synchronized static void initialize(int pathProcIndex, boolean pathEnable, int level, String pathW) {
        // On a first call, runtime is not set yet, so this line writes only when a runtime writer
        // is already registered, for example on a repeated call.
        i(TAG, "Logger initialize");
        // One-shot guard. Repeated calls keep the first level, paths and writers. However, callers
        // that set logTag, callback or size configs before reaching this point still change those
        // values.
        if (hasLoggerInit) {
            w(TAG, "Logger has initialized!!!");
            return;
        }
        // Set before any of the setup below, so a failure later in the method still leaves the
        // logger marked as initialized.
        hasLoggerInit = true;

        // 日志等级设置
        mLogLevel = level;
        // 日志路径设置
        if (StringUtils.isNotBlank(pathW)) {
            // Must happen before the patterns below are built, because getWorkspacePath reads
            // workspace.
            workspace = pathW;
        }

        // The {0} and %g parts are left unexpanded here and passed to the writer config as they
        // are.
        health = getWorkspacePath(false, "health_log", "health_{0}.%g.log");
        runtime = getWorkspacePath(false, "run_log", "runtime_{0}.%g.log");
        crashLogFile = getWorkspacePath(false, "crash_log", "crash_{0}.%g.log");

        // 日志清理
        LoggerPatch.clean(health, runtime, crashLogFile);

        // 配置信息初始化
        initConfig();

        // 日志信息设置
        initialize(pathProcIndex, crashLogFile, pathEnable);
        // Each writer is switched on and sized through the per-path overload, in the order crash,
        // runtime, health.
        initialize(pathProcIndex, runtime, pathEnable);
        initialize(pathProcIndex, health, pathEnable);
    }

    /**
     * logger初始化方法
     *
     * @param pathProcIndex 日志后缀
     * @param pathEnable 开关
     * @param level 日志等级
     * @param pathW 日志路径
     * @param tag 日志标识
     */
    public synchronized static void initialize(int pathProcIndex, boolean pathEnable, int level, String pathW,
        String tag) {
        // The tag is applied even when the initialized guard then makes the rest of the call
        // return early.
        initialTag(tag);
        initialize(pathProcIndex, pathEnable, level, pathW);
    }

    /**
     * logger初始化方法
     *
     * @param logConfig 日志设置配置类
     */
    public synchronized static void initialize(LogConfig logConfig) {
        // These assignments run before the guard. The callback only reaches writers created later,
        // because existing JDKLoggers received it at construction.
        callback = logConfig.getCallback();
        initLogSizeConfig(logConfig);
        // The values are taken from the LogConfig as given, with the level compared against the
        // LOG_ constants.
        initialize(logConfig.getProcessIndex(), logConfig.isEnable(), logConfig.getLogLevel(), logConfig.getlogPath(),
            logConfig.getLogTag());
    }

    /**
     * 第三方日志实现
     *
     * @param config 日志配置
     */
    public synchronized static ILog initializeThird(LogConfig config) {

        // 第三方日志设置大小
        thirdLogSize = config.getThirdLogSize();
        // Stored globally, so the most recent initializeThird call sets the sizing rule for every
        // explicit-writer initialize call that follows.
        thirdLogLevel = config.getLogLevel();
        // 第三方日志路径设置
        if (StringUtils.isNotBlank(config.getlogPath())) {
            // A blank path keeps the previous third-party base folder.
            thirdLogWorkspace = config.getlogPath();
        }

        // 第三方日志文件路径
        String thi_inner_path =
            getWorkspacePath(true, config.getLogTag() + "_log", config.getLogTag() + "_{0}.%g.log");

        // 日志清理
        LoggerPatch.clean(thi_inner_path);

        // For a tag "abc", the pattern becomes thirdLogWorkspace + "/abc_log/abc_{0}.%g.log".
        // There is no hasLoggerInit guard here, so every call builds a new writer.
        JDKLogger.Config logConfig = new JDKLogger.Config();
        logConfig.setFullFileNamePattern(thi_inner_path);
        logConfig.setLevel(Level.ALL);
        logConfig.setMaxFileSize(MAX_FILE_SIZE);
        logConfig.setMaxBackupIndex(MAX_INDEX_RUNTIME);
        // 第三方日志输出
        JDKLogger jdkLogger = new JDKLogger(logConfig, callback);

        // 日志信息
        initialize(config.getProcessIndex(), thi_inner_path, config.isEnable(), jdkLogger);
        // The writer is returned but not registered in logs, so the caller must keep this instance
        // to write to it.
        return jdkLogger;
    }

    /**
     * 设置大小配置
     *
     * @param logConfig 日志配置
     */
    public static void initLogSizeConfig(LogConfig logConfig) {
        // Both values are replaced as given. They take effect the next time initialize sizes the
        // runtime or crash writer.
        runtimeLogSize = logConfig.getRuntimeLogSize();
        crashLogSize = logConfig.getCrashLogSize();
    }

    /**
     * 初始化异常处理器
     *
     * @param diskName 磁盘名
     * @param callback 回调
     */
    public synchronized static void initializeCrashHandler(String diskName, GetCrashExtInfoCallback callback) {
        // A new handler is created and started on every call, using the application context from
        // AppContext.
        CrashExceptionHandler crashHandler = new CrashExceptionHandler();
        crashHandler.startup(AppContext.getContext(), diskName, callback);
    }

    /**
     * 设置日志TAG
     *
     * @param tag 日志标识
     */
    public static void initialTag(String tag) {
        // An empty tag falls back to the standard "HVI" tag.
        if (StringUtils.isEmpty(tag)) {
            logTag = TAG;
        } else {
            logTag = tag;
        }
    }

    /**
     * Info信息类型日志打印（带TAG的别名，同 i）
     *
     * @param tag 日志TAG
     * @param msg 要打印的日志内容
     */
    public static void info(String tag, Object msg) {
        // The tag is passed as i's msg argument, so the written title is logTag, a colon, then the
        // tag, for example "HVI:Net".
        i(tag, msg);
    }

    /**
     * Behaves exactly like info.
     */
    public static void info3(String tag, Object msg) {
        i(tag, msg);
    }

    /**
     * Debug信息类型日志打印（带TAG的别名，同 d）
     *
     * @param tag 日志TAG
     * @param msg 要打印的日志内容
     */
    public static void debug(String tag, Object msg) {
        // Goes through d(String, Object), so a writer set with setOtherLogUtils takes over this
        // call too.
        d(tag, msg);
    }

    /**
     * Behaves exactly like debug.
     */
    public static void debug3(String tag, Object msg) {
        d(tag, msg);
    }

    /**
     * Warn信息类型日志打印（带TAG的别名，同 w）
     *
     * @param tag 日志TAG
     * @param msg 要打印的日志内容
     */
    public static void warn(String tag, Object msg) {
        // Forwards to w(String, Object) with the same tag-to-msg mapping as info.
        w(tag, msg);
    }

    /**
     * Behaves exactly like warn.
     */
    public static void warn3(String tag, Object msg) {
        w(tag, msg);
    }

    /**
     * Error信息类型日志打印（带TAG的别名，同 e）
     *
     * @param tag 日志TAG
     * @param msg 要打印的日志内容或异常
     */
    public static void error(String tag, Object msg) {
        // Goes through e(String, Object), so masking and collector forwarding apply, but the
        // throwable is not recorded in the recent queue.
        e(tag, msg);
    }

    /**
     * Error信息类型日志打印（带TAG的别名，同 e）
     *
     * @param tag 日志TAG
     * @param hint 提示信息
     * @param throwable 异常
     */
    public static void error(String tag, String hint, Throwable throwable) {
        // Goes through the hint overload of e, which records the throwable in the recent queue
        // before filtering by level.
        e(tag, hint, throwable);
    }

    /**
     * Behaves exactly like error(String, Object).
     */
    public static void error3(String tag, Object msg) {
        e(tag, msg);
    }

    /**
     * Behaves exactly like error(String, Object).
     */
    public static void error5(String tag, Object msg) {
        e(tag, msg);
    }
}
