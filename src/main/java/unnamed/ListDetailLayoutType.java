package unnamed;

/**
 * List/Detail 布局类型
 *
 */
public enum ListDetailLayoutType {
    /**
     * 目录-全部
     */
    CATALOG_ALL,

    /** 目录-全屏 */
    CATALOG_FULL_SCREEN,

    /**
     * 目录-半屏
     */
    CATALOG_HALF_SCREEN,

    /** 目录-信息流 */
    CATALOG_INFO_STREAM,

    /**
     * 详情-全部
     */
    DETAIL_ALL,

    /** 详情-顶部 */
    DETAIL_TOP,

    /**
     * 详情-正文后
     */
    DETAIL_BEHIND_BODY,

    /**
     * 详情-底部
     */
    DETAIL_BOTTOM;
}
