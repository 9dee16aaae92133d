package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

/**
 * The account's access to the album, asked when the QingTing order dialog opens on a start program: it is
 * kept, and the counts to pick from are laid out from that program on.
 */
public class ProgramBuyInfoCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final BookOrderWhole1Dialog dialog;
    private final ProgramBuyData programBuyData;

    public ProgramBuyInfoCallback(BookOrderWhole1Dialog dialog, ProgramBuyData programBuyData) {
        this.dialog = dialog;
        this.programBuyData = programBuyData;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        OrderAccess.keep(dialog, result.data);
        if (programBuyData != null) {
            BookOrderWhole1Dialog.setupChoiceList(dialog, programBuyData.getProgramIndes());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (programBuyData != null) {
            BookOrderWhole1Dialog.setupChoiceList(dialog, programBuyData.getProgramIndes());
        }
    }
}
