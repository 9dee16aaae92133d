/*
 * Static helpers that forward player events to the PlayerListenerManager singleton: prepare,
 * service closed, load success, pause, result code, completion, chapter switch, cache progress and
 * buffer progress. Each helper first checks its required object arguments and, if one is null,
 * logs an error under one fixed tag and returns without notifying. Otherwise it calls the manager
 * directly when the caller is on the main looper, or hands the same call to
 * ThreadPoolUtil.postToMain. In the posted case the helper returns before any listener has been
 * reached.
 */
package unnamed;

import android.os.Looper;

import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 
 * 播放器监听事件通知工具
 * 
 */
public class PlayerListenerNotifier {
    /**
     * Compares the main Looper with the calling thread's Looper. A thread with no Looper gets null
     * from myLooper and so never counts as main.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 通知PlayerListener，播放器初始化是否完成
     *
     * @param registerType 注册的类型
     * @param isSuccess 是否成功
     */
    public static void notifyOnPrepare(final PlayerListenerManager.RegisterType registerType, final boolean isSuccess) {
        // A null registerType drops the event with an error log, so no listener hears about it.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyOnPrepare, registerType is null");
            return;
        }
        // On the main thread the manager runs at once and this method returns after it; otherwise
        // the call is queued and this method returns right away.
        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnPrepare(registerType, isSuccess);
        } else {
            // The lambda captures the final parameters, so the values given at call time are the
            // ones delivered.
            ThreadPoolUtil.postToMain(
                () -> PlayerListenerManager.getInstance().notifyOnPrepare(registerType, isSuccess));
        }
    }

    /**
     * 通知PlayerListener，当前播放器底层音频服务被关闭
     */
    public static void notifyOnServiceClosed() {
        // This helper takes no arguments, so it has no null checks and only picks the thread.
        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnServiceClosed();
        } else {
            ThreadPoolUtil.postToMain(() -> PlayerListenerManager.getInstance().notifyOnServiceClosed());
        }
    }

    /**
     * 通知PlayerListener，播放器加载成功
     *
     * @param registerType 注册的类型
     * @param commonChapterInfo 需要播放的书籍的章节
     */
    public static void notifyLoadSuccess(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo commonChapterInfo) {
        // Both registerType and the chapter must be non-null; if either is null, the event is
        // dropped after an error log.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyLoadSuccess registerType is null");
            return;
        }
        if (null == commonChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil",
                "notifyLoadSuccess commonChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnLoadSuccess(registerType, commonChapterInfo);
        } else {
            ThreadPoolUtil.postToMain(() -> PlayerListenerManager.getInstance()
                .notifyOnLoadSuccess(registerType, commonChapterInfo));
        }
    }

    /**
     * 通知PlayerListener，播放器暂停
     *
     * @param registerType 注册的类型
     * @param commonChapterInfo 需要播放的书籍的章节
     */
    public static void notifyPause(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo commonChapterInfo) {
        // Same two checks as for load success: both arguments are required, and the log names this
        // method.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyPause registerType is null");
            return;
        }
        if (null == commonChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyPause commonChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnPause(registerType, commonChapterInfo);
        } else {
            ThreadPoolUtil.postToMain(
                () -> PlayerListenerManager.getInstance().notifyOnPause(registerType, commonChapterInfo));
        }
    }

    /**
     * 通知PlayerListener，播放器播放出错
     *
     * @param registerType 注册的类型
     * @param commonChapterInfo 需要播放的书籍的章节
     * @param errorResult 播放器错误码
     */
    public static void notifyResultCode(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo commonChapterInfo, final int errorResult) {
        // errorResult is an int passed through unchanged; only the two object arguments are
        // checked.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyResultCode registerType is null");
            return;
        }
        if (null == commonChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil",
                "notifyResultCode commonChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance()
                .notifyOnResultCode(registerType, commonChapterInfo, errorResult);
        } else {
            ThreadPoolUtil.postToMain(() -> PlayerListenerManager.getInstance()
                .notifyOnResultCode(registerType, commonChapterInfo, errorResult));
        }
    }

    /**
     * 通知PlayerListener，播放器播放完成
     *
     * @param registerType 注册的类型
     * @param commonChapterInfo 需要播放的书籍的章节
     */
    public static void notifyCompletion(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo commonChapterInfo) {
        // Completion needs both registerType and the chapter, and a null in either stops the
        // notification.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyCompletion registerType is null");
            return;
        }
        if (null == commonChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil",
                "notifyCompletion commonChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnCompletion(registerType, commonChapterInfo);
        } else {
            ThreadPoolUtil.postToMain(
                () -> PlayerListenerManager.getInstance().notifyOnCompletion(registerType, commonChapterInfo));
        }
    }

    /**
     * 通知PlayerListener，切换章节时，更新当前播放章节信息
     *
     * @param registerType 注册的类型
     * @param nextChapterInfo 切换的另一个章节
     * @param currentChapterInfo 当前章节
     */
    public static void notifySwitch(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo nextChapterInfo, final CommonChapterInfo currentChapterInfo) {
        // Only registerType and currentChapterInfo are required. nextChapterInfo may be null and
        // is passed on as it is.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifySwitch registerType is null");
            return;
        }
        if (null == currentChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifySwitch currentChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnSwitchNotify(registerType, nextChapterInfo, currentChapterInfo);
        } else {
            ThreadPoolUtil.postToMain(() -> PlayerListenerManager.getInstance()
                .notifyOnSwitchNotify(registerType, nextChapterInfo, currentChapterInfo));
        }
    }

    /**
     * 通知PlayerListener，播放器缓存监听
     *
     * @param registerType 注册的类型
     * @param commonChapterInfo 需要播放的书籍的章节
     * @param progress 缓存进度
     */
    public static void notifyCacheUpdate(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo commonChapterInfo, final long progress) {
        // progress is passed through unchecked; no range is enforced here.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyCacheUpdate registerType is null");
            return;
        }
        if (null == commonChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil",
                "notifyCacheUpdate commonChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnCacheUpdate(registerType, commonChapterInfo, progress);
        } else {
            ThreadPoolUtil.postToMain(() -> PlayerListenerManager.getInstance()
                .notifyOnCacheUpdate(registerType, commonChapterInfo, progress));
        }
    }

    /**
     * 通知PlayerListener，播放器缓冲监听
     *
     * @param registerType 注册的类型
     * @param commonChapterInfo 需要播放的书籍的章节
     * @param progress 缓冲进度
     * @param total 缓冲总长度
     */
    public static void notifyBufferUpdate(final PlayerListenerManager.RegisterType registerType,
        final CommonChapterInfo commonChapterInfo, final int progress, final int total) {
        // progress and total are sent as they are, with no check that total is non-zero or that
        // progress stays within it.
        if (registerType == null) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil", "notifyBufferUpdate registerType is null");
            return;
        }
        if (null == commonChapterInfo) {
            Logger.e("ReaderCommon_Common_Player_PlayerListenerNotifyUtil",
                "notifyBufferUpdate commonChapterInfo is null");
            return;
        }

        if (isMainThread()) {
            PlayerListenerManager.getInstance().notifyOnBufferUpdate(registerType, commonChapterInfo, progress,
                total);
        } else {
            ThreadPoolUtil.postToMain(() -> PlayerListenerManager.getInstance()
                .notifyOnBufferUpdate(registerType, commonChapterInfo, progress, total));
        }
    }
}
