/*
 * Presenter that answers each view request synchronously, reading the current list or group from
 * the OrderDataStore singleton and handing it straight to the view.
 */
package unnamed;

public class OrderHistoryPresenter extends BasePresenter3 implements OrderContract.Presenter {
    public OrderContract.View2 view;

    public OrderHistoryPresenter(OrderContract.View2 view) {
        super(view);
        this.view = view;
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void unregisterReceivers() {

    }

    @Override
    public void getOrderDetailList() {
        view.showOrderDetailListView(OrderDataStore.getInstance().getOrderHistoryInfoList());
    }

    @Override
    public void getOrderGroup() {
        view.showOrderGroup(OrderDataStore.getInstance().getOrderGroup());
    }
}
