/*
 * Mutable logging settings. build returns defaults: logging enabled, level 1, a log folder under
 * the app file directory, size configs for crash, runtime and stalling logs, the tag HVI and the
 * current process id. buildThird starts from those defaults, changes the tag to THIRD and adds a
 * third-log size config. Most setters return this for chaining, but setThirdLogSize and
 * setWriteLogWithBlockingQueue return void, so they must come last in a chain.
 */
package unnamed;

public final class LogConfig {

    public boolean enable;
    public int logLevel;
    public String logPath;
    public FileLogConfig crashLogSize;
    /**
     * Null in configs from build; only buildThird or setThirdLogSize sets it.
     */
    public FileLogConfig thirdLogSize;
    public FileLogConfig runtimeLogSize;
    public FileLogConfig stallingLogSize;
    public int processIndex;
    /**
     * Null until setCallback is called; neither factory sets it.
     */
    public ErrorReporter callback;

    /**
     * False by default, since neither factory sets it.
     */
    public boolean writeLogWithBlockingQueue;
    //等同于log tag， 调试日志打印的关键词
    public String logTag;

    public static LogConfig build() {
        LogConfig config = new LogConfig();
        // Records the id of the process that builds the config, so configs built in different
        // processes carry different values.
        config.processIndex = android.os.Process.myPid();

        config.enable = true;
        config.logLevel = 1;
        // Appends "/log" to the app file directory, so a base of a/files gives a/files/log.
        config.logPath = AppContext2.getFileDirPath() + "/log";
        config.crashLogSize = FileLogConfig.build();
        config.runtimeLogSize = FileLogConfig.build();
        config.stallingLogSize = FileLogConfig.build();
        config.logTag = "HVI";
        return config;
    }

    public static LogConfig buildThird() {
        // Shares every default from build, so only the tag and the third-log size differ.
        LogConfig config = LogConfig.build();
        config.logTag = "THIRD";
        config.thirdLogSize = FileLogConfig.build();
        return config;
    }

    public ErrorReporter getCallback() {
        return callback;
    }

    public FileLogConfig getCrashLogSize() {
        return crashLogSize;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogTag() {
        return logTag;
    }

    public int getProcessIndex() {
        return processIndex;
    }

    public FileLogConfig getRuntimeLogSize() {
        return runtimeLogSize;
    }

    public FileLogConfig getStallingLogSize() {
        return stallingLogSize;
    }

    public FileLogConfig getThirdLogSize() {
        return thirdLogSize;
    }

    public String getlogPath() {
        return logPath;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isWriteLogWithBlockingQueue() {
        return writeLogWithBlockingQueue;
    }

    public LogConfig setCallback(ErrorReporter callback) {
        this.callback = callback;
        return this;
    }

    public LogConfig setCrashLogSize(FileLogConfig crashLogSize) {
        this.crashLogSize = crashLogSize;
        return this;
    }

    public LogConfig setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public LogConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public LogConfig setLogTag(String logTag) {
        this.logTag = logTag;
        return this;
    }

    public LogConfig setProcessIndex(int processIndex) {
        this.processIndex = processIndex;
        return this;
    }

    public LogConfig setRuntimeLogSize(FileLogConfig runtimeLogSize) {
        this.runtimeLogSize = runtimeLogSize;
        return this;
    }

    public LogConfig setStallingLogSize(FileLogConfig stallingLogSize) {
        this.stallingLogSize = stallingLogSize;
        return this;
    }

    public void setThirdLogSize(FileLogConfig thirdLogSize) {
        this.thirdLogSize = thirdLogSize;
    }

    public void setWriteLogWithBlockingQueue(boolean writeLogWithBlockingQueue) {
        this.writeLogWithBlockingQueue = writeLogWithBlockingQueue;
    }

    public LogConfig setlogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

}
