package unnamed;

import com.huawei.reader.user.api.IPlayHistoryNetService;

/**
 * Syncs the play records kept on this device with the cloud: once an account is signed in, the
 * records queued while there was no network are handed to the play history service to upload.
 */
public final class PlayRecordSyncManager {
    private static final String TAG = "User_PlayRecordSyncManager";

    private static final PlayRecordSyncManager INSTANCE = new PlayRecordSyncManager();

    public static PlayRecordSyncManager getInstance() {
        return INSTANCE;
    }

    public void syncPlayRecord() {
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.i(TAG, "syncPlayRecord, account not available");
            return;
        }
        IPlayHistoryNetService historyService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (historyService == null) {
            AppLog2.w(TAG, "syncPlayRecord, play history service is null");
            return;
        }
        historyService.syncPlayRecordOffline();
    }
}
