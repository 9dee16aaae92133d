package unnamed;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.module.order.ui.MyOrderActivity;

/**
 * The account left (hw_login_outorder): the QingTing order list forgets its orders and shows itself empty.
 */
public class LoginEventListener extends FunctionNoParamNoResult {
    private final MyOrderActivity activity;

    public LoginEventListener(MyOrderActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function() {
        activity.orders.clear();
        activity.updateEmptyState();
    }
}
