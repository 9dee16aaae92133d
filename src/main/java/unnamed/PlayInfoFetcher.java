/*
 * Fetches play info for one chapter of a book and prepares its DRM record before reporting
 * success. start builds a GetPlayInfoEvent from the book and chapter and runs a GetPlayInfoTask
 * with a wrapping listener. On success, the wrapper reports an OM102 event, checks DRM readiness
 * and builds a DrmInfo. It then either requests a license through IDrmService or stores the
 * DrmInfo with DrmInfoManager. The caller's listener hears success only through the callback built
 * by createCallback, while task and database failures go to its onFailed.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om102.OM102IfType;

import androidx.annotation.NonNull;

import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class PlayInfoFetcher {
    private static final String TAG_PLAYINFO_GET = "Content_Audio_Player_GetRealPlayInfoTask";

    public BookInfo bookInfo;
    public String chapterId;
    /**
     * This is the caller's listener. Its onSuccess is reached only through the callback from
     * createCallback, after the license or database step reports back.
     */
    public GetPlayInfoTask.PlayInfoListener callback;

    public PlayInfoFetcher(BookInfo bookInfo, String chapterId, @NonNull GetPlayInfoTask.PlayInfoListener callback) {
        this.bookInfo = bookInfo;
        this.chapterId = chapterId;
        this.callback = callback;
    }

    public void start() {
        GetPlayInfoEvent getPlayInfoEvent = new GetPlayInfoEvent();
        // bookInfo is dereferenced here without a check; its id, SP id and name identify the
        // request.
        getPlayInfoEvent.setBookId(bookInfo.getBookId());
        getPlayInfoEvent.setSpId(bookInfo.getSpId());
        getPlayInfoEvent.setChapterId(chapterId);
        getPlayInfoEvent.setBookName(bookInfo.getBookName());
        // The wrapper catches the task's success so the DRM step can run before anything is
        // forwarded to the caller.
        GetPlayInfoTask.PlayInfoListener getPlayInfoCallback = new GetPlayInfoTask.PlayInfoListener() {
            @Override
            public void onSuccess(GetPlayInfoEvent getPlayInfoEvent, PlayInfo playInfo) {
                OM102IfType om102EventType = OM102IfType.READ_PLAY;
                Om102ReportUtil.reportOM102Event(
                        getPlayInfoEvent,
                        om102EventType,
                        playInfo.getPlayUrl(),
                        "0",
                        AppSignatureChecker.isSelfVersion()
                                ? "M17"
                                : AnalysisUtil.getHAModel());
                IDrmService drmService = ComponentManager.getService(IDrmService.class);
                // When the drm flag equals PlayerConfig.DEFAULT_PRIORITY, the license branch below
                // is taken. A null or uninitialized DRM service therefore ends processing here,
                // after logging and without calling the listener.
                if (PlayerConfig.DEFAULT_PRIORITY.equals(playInfo.getDrmFlag())
                        && (drmService == null || !drmService.isDrmInit(true))) {
                    Logger.e(TAG_PLAYINFO_GET, "getPlayInfo, errCode : 1");
                    return;
                }

                DrmInfo drmInfo = new DrmInfo();
                drmInfo.setBookId(getPlayInfoEvent.getBookId());
                drmInfo.setChapterId(getPlayInfoEvent.getChapterId());
                // A null drm flag is stored as 0.
                drmInfo.setDrmFlag(playInfo.getDrmFlag() == null ? 0 : playInfo.getDrmFlag());
                drmInfo.setKeyId(playInfo.getKeyId());

                // The same callback is handed to both the license call and the database write; it
                // is what forwards the outcome to the listener.
                DatabaseCallback2 databaseCallback = createCallback(getPlayInfoEvent, playInfo);

                if (PlayerConfig.DEFAULT_PRIORITY.equals(playInfo.getDrmFlag())) {
                    // drmService is non-null here, because under the same flag the check above
                    // returned when it was null.
                    try {
                        drmService.genLicense(drmInfo, playInfo.getDrmLicenseToken(), databaseCallback);
                    } catch (DrmClientException e) {
                        Logger.e(TAG_PLAYINFO_GET, "gen license error.error is " + e);
                    }
                } else {
                    DrmInfoManager.getInstance().insertOrUpdate(drmInfo, databaseCallback);
                }
            }
            @Override
            public void onFailed(GetPlayInfoEvent getPlayInfoEvent, String errorCode) {
                Logger.e(TAG_PLAYINFO_GET, "GetPlayInfoCallback onFailed ErrorCode:" + errorCode);
                if (callback != null) {
                    callback.onFailed(getPlayInfoEvent, errorCode);
                }
            }
        };
        new GetPlayInfoTask(getPlayInfoEvent, getPlayInfoCallback).doTask();
    }

    private DatabaseCallback2 createCallback(GetPlayInfoEvent getPlayInfoEvent, PlayInfo playInfo) {
        return new DatabaseCallback2() {

            @Override
            public void onDatabaseSuccess(OperationData result) {
                if (callback != null) {
                    callback.onSuccess(getPlayInfoEvent, playInfo);
                }
            }

            @Override
            public void onDatabaseFailure(String errorCode) {
                if (callback != null) {
                    callback.onFailed(getPlayInfoEvent, errorCode);
                }
            }
        };
    }

}
