package unnamed;

import fm.qingting.customize.huaweireader.module.order.adapter.OrderChice1Adapter;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

/**
 * A number of programs picked in the QingTing order dialog: that many programs from the start program (the
 * bought ones left out) become the order, and its price follows.
 */
public class OrderChoiceListener implements OrderChice1Adapter.OnChoiceSelectedListener {
    private final BookOrderWhole1Dialog dialog;

    public OrderChoiceListener(BookOrderWhole1Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChoiceSelected(int count, int tag, int position) {
        BookOrderWhole1Dialog.setSelectedCount(dialog, count);
        BookOrderWhole1Dialog.refreshChapters(dialog, count);
    }
}
