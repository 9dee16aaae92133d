package unnamed;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * A QingTing page asked the page of episodes still to buy to close (order_dismiss_other).
 */
public class OtherOrderDismissListener extends FunctionNoParamNoResult {
    private final BookOrderOtherActivity activity;

    public OtherOrderDismissListener(BookOrderOtherActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
