/*
 * Adds two recommendation-specific view callbacks to the base view contract.
 */
package unnamed;

public interface RecommendBooksView extends BaseView2 {

    /**
     * 清空推荐图书列表
     */
    void emptyRecommendBooks();

    /**
     * 无数据且推荐已关闭
     */
    void noDataAndRecommendClosed();
}
