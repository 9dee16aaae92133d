/*
 * Lists the known column templates, each pairing a template code string with the minimum and
 * maximum number of items its container allows, and looks a template up by its code. No two shown
 * constants share a code, and in each of them minCount is at most maxCount. CHILDREN_WATCH,
 * VIP_STATUS, USER_TASK and UNSPECIFIED have 0 for both limits.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 模板号定义类
 *
 */
public enum ColumnTemplate {
    /**
     * 资源位无模板，位置固有
     */
    UNSPECIFIED("", 0, 0),
    /**
     * 横幅
     */
    BANNER("1000", 1, 20),

    /**
     * 横幅
     */
    BANNER_2("1016", 1, 20),

    /**
     * 纵向滚动banner
     */
    LANTERN_V("1001", 5, 10),

    /**
     * 横向滚动banner
     */
    LANTERN_H("1023", 3, 6),

    /**
     * 多功能容器
     */
    POST_COMMON("1002", 1, 6),

    /**
     * 多功能容器
     */
    POST_COMMON_2("1017", 1, 6),

    /**
     * 多功能容器
     */
    POST_COMMON_3("1018", 1, 6),

    /**
     * 双列单图
     */
    TWO_LEAVES("1003", 2, 2),

    /**
     * 三列单图
     */
    THREE_LEAVES("1011", 3, 15),

    /**
     * 横向滚动卡片
     */
    POST_SCROLLABLE("1004", 3, 10),

    /**
     * 横向滚动卡片
     */
    POST_SCROLLABLE_H("1025", 3, 10),

    /**
     * 纵向滚动卡片
     */
    POST_SCROLLABLE_V("1024", 3, 10),

    /**
     * 通用三列多图1
     */
    GRID_1("1005", 3, 9),

    /**
     * 通用三列多图2
     */
    GRID_2("1006", 3, 9),

    /**
     * 通用三列滚动多图1
     */
    GRID_1_SCROLLABLE("1007", 3, 10),

    /**
     * 通用三列滚动多图2
     */
    GRID_2_SCROLLABLE("1008", 3, 10),

    /**
     * 通用单列多图1
     */
    LIST_1("1009", 1, 5),

    /**
     * 通用单列多图2
     */
    LIST_2("1010", 1, 5),

    /**
     * 3+3多图
     */
    THREE_PLUS_THREE("1012", 3, 6),

    /**
     * 1+3多图
     */
    ONE_PLUS_THREE("1015", 1, 4),

    /**
     * 2列多图
     */
    GRID_1021("1021", 2, 8),

    /**
     * 系统消息
     */
    SYSTEM_ANNOUNCEMENT("1022", 1, 1),

    /**
     * 双列单列多图1
     */
    DOUBLE_LIST_1("1029", 4, 10),

    /**
     * 双列单列多图2
     */
    DOUBLE_LIST_2("1031", 4, 10),

    /**
     * 单列多图1
     */
    SINGLE_LIST_1("1028", 3, 10),

    /**
     * 单列多图2
     */
    SINGLE_LIST_2("1030", 3, 10),

    /**
     * 横向双列滚动多图
     */
    GRID_DOUBLE_SCROLLABLE_S("1026", 6, 10),

    /**
     * 纵向双列滚动多图
     */
    GRID_DOUBLE_SCROLLABLE_V("1027", 6, 10),

    /**
     * 独立卡片1
     */
    RANKING_SINGLE("1040", 1, 1),

    /**
     * 独立卡片3
     */
    RANKING_MULTI("1041", 3, 6),

    /**
     * 排行榜位推荐
     */
    RANKING_FEATURED("1042", 1, 1),

    /**
     * 儿童锁
     */
    CHILDREN_WATCH("1043", 0, 0),

    /**
     * VIP会员
     */
    VIP_STATUS("1044", 0, 0),

    /**
     * 用户任务
     */
    USER_TASK("1045", 0, 0),

    /**
     * 书单
     */
    BOOK_LIST("1046", 1, 5),

    /**
     * 今日精选
     */
    LIGHT_READ("3201", 0, 50),

    /**
     * 灵光一闪的滑动
     */
    RECOMMEND_GRID_SCROLLABLE("3001", 3, 10),

    /**
     * 灵光一闪的推荐位卡片
     */
    RECOMMEND_LIST("3002", 1, 5),

    /**
     * 灵光一闪的不知道啥卡片
     */
    RECOMMEND_TWO_LEAVES("3003", 2, 2),

    /**
     * 灵光一闪的不知道啥卡片
     */
    RECOMMEND_POSTER("3005", 1, 1);

    /**
     * 模板编码
     */
    public final String code;

    /**
     * 模板容器最小数量限制
     */
    public final int minCount;

    /**
     * 模板容器最大数量限制
     */
    public final int maxCount;

    /**
     * code must be non-null, because parse calls equals on it for every constant.
     */
    ColumnTemplate(@NonNull String code, int minCount, int maxCount) {
        this.code = code;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument. For example, "1023" gives LANTERN_H, with limits 3 and 6, and the empty string
     * gives UNSPECIFIED.
     */
    public static ColumnTemplate parse(String code) {
        for (ColumnTemplate type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        // An unknown or null code matches nothing, so the method logs a warning and returns null,
        // and callers must check the result.
        AppLog2.warn3("Hr_Content_ColumnTemplate", "parse not found:" + code);
        return null;
    }

    /**
     * Return the same values as the public fields.
     */
    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }
}
