/*
 * Lists the bookshelf column kinds, each carrying a fixed column id string and an optional display
 * name.
 */
package unnamed;

public enum BookshelfColumn {
    /**
     * 搜索结果列表
     */
    SEARCH_RESULT_LIST("CLM2"),

    /**
     * 听书历史
     */
    PLAY_HISTORY("CLM3"),

    /**
     * 我的下载
     */
    MY_DOWNLOADS("CLM4"),

    /**
     * 书架推荐书籍、热门推荐
     */
    BOOKSHELF_RECOMMEND_BOOK("RCMD", "热门推荐"),

    /**
     * 我的书籍
     */
    MYBOOKS("my_books", "我的书籍"),


    /**
     * 我的任务
     */
    MYTASK("my_task"),

    /**
     * 预览历史
     */
    PREVIEW_HISTORY("preview_history", "预览历史"),

    /**
     * 第三方书籍
     */
    THIRD_BOOK("third_book"),
    ;

    public final String columnId;
    public final String columnName;

    /**
     * Columns built with only an id get an empty name rather than null, so getColumnName never
     * returns null for any constant here.
     */
    BookshelfColumn(String columnId) {
        this.columnId = columnId;
        this.columnName = "";
    }

    BookshelfColumn(String columnId, String columnName) {
        this.columnId = columnId;
        this.columnName = columnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }
}
