package com.huawei.reader.content.callback;

import com.huawei.reader.http.bean.PlayerInfo;

/**
 * Completion gives player info and an error code together.
 */
public interface IPlayerInfoCallback {
    /**
     * 回调
     * @param playerInfo 播放信息
     * @param errorCode 错误码
     */
    void onComplete(PlayerInfo playerInfo, String errorCode);
}
