/*
 * Holds the crash-report log limits and folder, filled in through the nested builder. Any field
 * the builder does not set keeps its DEFAULT_ value.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CrashReportConfig implements CrashReporter.LogConfig {
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, that is 2 MiB.
     */
    public static final int DEFAULT_MAX_FILE_SIZE = 2 * 1024 * 1024;
    public static final int DEFAULT_MAX_BACKUP_INDEX = 50;
    /**
     * Built once when the class loads, from the app's file directory plus a fixed log subfolder.
     */
    public static final String DEFAULT_SAVE_PATH = AppContext2.getFileDirPath() + "/log/app_log/crash_report/";
    private int maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private int maxBackupIndex = DEFAULT_MAX_BACKUP_INDEX;
    @NonNull
    private String savePath = DEFAULT_SAVE_PATH;

    @Override
    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    @Override
    public int getMaxFileSize() {
        return maxFileSize;
    }

    @NonNull
    public String getSavePath() {
        return savePath;
    }

    /**
     * Setters store values without checks, so zero, negative or null values are kept as given.
     */
    public static class CrashConfigBuilder {
        private final CrashReportConfig config;

        public CrashConfigBuilder() {
            config = new CrashReportConfig();
        }

        public CrashConfigBuilder setMaxFileSize(int maxFileSize) {
            config.maxFileSize = maxFileSize;
            return this;
        }

        public CrashConfigBuilder setMaxBackupIndex(int maxBackupIndex) {
            config.maxBackupIndex = maxBackupIndex;
            return this;
        }

        public CrashConfigBuilder setSavePath(String savePath) {
            config.savePath = savePath;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so a setter called afterwards
         * changes the config already handed out.
         */
        public CrashReportConfig builder() {
            return config;
        }
    }
}
