/*
 * Decides how a MediaPlayer receives audio data for a chapter. Trial playback wraps the file in a
 * TrialMusicMediaDataSource and keeps it in cacheListener, so later cache progress reaches it.
 * Normal playback looks up the chapter's DrmInfo: on API 23 and above, a DRM flag of 1 requests a
 * license from IDrmService and sets a DrmMediaDataSource in its callback. Otherwise a cacheable
 * track is opened as a local file, and anything else goes to DefaultDataSourceHandler.
 * setDownloadState should run first, since both media data sources are built with the stored
 * state.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * drm audio 数据源处理接口实现类, 音频多媒体数据源处理类
 */
public class DrmAudioDataSourceHandler implements MediaSourceCallback {

    public DefaultDataSourceHandler defaultHandler = new DefaultDataSourceHandler();
    /**
     * Most recent trial source, or null if creation failed or no trial source was set.
     * onCacheAvailable forwards progress to it.
     */
    public TrialMusicMediaDataSource cacheListener;
    public DownloadStatus3 downloadState;

    @Override
    public void setDownloadState(DownloadStatus3 downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * 试听数据源设置
     *
     * @param mediaPlayer 播放器
     * @param bookId      id
     * @param chapterId   id
     * @param filePath    文件路径
     * @param chapterSize chapterSize
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setTrialDataSource(MediaPlayer mediaPlayer, String bookId, String chapterId, String filePath,
                                   long chapterSize) {
        // A null player or any blank id or path returns early, leaving cacheListener and the
        // player untouched.
        if (mediaPlayer == null || StringUtils4.isBlank(bookId) || StringUtils4.isBlank(chapterId) || StringUtils4.isBlank(filePath)) {
            AppLog2.e("ReaderCommon_Audio_Player_OnlineDataSourceHandler", "setTrialDataSource params is null");
            return;
        }
        TrialMusicMediaDataSource trialMusicMediaDataSource = TrialMusicMediaDataSource.create(
                mediaPlayer, downloadState, bookId, chapterId, filePath, chapterSize);
        // Assigned before the null check, so a failed creation also clears the previous trial
        // source.
        this.cacheListener = trialMusicMediaDataSource;

        if (trialMusicMediaDataSource == null) {
            AppLog2.e("ReaderCommon_Audio_Player_OnlineDataSourceHandler",
                    "setTrialDataSource , trialMusicMediaDataSource is null");
            // Each failure path in this class marks AndroidPlayerOnline as not to retry instead of
            // throwing.
            AndroidPlayerOnline.setNoRetry();
        } else {
            mediaPlayer.setDataSource(trialMusicMediaDataSource);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCacheAvailable(String bookId, String chapterId, String url, int percentsAvailable, boolean cacheFinish) {
        // The DrmInfo lookup runs even when cacheListener is null, and its result may be null; the
        // result is passed along unchanged.
        DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(bookId, chapterId);
        if (cacheListener != null) {
            cacheListener.onCacheAvailable(bookId, chapterId, url, percentsAvailable, cacheFinish, drmInfo);
        }
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer, String filePath, String urlStr,
                              String bookId, String chapterId, boolean cacheAble) throws IOException {
        // 查询是否有此音频的DrmInfo此处根据bookId和chapterId取值结果可能为空
        DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(bookId, chapterId);
        // The SDK check comes first because the DRM path sets a MediaDataSource, which needs API
        // 23. A missing DrmInfo counts as flag 0 and takes the non-DRM branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getDrmFlag(drmInfo) == 1) {
            setDrmDataSource(mediaPlayer, bookId, chapterId, filePath, drmInfo);
        } else {
            if (cacheAble) {
                // On this branch urlStr is read as a local file path and filePath is not used.
                setFileDataSource(mediaPlayer, urlStr);
            } else {
                defaultHandler.setDataSource(mediaPlayer, filePath, urlStr, bookId, chapterId, false);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setDrmDataSource(MediaPlayer mediaPlayer, String bookId, String chapterId, String filePath,
                                  DrmInfo drmInfo) {
        try {
            IDrmService service = ComponentManager.getService(IDrmService.class);
            if (service == null) {
                AppLog2.e("ReaderCommon_Audio_Player_OnlineDataSourceHandler", "IDrmService is null, get license error");
                AndroidPlayerOnline.setNoRetry();
                return;
            }
            // The data source is set only when the license callback runs, which may be after this
            // method returns.
            service.getLicense(drmInfo, license -> setLicensedDataSource(filePath, bookId, chapterId, drmInfo,
                    mediaPlayer, license));
        } catch (DrmClientException e) {
            AppLog2.e("ReaderCommon_Audio_Player_OnlineDataSourceHandler", "playBuffer, get license error");
            AndroidPlayerOnline.setNoRetry();
        }
    }

    private void setLicensedDataSource(String filePath, String bookId, String chapterId, DrmInfo drmInfo,
                                       MediaPlayer mediaPlayer, String license) {
        DrmMediaDataSource musicMediaDataSource = DrmMediaDataSource.create(
                downloadState, filePath, bookId, chapterId, drmInfo);
        if (musicMediaDataSource == null) {
            AppLog2.e("ReaderCommon_Audio_Player_OnlineDataSourceHandler",
                    "readDataSource , musicMediaDataSource is null");
            AndroidPlayerOnline.setNoRetry();
        } else {
            mediaPlayer.setDataSource(musicMediaDataSource);
        }
    }

    private void setFileDataSource(MediaPlayer mediaPlayer, String mPath) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mPath);
            mediaPlayer.setDataSource(fis.getFD());
        } finally {
            // The descriptor may be closed once setDataSource has returned. The finally block
            // closes the stream on both success and failure, and any IOException still reaches the
            // caller.
            FileUtils9.close(fis);
        }
    }

    private int getDrmFlag(DrmInfo drmInfo) {
        // A missing DrmInfo yields 0, which setDataSource treats as unprotected.
        int drmFlag = 0;
        if (drmInfo != null) {
            drmFlag = drmInfo.getDrmFlag();
        }
        return drmFlag;
    }
}
