// Stand-in for the HVI ability SDK class LogSizeConfig: size of one log file and the number of
// backups kept (defaults: 2 MiB, 4 backups, as Logger's constants).
package com.huawei.hvi.ability.component.init;

public final class LogSizeConfig {
    private int maxFileSize = 2 * 1024 * 1024;

    private int maxBackupIndex = 4;

    private LogSizeConfig() {
    }

    public static LogSizeConfig build() {
        return new LogSizeConfig();
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }
}
