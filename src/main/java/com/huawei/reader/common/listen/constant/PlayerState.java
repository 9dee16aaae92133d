package com.huawei.reader.common.listen.constant;

/**
 * Player status codes. STOP_PLAY and 4 to 7 are stops, the latter each naming a cause. CLOSE_PLAY
 * ends playback.
 */
public interface PlayerState {

    int NO_PLAY = 0;

    /**
     * start state
     */
    int START_PLAY = 1;

    /**
     * stop state
     */
    int STOP_PLAY = 2;

    /**
     * play complete state
     */
    int PLAY_COMPLETE = 3;

    /**
     * play error state
     */
    int STOP_BY_PLAY_ERROR = 4;

    /**
     * stop because an order is needed
     */
    int STOP_BY_NEED_ORDER = 5;

    /**
     * stop by mobile data error state
     */
    int STOP_BY_MOBILE_DATA = 6;

    /**
     * stop because of net error
     */
    int STOP_BY_NET_ERROR = 7;

    /**
     * close play
     */
    int CLOSE_PLAY = 8;

    /**
     * 加载播放列表成功
     */
    int LOAD_PLAY_LIST_SUCCESS = 9;

    /**
     * 加载播放列表失败
     */
    int LOAD_PLAY_LIST_ERROR = 10;
}
