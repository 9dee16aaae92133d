/*
 * Runs one config backup and one restore at a time, each on its own task object, behind a shared
 * progress dialog. backUpTo first writes the current config into a zip at backupPath, then starts
 * a BackupManager with that path and the target. restoreFrom starts a BackupRestoreTask2 between
 * the source and backupPath. Both tasks report to the one listener built in the constructor, which
 * clears the matching in-progress flag, shows a toast, deletes the file at backupPath, and hides
 * the dialog if busy is still set.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;

public class BackupRestoreManager {
    /**
     * Created lazily by getInstance, but the constructor is also public, so other instances can
     * exist.
     */
    public static BackupRestoreManager instance;
    public BackupManager backupTask;
    public String backupPath;
    /**
     * Set when a progress dialog is shown and cleared only when that dialog is cancelled; the
     * listener hides the dialog only while it is true.
     */
    public boolean busy;
    public boolean backupInProgress;
    public BackupRestoreTask2 restoreTask;
    public BackupRestoreListener listener;
    public boolean restoreInProgress;

    /**
     * Static accessors that take the manager explicitly; the anonymous listener calls them with
     * BackupRestoreManager.this.
     */
    public static boolean setBackupInProgress(BackupRestoreManager backupRestoreManager, boolean backupInProgress) {
        backupRestoreManager.backupInProgress = backupInProgress;
        return backupInProgress;
    }

    public static String getBackupPath(BackupRestoreManager backupRestoreManager) {
        return backupRestoreManager.backupPath;
    }


    public static boolean setInprocess(BackupRestoreManager backupRestoreManager, boolean restoreInProgress) {
        backupRestoreManager.restoreInProgress = restoreInProgress;
        return restoreInProgress;
    }


    public static boolean setBusy(BackupRestoreManager backupRestoreManager, boolean busy) {
        backupRestoreManager.busy = busy;
        return busy;
    }

    public static boolean isBusy(BackupRestoreManager backupRestoreManager) {
        return backupRestoreManager.busy;
    }

    private void initListener() {
        this.listener = new BackupRestoreListener() {
            @Override
            public void onFail(BackupRestoreType backupRestoreType) {
                // Whatever file is at backupPath is deleted after either kind of run, whether it
                // succeeded or failed.
                switch (backupRestoreType) {
                    case BACKUP:
                        setBackupInProgress(BackupRestoreManager.this, false);
                        APP.showToast(APP.getString(R.string.backup_error));
                        FILE.delete(getBackupPath(BackupRestoreManager.this));
                        break;
                    case RESTORE:
                        setInprocess(BackupRestoreManager.this, false);
                        APP.showToast(APP.getString(R.string.restore_error));
                        FILE.delete(getBackupPath(BackupRestoreManager.this));
                        break;
                }
                // busy is false once the dialog was cancelled, so hiding is skipped then.
                if (isBusy(BackupRestoreManager.this)) {
                    APP.hideProgressDialog();
                }
            }

            @Override
            public void onSuccess(BackupRestoreType backupRestoreType) {
                switch (backupRestoreType) {
                    case BACKUP:
                        setBackupInProgress(BackupRestoreManager.this, false);
                        APP.showToast(APP.getString(R.string.backup_success));
                        FILE.delete(getBackupPath(BackupRestoreManager.this));
                        break;
                    case RESTORE:
                        setInprocess(BackupRestoreManager.this, false);
                        APP.showToast(APP.getString(R.string.restore_success));
                        FILE.delete(getBackupPath(BackupRestoreManager.this));
                        break;
                }
                if (isBusy(BackupRestoreManager.this)) {
                    APP.hideProgressDialog();
                }
            }
        };
    }

    public static BackupRestoreManager getInstance() {
        if (instance == null) {
            instance = new BackupRestoreManager();
        }
        return instance;
    }

    public BackupRestoreManager() {
        initListener();
        // Every backup and restore in this manager reuses this one fixed path.
        this.backupPath = PATH.getConfigZipFile_Baidu();
    }

    public void backUpTo(String targetPath) {
        // A second call while a backup runs only shows a waiting toast; the listener clears the
        // flag on success or failure.
        if (this.backupInProgress) {
            APP.showToast(APP.getString(R.string.waiting_backup));
            return;
        }
        // If writing the config zip fails, nothing starts and a toast is shown instead.
        if (ConfigMgr.getInstance().saveToZipFile(this.backupPath)) {
            this.backupInProgress = true;
            this.backupTask = new BackupManager();
            this.backupTask.init(this.backupPath, targetPath, "localSet", true);
            // The listener must be attached before start so the task's outcome reaches it.
            this.backupTask.setOnBackupRestoreEventListener(this.listener);
            APP.showProgressDialog(APP.getString(R.string.online_back_up), new APP.MessageCallback() {
                @Override
                public void onCancel(Object obj) {
                    setBusy(BackupRestoreManager.this, false);
                }
            }, this.backupTask.toString());
            // Set before start, so the listener can hide this dialog when the task reports.
            this.busy = true;
            this.backupTask.start();
            return;
        }
        APP.showToast(APP.getString(R.string.backup_data));
    }

    public void restoreFrom(String sourcePath) {
        if (this.restoreInProgress) {
            APP.showToast(APP.getString(R.string.waiting_restore));
            return;
        }
        // Unlike backUpTo there is no preparation step, so the flag is set and the task started
        // unconditionally.
        this.restoreInProgress = true;
        this.restoreTask = new BackupRestoreTask2();
        // backupPath is passed as the second path here, the same file the listener deletes
        // afterwards.
        this.restoreTask.init(sourcePath, this.backupPath, 0, true);
        this.restoreTask.setOnBackupRestoreEventListener(this.listener);
        APP.showProgressDialog(APP.getString(R.string.online_back_restore), new APP.MessageCallback() {
            @Override
            public void onCancel(Object obj) {
                setBusy(BackupRestoreManager.this, false);
            }
        }, this.restoreTask.toString());
        this.busy = true;
        this.restoreTask.start();
    }
}
