package unnamed;

/**
 * 书籍类型
 */
public enum BookType {
    /**
     * 电子书
     */
    EBOOK,

    /**
     * 听书
     */
    AUDIO_BOOK,

    /**
     * 全部书
     */
    ALL_BOOK
}
