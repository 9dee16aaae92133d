package unnamed;

/**
 * 搜索入口
 **/
public enum SearchEntrance {

    /**
     * 用户
     */
    USER,

    /**
     * 热搜词
     */
    HOT_KEY,

    /**
     * 搜索历史
     */
    HISTORY,

    /**
     * 作者类型的搜索词
     */
    AUTHOR,

    /**
     * 外部触发
     */
    OUTER
}
