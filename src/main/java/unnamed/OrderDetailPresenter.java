package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

/**
 * The chapters bought in one order, as the order list handed them on (OrderManager's store): the
 * page shows them under the book's name, or its empty view when there are none.
 */
public class OrderDetailPresenter implements OrderDetailContract.Presenter {
    private final OrderDetailContract.View view;

    public OrderDetailPresenter(OrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getOrderDetailSubList() {
        OrderDataStore store = OrderManager.getInstance();
        view.cancelLoading();
        if (CollectionUtils.isEmpty(store.getChapterObjectList())) {
            view.showEmptyView();
            return;
        }
        view.setTitleBarName(store.getBookName());
        view.showOrderDetailSubListView(store.getChapterObjectList(), store.getOrderGroup());
    }
}
