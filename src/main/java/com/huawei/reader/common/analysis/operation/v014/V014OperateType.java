/*
 * Maps each way a search can start, from pressing the search button to tapping a history or hot
 * word, to the codes "1" to "8". V014Utils copies the chosen code into a V014 event.
 */
package com.huawei.reader.common.analysis.operation.v014;

/**
 * 查询操作类型
 *
 */
public enum V014OperateType {
    /**
     * 搜索。输入搜索框内容后点击【搜索】或【搜索图标】按钮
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
     * 点击本地联想书籍
     */
    CLICK_ASSOCIATIONAL_LOCAL_BOOK("4"),

    /**
     * 点击热词
     */
    CLICK_HOT_SEARCH("5"),

    /**
     * 点击历史查询词
     */
    CLICK_SEARCH_HISTORY("6"),

    /**
     * 点击阶段无关的搜索热词
     */
    CLICK_SEARCH_WITHOUT_KEY("7"),

    /**
     * 点击阶段搜索热词
     */
    CLICK_SEARCH_RESULT_RECOMMEND_HOT_WORD("8");

    /**
     * 查询类型
     */
    public String operateType;

    /**
     * Each constant passes its code in here once. Declaration order follows the codes, so SEARCH
     * is "1" and the last entry is "8".
     */
    V014OperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return operateType;
    }
}
