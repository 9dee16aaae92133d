package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CommonChapterInfo;

/**
 * 中播团队播放器回调接口
 */
public interface PlayerCallbacks {

    /**
     * 播放服务内容改变回调接口
     */
    interface PlayerListener<C extends CommonChapterInfo> extends ViewHost {
        /**
         * 中播播放器服务关闭.
         */
        void onPlayerServiceClose();

        /**
         * 提示中播播放器加载状态
         *
         * @param isLoading 是否处于加载状态
         */
        void onPlayerLoadingStatus(boolean isLoading);

        /**
         * 当播放切换notify通知
         *
         * @param commonChapterInfo 中播章节信息
         */
        void onPlayerSwitchNotify(@NonNull C commonChapterInfo);

        /**
         * 播放结束回调 全部的章节播放播放后，不要移除player，需要保留Player，维持进度，以便继续播放
         *
         * @param commonChapterInfo 中播章节信息
         */
        void onPlayerCompleted(@NonNull C commonChapterInfo);

        /**
         * 播放暂停回调
         *
         * @param commonChapterInfo 中播章节信息
         */
        void onPlayerPause(C commonChapterInfo);

        /**
         * 播放进度回调 毫秒为单位的进度信息，和总时间以毫秒为单位
         *
         * @param commonChapterInfo 中播章节信息
         * @param currentPosition   当前播放时长
         * @param totalDuration     总播放时长
         */
        void onPlayerProgress(C commonChapterInfo, int currentPosition, int totalDuration);

        /**
         * 缓存进度回调
         *
         * @param commonChapterInfo  中播章节信息
         * @param cacheSizePosition 当前已缓存时间
         */
        void onPlayerCacheAvailable(@NonNull C commonChapterInfo, int cacheSizePosition);

        /**
         * 播放加载成功回调
         *
         * @param commonChapterInfo 中播章节信息
         */
        void onPlayerLoadSuccess(@NonNull C commonChapterInfo);

        /**
         * 播放错误码回调
         *
         * @param commonChapterInfo 中播章节信息
         * @param errorCode         错误码
         */
        void onPlayerResultCode(@NonNull C commonChapterInfo, int errorCode);
    }
}
