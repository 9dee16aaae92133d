package unnamed;

/**
 * Reordering these constants changes each one's ordinal value, so keep the existing order.
 */
public enum BookCategory {

    // 我的书架
    MY_BOOK,

    // 推荐图书
    RECOMMEND_BOOK,
    // 图书预览历史记录
    PREVIEW_HISTORY
}
