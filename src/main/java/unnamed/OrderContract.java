/*
 * Pairs an order screen's view, which renders an order group, order details, loading and empty
 * states and toasts, with a presenter that fetches both and registers and unregisters receivers.
 */
package unnamed;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;

import java.util.List;

public interface OrderContract {
    interface View2 extends ViewHost {
        void showOrderGroup(OrderGroup orderGroup);

        void showOrderDetailListView(List<Order> orders);

        void showLoading();

        void cancelLoading();

        void showEmptyView();

        void showToast(String text);
    }

    interface Presenter {
        void getOrderGroup();

        void getOrderDetailList();

        void registerReceivers();

        void unregisterReceivers();
    }
}
