/*
 * Declares constants only: string identifiers for card styles with one, two or three pictures,
 * GIF, video or text, plus three integer layout-type codes.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 卡片类型
 */
public final class CardType {
    /**
     * 一张图的文本样式
     */
    public static final @NotNull String SINGLE_PIC = "SINGLEPIC";

    /**
     * 三张图的文本样式
     */
    public static final @NotNull String THREE_PIC = "THREEPIC";
    /**
     * 两张图的文本样式
     */
    public static final @NotNull String COUPLE_PIC = "COUPLEPIC";

    /**
     * GIF样式
     */
    public static final @NotNull String GIF_PIC = "GIFPIC";

    /**
     * 视频样式
     */
    public static final @NotNull String VIDEO = "VIDEO";

    /**
     * 文本样式
     */
    public static final @NotNull String TEXT = "TEXT";

    public static final int LAYOUT_TYPE_4 = 4;

    public static final int LAYOUT_TYPE_5 = 5;

    public static final int LAYOUT_TYPE_7 = 7;
}
