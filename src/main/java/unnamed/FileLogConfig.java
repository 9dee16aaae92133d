/*
 * Holds log-file rotation limits. build() starts from a maximum file size of 2 * 1024 * 1024 =
 * 2,097,152 and a backup index of 4, and the chaining setters override either value.
 */
package unnamed;

public final class FileLogConfig {

    private static final int DEFAULT_MAX_FILE_SIZE = 2 * 1024 * 1024;

    private static final int DEFAULT_MAX_BACKUP_INDEX = 4;

    private int maxFileSize;

    private int maxBackupIndex;

    public static FileLogConfig build() {
        FileLogConfig instance = new FileLogConfig();
        instance.maxFileSize = DEFAULT_MAX_FILE_SIZE;
        instance.maxBackupIndex = DEFAULT_MAX_BACKUP_INDEX;
        return instance;
    }

    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public FileLogConfig setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
        return this;
    }

    /**
     * No range check: any int, including zero or a negative value, is stored as given.
     */
    public FileLogConfig setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }
}
