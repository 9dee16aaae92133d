package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

/**
 * 播放历史View接口
 */
public interface PlayHistoryView {
    /**
     * 判断是否为管理模式
     *
     * @return 返回管理模式状态
     */
    boolean isManagerMode();

    /**
     * 跳转到管理模式
     *
     * @param isManager 是否管理模式
     */
    void gotoManagerMode(boolean isManager);

    /**
     * 设置数据
     *
     * @param list Set the aggregation play history list data.
     */
    void setAdapterData(List<AggregationPlayHistory> list);

    /**
     * 显示加载中视图
     */
    void showLoadingView();

    /**
     * 隐藏空视图
     */
    void hideEmptyView();

    /**
     * 显示网络错误视图
     *
     * @param errorCode 错误码
     */
    void showNetErrorView(int errorCode);

    /**
     * 显示无数据视图
     */
    void showNoDataView();

    /**
     * 是否是已选书籍
     *
     * @param list Book info.
     * @return The selected boolean.
     */
    boolean isSelectBookInfo(AggregationPlayHistory list);

    /**
     * 选中事件发生改变
     *
     * @param list       The book info.
     * @param isSelected The selected boolean.
     */
    void onItemSelectChange(AggregationPlayHistory list, boolean isSelected);
}
