/*
 * Declares the view and presenter contract for the order-history list screen. The presenter loads
 * OrderGroup pages by refresh or load-more and drives the view's empty, error, login, loading and
 * list states, and setOrderHistoryType selects the book type requested.
 */
package unnamed;

import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

public interface OrderHistoryContract {

    /**
     * The screen implements this; the first page of the list arrives through showBookOrderListView
     * and appended pages through showBookOrderListViewMore.
     */
    interface OrderHistoryView extends ViewHost {

        /**
         * 显示空状态图
         */
        void showEmptyView();

        /**
         * 显示内容
         * @param orders 订单分组列表
         */
        void showBookOrderListView(List<OrderGroup> orders);

        /**
         * 显示更多内容
         * @param orders 订单分组列表
         */
        void showBookOrderListViewMore(List<OrderGroup> orders);

        /**
         * 弹窗显示结果
         * @param msg 提示信息
         */
        void showToast(String msg);

        /**
         * 隐藏更多View
         */
        void dismissMoreView();

        /**
         * 显示网络错误状态
         */
        void showNetErrorView();

        /**
         * 显示服务器错误状态
         */
        void showServerErrorView();

        /**
         * 显示加载中并刷新
         *
         * @param issuccess 是否成功
         */
        void showLodingViewAndRefresh(boolean issuccess);

        void setIsCanLoad(boolean flag);

        /**
         * 显示加载状态
         */
        void showLoadingView();

        void disableMoreView();

        void enableMoreView();

        void showNotLoginView();

        void onFirstVisible();

        void showOpenLoading();

        void cancelOpenLoading();

        boolean hasContent();

        void stopRefreshState();
    }

    interface OrderHistoryPresenter {
        /**
         * 刷新
         */
        void getBookOrderHistoryList(boolean isRefresh);

        /**
         * 加载更多
         */
        void getBookOrderHistoryListMore(boolean isRefresh);

        boolean getLoadStatus();

        /**
         * 要求后台返回的书籍列表格式
         * @param bookType 书籍类型
         */
        void setOrderHistoryType(BookType bookType);

        /**
         * Declared as a pair with unregisterReceivers, so each registration should be balanced by
         * an unregistration.
         */
        void registerReceivers();

        void unregisterReceivers();
    }
}
