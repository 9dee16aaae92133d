package com.huawei.hvi.ability.component.init;

import com.huawei.hvi.ability.component.log.FileHandlerCallback;
import com.huawei.hvi.ability.util.AppContext;

/**
 * The class wraps parameters configured for the logger, including the log level, log path and log max size.
 *
 *
 * 1.build normal log configuration parameter
 * 2.build third party log configuration parameter
 * 3.config log code tag
 * 4.config log level <br>
 * 5.config log path <br>
 * 6.config callback<br>
 * 7.config enable <br>
 * 8.config log max size class<br>
 *
 */
public final class LogConfig {
    /**
     * log tag
     */
    public String logTag;

    /**
     * Java Process ID<br>
     */
    public int processIndex;

    /**
     * The field is used to control whether the log utility is enabled.<br>
     */
    public boolean enable;

    /**
     * Global log level.<br>
     */
    public int logLevel;

    /**
     * This field specifies the log storage directory.<br>
     */
    public String logPath;

    /**
     * Configuration parameter of max size of Crash log<br>
     */
    public LogSizeConfig crashLogSize;

    /**
     * Configuration parameter of max size of run log<br>
     */
    public LogSizeConfig runtimeLogSize;

    /**
     * Configuration parameter of max size of stack log<br>
     */
    public LogSizeConfig stallingLogSize;

    /**
     * Third party Configuration parameter of max size of log
     */
    public LogSizeConfig thirdLogSize;

    /**
     * callback.
     */
    public FileHandlerCallback callback;

    /**
     * Construct the default configuration of the log utility.<br>
     * including use default log level and set default enable is true.<br>
     *
     * @return LogConfig
     */
    public static LogConfig build() {
        LogConfig logConfig = new LogConfig();
        // Defaults to the pid of the calling process. Setters let a caller replace it.
        logConfig.processIndex = android.os.Process.myPid();
        logConfig.enable = true;
        logConfig.logLevel = 1;
        // Derived from AppContext's file directory when build() is called, so later context
        // changes do not update it.
        logConfig.logPath = AppContext.getFileDirPath() + "/log";
        // build() leaves thirdLogSize and callback null. Only buildThird fills thirdLogSize.
        logConfig.crashLogSize = LogSizeConfig.build();
        logConfig.runtimeLogSize = LogSizeConfig.build();
        logConfig.stallingLogSize = LogSizeConfig.build();
        logConfig.logTag = "HVI";
        return logConfig;
    }

    /**
     * configure build for third party
     * @return LogConfig
     */
    public static LogConfig buildThird() {
        // Starts from the normal defaults. Only the tag and the third-party size differ, so
        // changes to build() carry over here.
        LogConfig logConfig = build();
        logConfig.setLogTag("THIRD");

        logConfig.thirdLogSize = LogSizeConfig.build();
        return logConfig;
    }

    /**
     * Get FileHandlerCallback
     *
     * @return FileHandlerCallback
     */
    public FileHandlerCallback getCallback() {
        return callback;
    }

    /**
     * Get crash log size
     *
     * @return LogSizeConfig
     */
    public LogSizeConfig getCrashLogSize() {
        return crashLogSize;
    }

    /**
     * Get log level
     *
     * @return int
     */
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Get log tag
     *
     * @return String
     */
    public String getLogTag() {
        return logTag;
    }

    /**
     * Get process index
     *
     * @return int
     */
    public int getProcessIndex() {
        return processIndex;
    }

    /**
     * Get runtime log size
     *
     * @return LogSizeConfig
     */
    public LogSizeConfig getRuntimeLogSize() {
        return runtimeLogSize;
    }

    /**
     * Get stalling log size
     *
     * @return LogSizeConfig
     */
    public LogSizeConfig getStallingLogSize() {
        return stallingLogSize;
    }

    /**
     * Get log path
     *
     * @return String
     */
    public String getlogPath() {
        return logPath;
    }

    /**
     * Get config is enable
     *
     * @return boolean
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Set call back
     *
     * @param callback FileHandlerCallback
     * @return LogConfig
     */
    public LogConfig setCallback(FileHandlerCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Set crash log size
     *
     * @param crashLogSize LogSizeConfig
     * @return LogConfig
     */
    public LogConfig setCrashLogSize(LogSizeConfig crashLogSize) {
        this.crashLogSize = crashLogSize;
        return this;
    }

    /**
     * Set is enable
     *
     * @param enable boolean
     * @return LogConfig
     */
    public LogConfig setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Set log path
     *
     * @param logPath String
     * @return LogConfig
     */
    public LogConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    /**
     * Set log level
     *
     * @param logLevel int
     * @return LogConfig
     */
    public LogConfig setlogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /**
     * Set log tag
     *
     * @param logTag String
     * @return LogConfig
     */
    public LogConfig setLogTag(String logTag) {
        this.logTag = logTag;
        return this;
    }

    /**
     * Set process index
     *
     * @param processIndex int
     * @return LogConfig
     */
    public LogConfig setProcessIndex(int processIndex) {
        this.processIndex = processIndex;
        return this;
    }

    /**
     * Set runtime log size
     *
     * @param runtimeLogSize LogSizeConfig
     * @return LogConfig
     */
    public LogConfig setRuntimeLogSize(LogSizeConfig runtimeLogSize) {
        this.runtimeLogSize = runtimeLogSize;
        return this;
    }

    /**
     * Set stalling log size
     *
     * @param stallingLogSize LogSizeConfig
     * @return LogConfig
     */
    public LogConfig setStallingLogSize(LogSizeConfig stallingLogSize) {
        this.stallingLogSize = stallingLogSize;
        return this;
    }

    /**
     * Get third log size
     * @return LogSizeConfig
     */
    public LogSizeConfig getThirdLogSize() {
        return thirdLogSize;
    }

    /**
     * Unlike the other setters, this returns nothing and cannot be chained.
     */
    public void setThirdLogSize(LogSizeConfig thirdLogSize) {
        this.thirdLogSize = thirdLogSize;
    }
}
