package unnamed;

/**
 * 备份和恢复类型
 * BACKUP: 备份
 * RESTORE: 恢复
 */
public enum BackupRestoreType {
    BACKUP, // 备份
    RESTORE; // 恢复

    /**
     * Enum constructors are always private, so declaring it changes nothing.
     */
    private BackupRestoreType() {
    }
}
