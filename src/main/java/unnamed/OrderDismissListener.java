package unnamed;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

/**
 * A QingTing page asked the open order dialog to close (order_dismiss_dialog).
 */
public class OrderDismissListener extends FunctionNoParamNoResult {
    private final BookOrderWhole1Dialog dialog;

    public OrderDismissListener(BookOrderWhole1Dialog dialog, String functionName) {
        super(functionName);
        this.dialog = dialog;
    }

    @Override
    public void function() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
