package unnamed;

/**
 * Hears how a backup or restore of the user's data ended.
 */
public interface BackupRestoreListener {

    void onSuccess(BackupRestoreType type);

    void onFail(BackupRestoreType type);
}
