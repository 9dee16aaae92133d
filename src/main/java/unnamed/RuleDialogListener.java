package unnamed;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

/**
 * The purchase rule of the QingTing order dialog was read ("知道了"): the order dialog stays as it was.
 */
public class RuleDialogListener implements ConfirmDialogHelper.ConfirmListener {
    private final BookOrderWhole1Dialog dialog;

    public RuleDialogListener(BookOrderWhole1Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        AppLogger.log("order rule read", BookOrderWhole1Dialog.getBookDetail(dialog).getTitle());
    }
}
