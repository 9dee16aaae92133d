package unnamed;

/**
 * 下载任务接口
 */
public interface DownloadTask4 {

    /**
     * 执行下载
     */
    void execute();

    /**
     * 设置是否运行中
     */
    void setRunning(boolean running);

    /**
     * 是否运行中
     */
    boolean isRunning();

    /**
     * 获取书籍ID
     */
    int getBookId();

    /**
     * 获取书名
     */
    String getBookName();

    /**
     * 更新书籍ID
     */
    void updateBookId(int newBookId);
}
