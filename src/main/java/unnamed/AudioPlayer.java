package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.io.IOException;
import com.huawei.reader.common.player.model.PlayerStatus;

/**
 * Playback contract for one book's chapters. It covers starting with a player item and book info,
 * pausing and resuming or seeking by chapter id, and setting an optionally encrypted data source.
 * It also covers playback speed, completion flag, status and whether the source is a trial.
 */
public interface AudioPlayer {
    /**
     * start 方法定义
     *  @param playerItem PlayerItem
     * @param bookInfo    BookInfo
     */
    void start(PlayerItem playerItem, BookInfo bookInfo);

    /**
     * 重置播放器 方法定义
     */
    void clear();

    /**
     * 继续播放 方法定义
     */
    void resume(String chapterId);

    /**
     * 暂停播放 方法定义
     */
    void pause();

    /**
     * 是否正在播放 方法定义
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * release 方法定义
     */
    void release();

    /**
     * 强制暂停并发送通知 方法定义
     */
    void forcePauseWithNotify();

    /**
     * getDuration 方法定义
     *
     * @return int
     */
    int getDuration();

    /**
     * getCurrentPosition 方法定义
     *
     * @return int
     */
    int getCurrentPosition();

    /**
     * 获取播放状态 方法定义
     *
     * @return PlayerStatus
     */
    PlayerStatus getPlayerStatus();

    /**
     * 设置是否在拖动进度条 方法定义
     *
     * @param isTrackTouch boolean
     */
    void setIsTrackTouch(boolean isTrackTouch);

    /**
     * 跳转播放位置 方法定义
     *
     * @param chapterId String
     * @param position  int
     * @return boolean
     */
    boolean seekTo(String chapterId, int position);

    /**
     * 设置播放数据源 方法定义
     *
     * @param url         String
     * @param bookId      String
     * @param chapterId   String
     * @param chapterName String
     * @param isEncrypt   boolean
     * @throws IOException like {@link java.io.FileNotFoundException}
     */
    void setDataSource(String url, String bookId, String chapterId, String chapterName, boolean isEncrypt)
        throws IOException;

    /**
     * 获取播放完成标志 方法定义
     *
     * @return LicenseMode
     */
    LicenseMode getCompletionFlag();

    /**
     * 设置播放速度 方法定义
     *
     * @param speed float
     */
    void setPlaySpeed(float speed);

    /**
     * 是否是试听源 方法定义
     *
     * @return true is trial source or false
     */
    boolean isTrialSource();

    /**
     * Callbacks from the player, each naming the chapter it refers to and returning a boolean.
     */
    interface PlayerListener {

        /**
         * 播放完成通知接口
         *
         * @param chapterId String
         * @return boolean
         */
        boolean completionNotify(String chapterId);

        /**
         * 播放缓冲
         *
         * @param chapterId String
         * @param what      int
         * @param extra     int
         * @return boolean
         */
        boolean bufferNotify(String chapterId, int what, int extra);

        /**
         * 播放错误
         *
         * @param chapterId String
         * @param what      int
         * @param ErrorCode int
         * @param extra     int
         * @return boolean
         */
        boolean errorNotify(String chapterId, int what, int ErrorCode, int extra);
    }

    /**
     * Numeric player error codes. Each constant's name repeats its value.
     */
    interface ErrorCode2 {
        int CODE_100 = 100;
        int CODE_101 = 101;
        int CODE_138 = 138;
        int CODE_901 = 901;
    }

}
