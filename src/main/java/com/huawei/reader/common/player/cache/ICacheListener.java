package com.huawei.reader.common.player.cache;

/**
 * ICacheListener
 *
 */
public interface ICacheListener {
    /**
     * onCacheAvailable
     *
     * @param url url
     * @param duration duration
     * @param percent percent
     */
    void onCacheAvailable(String url, long duration, double percent);

    /**
     * onCacheFailed
     *
     * @param errorCode 错误类型
     */
    void onCacheFailed(ResultCode errorCode);

    /**
     * setHeaderLength
     *
     * @param headerLength headerLength
     */
    void setHeaderLength(long headerLength);

    /**
     * 错误码
     *
     */
    enum ResultCode {
        /**
         * 错误码
         */
        USER_CANCEL, NET_NOTE, NET_NOTE_CAN_PLAY, LOAD_FAILED, FILE_NOT_FOUND,
        /**
         * These are enum values, distinct from the int codes of similar names in
         * PlayerListener.ResultCode. Nothing here maps one to the other.
         */
        HTTP_FORBIDDEN, SPACE_NOT_ENOUGH, MAN_IN_THE_DISK

    }

}
