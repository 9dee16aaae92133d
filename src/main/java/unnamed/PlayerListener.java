package unnamed;

/**
 * Player cache listener.
 *
 */
public interface PlayerListener {
    /**
     * 结果码
     *
     */
    enum ResultCode {
        /**
         * Fixed codes reported through onFailed. NET_NOTE_CAN_PLAY differs from NET_NOTE in that
         * cached data still allows playback.
         */
        NET_NOTE(40020701, "need net note"),
        NET_NOTE_CAN_PLAY(40020705, "need net note, but has cache, can play"),
        LOAD_FAILED(40020711, "download file failed"),
        FILE_NOT_FOUND(10010101, "not found the play file"),
        HTTP_FORBIDDEN(40020709, "http forbidden"),
        SPACE_NOT_ENOUGH(40020712, "space not enough"),
        MAN_IN_THE_DISK(40020715, "man in the disk");

        public int resultCode;

        public String strDesc;

        /**
         * Each constant pairs a numeric code with a short English description returned by
         * getStrDesc.
         */
        ResultCode(int resultCode, String strDesc) {
            this.resultCode = resultCode;
            this.strDesc = strDesc;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getStrDesc() {
            return strDesc;
        }
    }

    /**
     * 监听开始
     * @param cacheEntities cacheEntities
     */
    void onStart(CacheRequestStart cacheEntities);

    /**
     * 当head变化时，通知回调
     *
     * @param fileLength fileLength
     */
    void onHeaderChanged(long fileLength);

    /**
     * 下载进度
     *
     * @param progressInfo 进度信息
     */
    void onProgress(ProgressInfo progressInfo);

    /**
     * 缓存可用时回调
     *
     * @param localFilePath 本地文件地址
     * @param md5 md5值
     * @param resultCode 缓存结果
     * @param percentsDownloaded 缓存状态
     * @param totalSize 缓存文件总大小
     */
    @Deprecated
    default void onCacheAvailable(String localFilePath, String md5, String resultCode,
                          int percentsDownloaded, long totalSize) {
        // Superseded by onProgress; listeners that still take it override it.
    }

    /**
     * 失败回调
     *
     * @param url 缓存文件的网络地址
     * @param resultCode 缓存结果
     * @param resultDesc 缓存意外状态描述
     */
    void onFailed(String url, int resultCode, String resultDesc);
}
