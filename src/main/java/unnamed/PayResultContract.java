package unnamed;

/**
 * Interface for the payment result screen that opens the result activity with a fee and a pay
 * method, and switches the paying status display.
 */
public interface PayResultContract {

    interface PayResultView extends ViewHost {

        void launchPayResultActivity(String fee, int payWay);

        void showStatusIsPaying();

        void showStatusNotPaying();
    }
}
