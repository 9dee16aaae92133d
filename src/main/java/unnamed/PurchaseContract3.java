package unnamed;

/**
 * The pay result page (PayResultActivity) and its presenter (PurchaseResultPresenter): the page
 * shows the order's final status, the presenter asks the order server for it.
 */
public interface PurchaseContract3 {
    interface PurchaseView extends ViewHost {
        void showLoadingDialog();

        void dismissLoadingDialog();

        void showResultToast(int resultCode);

        void refreshView(int resultCode);

        void doOtherThing(int action);

        void finish();
    }

    interface PurchasePresenter {
        void getOrderStatus(String orderId, PurchaseInfo params);

        void addToBookShelf(PurchaseInfo params);

        void finishActivity(int delaySeconds);
    }
}
