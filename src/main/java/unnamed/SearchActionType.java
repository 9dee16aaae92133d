/*
 * Lists the kinds of search action. Each one carries the string code that getOperateType returns,
 * from "1" for a plain search up to "8" for a click on a recommended hot word on the results page.
 */
package unnamed;

/**
 * 搜索动作类型操作类型
 */
public enum SearchActionType {
    /**
     * 搜索
     */
    SEARCH("1"),

    /**
     * 点击联想词
     */
    CLICK_ASSOCIATIONAL_WORD("2"),

    /**
     * 点击联想书籍
     */
    CLICK_ASSOCIATIONAL_BOOK("3"),

    /**
     * 点击联想本地书籍
     */
    CLICK_ASSOCIATIONAL_LOCAL_BOOK("4"),

    /**
     * 点击热门搜索
     */
    CLICK_HOT_SEARCH("5"),

    /**
     * 点击搜索历史
     */
    CLICK_SEARCH_HISTORY("6"),

    /**
     * 无关键词搜索
     */
    CLICK_SEARCH_WITHOUT_KEY("7"),

    /**
     * 点击搜索结果页中搜索推荐热词
     */
    CLICK_SEARCH_RESULT_RECOMMEND_HOT_WORD("8");

    /**
     * Each constant's constructor sets this code.
     */
    public String operateType;

    SearchActionType(String type) {
        operateType = type;
    }

    public String getOperateType() {
        return operateType;
    }
}
