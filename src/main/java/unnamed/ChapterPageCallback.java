package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

import java.util.List;

/**
 * A page of programs the QingTing order dialog needed to make up the picked number: the new programs join
 * the loaded ones and the order is made up again (from the next page if still short). An empty page or a
 * failure ends the loading; the order keeps what there is.
 */
public class ChapterPageCallback implements HttpConfigManager.Callback<ProgramBean> {
    private final BookOrderWhole1Dialog dialog;
    private final int count;

    public ChapterPageCallback(BookOrderWhole1Dialog dialog, int count) {
        this.dialog = dialog;
        this.count = count;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        BookOrderWhole1Dialog.setRequesting(dialog, false);
        if (result.data == null || result.data.isEmpty()) {
            dialog.updatePrices(dialog.buyPrograms.size());
            return;
        }
        List<ProgramData> loaded = BookOrderWhole1Dialog.getLoadedPrograms(dialog);
        for (ProgramData program : result.data) {
            if (!loaded.contains(program)) {
                loaded.add(program);
            }
        }
        OrderAccess.keep(dialog, BookOrderWhole1Dialog.getProgramAccess(dialog));
        BookOrderWhole1Dialog.setPageIndex(dialog, dialog.pageIndex + 1);
        BookOrderWhole1Dialog.refreshChapters(dialog, count);
    }

    @Override
    public void onFailure(int code, String message) {
        BookOrderWhole1Dialog.setRequesting(dialog, false);
        ToastHelper.getInstance().show("网络异常");
    }
}
