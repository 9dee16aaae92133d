/*
 * Lists the book actions tracked for data collection, each tying a numeric code, a short name, a
 * Chinese display value and the collector class that handles its report data. Getters return the
 * final fields set once per constant.
 */
package unnamed;

/**
 * 数据收集中的动作枚举类
 */
public enum BookAction {
    /**
     * 下载书籍
     */
    DOWNLOAD_BOOK(1, "download_book", "下载书籍", ExtraCheckCollector.class),
    /**
     * 打开书籍
     */
    OPEN_BOOK(2, "openBook", "打开图书", OpenBookErrorCollector.class),
    /**
     * 分享
     */
    SHARE(4, "share", "分享", ExtraCheckCollector.class);

    /**
     * Constants can share a collector class: DOWNLOAD_BOOK and SHARE both use ExtraCheckCollector.
     */
    public final Class<? extends ReportCollector> mCollector;
    /**
     * Codes run 1, 2, 4, so don't assume they are contiguous.
     */
    public final int mCode;
    public final String mName;
    public final String mValue;
    
    BookAction(int mCode, String mName, String mValue, Class<? extends ReportCollector> mCollector) {
        this.mCode = mCode;
        this.mName = mName;
        this.mValue = mValue;
        this.mCollector = mCollector;
    }

    /**
     * 获取该对应的动作收集类
     * @return Class
     */
    public Class<? extends ReportCollector> getCollector() {
        return mCollector;
    }

    /**
     * 获取该动作对应的code
     * @return Code
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 获取名称
     * @return name
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取该动作对应的中文值
     * @return Value
     */
    public String getValue() {
        return mValue;
    }
}
