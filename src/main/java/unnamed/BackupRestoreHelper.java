/*
 * Extends the image uploader so that its upload events become backup results for a
 * PlaybackResultCallback. init installs an event listener, and setOnBackupRestoreEventListener
 * supplies the callback. The callback can be set before or after init, because it is read only
 * when each event arrives.
 */
package unnamed;

public class BackupRestoreHelper extends ImageUploader {
    public PlaybackResultCallback listener;

    @Override
    public void init(String url, String fileId, String filePath, boolean inSDCard) {
        super.init(url, fileId, filePath, inSDCard);
        // This replaces any upload listener set before init. Event codes other than 5 and 0 are
        // ignored, and with no callback set the events are dropped.
        setOnUploadEventListener(new UploadListener() {
            @Override
            public void onUploadEvent(int eventCode, Object eventData) {
                switch (eventCode) {
                    // upload succeeded
                    case 5:
                        if (listener != null) {
                            listener.onSuccess(BackupOperation.BACKUP);
                        }
                        break;
                    // upload failed
                    case 0:
                        if (listener != null) {
                            listener.onFail(BackupOperation.BACKUP);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setOnBackupRestoreEventListener(PlaybackResultCallback listener) {
        this.listener = listener;
    }
}
