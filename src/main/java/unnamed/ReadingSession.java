package unnamed;

/**
 * 阅读信息
 */
public class ReadingSession {
    /**
     * 阅读标识.
     */
    public String label = "";

    /**
     * 阅读情况
     */
    public ReaderRange stats = new ReaderRange();

    /**
     * 阅读时配置.
     */
    public ReadingConfig config = new ReadingConfig();
}
