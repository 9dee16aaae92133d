package unnamed;

public final class DownloadTaskInfo2 {
    public String author;    // 作者
    public String cacheKey;    // 缓存key
    public RequestInterceptor callback;    // 回调接口
    public boolean enabled = true;    // 是否有效
    public long endTime;    // 结束时间
    public String etag;    // e标签
    public long lastModified;    // 最后修改
    public String mimeType;    // mime类型
    public String name;
    public Object payload;
    public long position;    // 位置，默认为0
    public int priority = 3;    // 优先级
    /**
     * Starts equal to UNKNOWN_STATE.
     */
    public String state = "UNKNOWN";    // 状态
    public long downloadedBytes;    // 下载进度
    public long offset;
    public String path;    // 存储路径
    public long duration;
    public int retryCount;
    public int status;    // 状态
    public long totalBytes;    // 总进度
    public String title;
    public String url;    // 地址
    public long startTime;    // 开始时间
    /** The failure of the request (exception class name and message), set where retryCount gets flag 2. */
    public String errName;
    public String errDetail;

    public static final String UNKNOWN_STATE = "UNKNOWN";    // 未知状态
    public static final int STATE_IDLE = 1;
    public static final int STATE_ACTIVE = 2;
    /**
     * The flags are distinct single bits (16, 8), separate from the STATE values 1 and 2.
     */
    public static final int FLAG_CANCELLED = 16;
    public static final int FLAG_PAUSED = 8;

    /**
     * Only enabled and retryCount change. retryCount keeps just its lowest bit, so 5 becomes 1 and
     * 4 becomes 0.
     */
    public void reset() {
        this.enabled = true;
        this.retryCount &= 1;
    }
}
