package unnamed;

/**
 * Mutable download record. state holds one of the STATE_ constants, and downloadedBytes over
 * totalBytes gives progress.
 */
public class DownloadInfo4 {

    /** 下载状态：空闲 */
    public static final int STATE_IDLE = 0;
    /** 下载状态：运行中 */
    public static final int STATE_RUNNING = 1;
    /** 下载状态：完成 */
    public static final int STATE_DONE = 2;

    /** 下载的 uri */
    public String uri;
    /** 下载状态 */
    public int state;
    /** 控制下载行为的标志 */
    public int flags;
    /** 下载进行中的错误码 */
    public int errorCode;
    /** 由重试导致的错误次数 */
    public int retryCount;
    public long startTime;
    /** 下载进度 */
    public long downloadedBytes;
    /** 下载进度总量 */
    public long totalBytes;
    //下载优先级
    public int priority;
    /** http响应的Etag信息 */
    public String etag;
    //当前下载速度
    public int speed;

    public String mimeType;
    //文件描述
    public String description;
    //文件标题
    public String title;

    public int width;
    public int height;

    /** 保存路径 */
    public String path;
    /** 文件名 */
    public String fileName;
    /** 名称 */
    public String name;
    /** 文件 md5 */
    public String md5;

}
