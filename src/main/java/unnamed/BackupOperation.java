/*
 * Names the two data operations a caller can choose: backing up and restoring.
 */
package unnamed;

public enum BackupOperation {
    /**
     * 备份
     */
    BACKUP,
    /**
     * 恢复数据
     */
    RESTORE;
}
