/*
 * Lists custom book-card layouts, each with a fixed int code. The download variants of the two
 * text layouts use their base code plus 100: 3 becomes 103 and 7 becomes 107.
 */
package unnamed;

/**
 * 图书Item拓展自定义样式
 *
 */
public enum CardStyle {
    /**
     * 自定义左文右大图
     */
    TEXT_WITH_BIG_PIC(3),
    /**
     * 自定义左文右小图
     */
    TEXT_WITH_SMALL_PIC(7),
    /**
     * 自定义大图下载样式
     */
    BIG_PIC_WITH_DOWNLOAD(102),
    /**
     * 自定义左文右大图,下载按钮
     */
    TEXT_WITH_BIG_PIC_AND_DOWNLOAD(103),
    /**
     * 自定义左文右小图,下载按钮
     */
    TEXT_WITH_SMALL_PIC_AND_DOWNLOAD(107);

    public final int value;

    CardStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
