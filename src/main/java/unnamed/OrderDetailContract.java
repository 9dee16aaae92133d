package unnamed;

import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

/**
 * Define order details information MVP interface
 *
 */
public interface OrderDetailContract
{
    /**
     * Screen side of the order detail page; the presenter drives these calls.
     */
    interface View extends ViewHost
    {
        /**
         * Show empty view
         */
        void showEmptyView();

        /**
         * Show toast
         *
         * @param message toast message
         */
        void showToast(String message);

        /**
         * Show loading view
         */
        void showLoading();

        /**
         * Cancel loading view
         */
        void cancelLoading();

        /**
         * Set order detail title bar name
         *
         * @param name to display name
         */
        void setTitleBarName(String name);

        /**
         * Show detail list
         *
         * @param catalogInfoList list
         * @param orderGroup      order info
         */
        void showOrderDetailSubListView(List<ChapterInfo2> catalogInfoList, OrderGroup orderGroup);
    }

    /**
     * Presenter side of the contract. The result is shown through View, for example
     * showOrderDetailSubListView with the chapters and their order group.
     */
    interface Presenter
    {
        /**
         * Get order detail sub list
         */
        void getOrderDetailSubList();
    }
}
