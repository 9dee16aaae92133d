package unnamed;

import fm.qingting.customize.huaweireader.module.order.adapter.OrderChice1Adapter;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

/**
 * A number of programs picked in the QingTing order dialog: that many programs from the start program (the
 * bought ones left out) become the order, and its price follows; "other" opens the page of the episodes still to
 * buy, where they are picked one by one.
 */
public class OrderChoiceListener implements OrderChice1Adapter.OnChoiceSelectedListener {
    private final BookOrderWhole1Dialog dialog;

    public OrderChoiceListener(BookOrderWhole1Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChoiceSelected(int count, int tag, int position) {
        if (tag == 0) {
            BookOrderOtherActivity.start(dialog.getContext(),
                    String.valueOf(BookOrderWhole1Dialog.getBookDetail(dialog).getId()));
            return;
        }
        BookOrderWhole1Dialog.setSelectedCount(dialog, count);
        BookOrderWhole1Dialog.refreshChapters(dialog, count);
    }
}
