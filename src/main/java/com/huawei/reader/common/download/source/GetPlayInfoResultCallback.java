package com.huawei.reader.common.download.source;

/**
 * Result of fetching play info: success delivers it as a string, failure delivers an error code
 * and message.
 */
public interface GetPlayInfoResultCallback {

    /**
     * 获取播放信息成功
     *
     * @param playInfo 播放信息
     */
    void onResult(String playInfo);

    /**
     * 获取播放信息失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onException(int errorCode, String errorMsg);
}
