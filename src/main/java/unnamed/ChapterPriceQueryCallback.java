package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

import java.util.List;

/**
 * The account's access to the programs the QingTing order dialog prices: it is kept (the bought ones are
 * left out of the order) and the order of that many programs is made up again.
 */
public class ChapterPriceQueryCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final BookOrderWhole1Dialog dialog;
    private final List<String> selectItem;
    private final int count;

    public ChapterPriceQueryCallback(BookOrderWhole1Dialog dialog, List<String> selectItem, int count) {
        this.dialog = dialog;
        this.selectItem = selectItem;
        this.count = count;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        OrderAccess.keep(dialog, result.data);
        BookOrderWhole1Dialog.refreshChapters(dialog, count);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("chapter access failed for", selectItem, message);
    }
}
