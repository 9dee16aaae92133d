/*
 * Adapts the inherited uploader's events to a backup result listener. After the parent's init, it
 * installs an upload listener that turns event 0 into onFail and event 5 into onSuccess, both with
 * type BACKUP.
 */
package unnamed;

public class BackupManager extends ImageUploader {
    public BackupRestoreListener backupRestoreListener;

    public BackupManager() {
    }

    public void init(String path, String ext, String compressor, boolean onlyWifi) {
        super.init(path, ext, compressor, onlyWifi);
        this.setOnUploadEventListener(new UploadListener() {
            public void onUploadEvent(int i, Object obj) {
                switch(i) {
                    case 0:
                        // The result listener is read when each event arrives, so setting it after
                        // init still takes effect. All codes other than 0 and 5 are ignored.
                        if (BackupManager.this.backupRestoreListener != null) {
                            BackupManager.this.backupRestoreListener.onFail(BackupRestoreType.BACKUP);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    default:
                        break;
                    case 5:
                        if (BackupManager.this.backupRestoreListener != null) {
                            BackupManager.this.backupRestoreListener.onSuccess(BackupRestoreType.BACKUP);
                        }
                }

            }
        });
    }

    public void setOnBackupRestoreEventListener(BackupRestoreListener backupRestoreListener) {
        this.backupRestoreListener = backupRestoreListener;
    }
}
