package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 试听代理
 */
public interface MediaSourceCallback {
    /** 下载状态回调 */
    void setDownloadState(DownloadStatus3 downloadState);

    /**
     * 试听播放代理
     * @param mediaPlayer
     * @param url             线上url
     * @param mimeType        格式
     * @param localPath       本地路径
     * @param bookId          书籍id
     * @param useCache        是否使用网络缓存
     */
    void setDataSource(MediaPlayer mediaPlayer, String url, String mimeType, String localPath, String bookId, boolean useCache)
            throws IOException;

    /**
     * 试听 下载回调
     * @param url
     * @param mimeType        格式
     * @param localPath
     * @param bookId
     * @param isCached        是否缓存完成
     */
    void onCacheAvailable(String url, String mimeType, String localPath, int bookId, boolean isCached);

    /**
     * 试听回调
     * @param mediaPlayer
     * @param chapterName     章节名称
     * @param url             线上url
     * @param mimeType        格式
     * @param duration
     */
    void setTrialDataSource(MediaPlayer mediaPlayer, String chapterName, String url, String mimeType, long duration);

}
