/*
 * Contract for player load, buffer, cache, pause, completion and failure events, extending the
 * dispatch callback type. MethodName holds each of the six callback method names as a string
 * constant. ResultCode groups integer error codes, and ResultMsg holds a text error message.
 */
package com.huawei.reader.common.player;

import androidx.annotation.NonNull;

import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.common.player.model.IPlayerInfo;

/**
 * PlayerListener
 *
 */
public interface PlayerListener extends IDispatchCallback {

    /**
     * 播放加载错误时回调
     *
     * @param iPlayerInfo playerInfoEntity
     * @param errorMsg errorMsg
     */
    void notifyOnFailed(@NonNull IPlayerInfo iPlayerInfo, int errorMsg);

    /**
     * 当播放加载好缓存时回调
     *
     * @param iPlayerInfo playerInfoEntity
     */
    void notifyOnLoadSuccess(@NonNull IPlayerInfo iPlayerInfo);

    /**
     * 当刷新播放缓存时回调
     *
     * @param iPlayerInfo playerInfoEntity
     * @param percent 播放进度
     * @param currentMsec currentMsec
     */
    void notifyOnBufferUpdate(@NonNull IPlayerInfo iPlayerInfo, int percent, int currentMsec);

    /**
     * 当暂停播放量时回调
     *
     * @param iPlayerInfo playerInfoEntity
     */
    void notifyOnPause(@NonNull IPlayerInfo iPlayerInfo);

    /**
     * 播放完成回调
     *
     * @param iPlayerInfo playerInfoEntity
     */
    void notifyOnCompletion(@NonNull IPlayerInfo iPlayerInfo);


    /**
     * onCacheAvailable
     *
     * @param iPlayerInfo playerInfoEntity
     * @param percent percent
     */
    void onCacheAvailable(@NonNull IPlayerInfo iPlayerInfo, int percent);
    /**
     * 方法属性
     *
     */
     interface MethodName {
        /**
         * Each value equals its method's name exactly, so renaming a callback method means
         * updating its constant too.
         */
        String NOTIFY_ON_FAILED = "notifyOnFailed";
        String NOTIFY_ON_LOAD_SUCCESS = "notifyOnLoadSuccess";
        String NOTIFY_ON_BUFFER_UPDATE = "notifyOnBufferUpdate";
        String NOTIFY_ON_PAUSE = "notifyOnPause";
        /**
         * The constant has a NOTIFY_ON prefix, but the value is onCacheAvailable, which matches
         * the method that lacks the notify prefix.
         */
        String NOTIFY_ON_CACHE_AVAILABLE = "onCacheAvailable";
        String NOTIFY_ON_COMPLETION = "notifyOnCompletion";
    }
    /**
     * 播放错误消息
     *
     */
     interface ResultMsg {
        /**
         * A text message for local load failures, unlike the integer codes in ResultCode.
         */
        String PLAYER_LOCAL_ERROR = "load local data error";
    }
    /**
     * 播放错误码
     *
     */
     interface ResultCode {
        /**
         * Codes run 100001 to 100011 in sequence, then 100014, 100020, 100030, 100040 and 100050;
         * a new code must avoid all of these values.
         */
        int NEED_NOTE = 100001;
        int PLAYER_ERROR = 100002;
        int NEED_ORDER = 100003;
        /**
         * Interface fields are implicitly public static final, so the explicit modifiers here and
         * on PLAYER_LOAD_CANCEL change nothing.
         */
        public static final int NET_ERROR = 100004;
        int NEED_ORDER_AUTO_PLAY = 100005;
        int NEED_ORDER_WHEN_LOGIN = 100006;
        int NEED_NOTE_CAN_PLAY = 100007;
        int HTTP_FORBIDDEN = 100008;
        public static final int PLAYER_LOAD_CANCEL = 100009;
        int PLAYER_LOAD_FAILED = 100010;
        int PLAYER_LOAD_NOT_ENOUGH = 100011;
        //audio 获取缓存失败
        int PLAYER_LOAD_LOCAL_ERROR = 100020;
        int MAN_IN_THE_DISK = 100030;
        /**
         * Listed out of numeric order: 100014 falls between PLAYER_LOAD_NOT_ENOUGH and
         * PLAYER_LOAD_LOCAL_ERROR.
         */
        int GET_PLAYINFO_ERROR_REGION = 100014;
        //书籍已被下架，且无权限－多声道
        int BOOK_OFF_SHELF_AND_NO_RIGHT = 100040;
        //文件已下架
        int BOOK_OFFLINE = 100050;
    }
}
