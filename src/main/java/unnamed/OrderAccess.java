package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

import java.util.List;

/**
 * What the QingTing order dialog keeps of the account's access to the album: the access itself and, among
 * the programs loaded so far, those already bought.
 */
final class OrderAccess {
    private OrderAccess() {
    }

    static void keep(BookOrderWhole1Dialog dialog, ProgramAccess access) {
        BookOrderWhole1Dialog.setProgramAccess(dialog, access);
        List<ProgramData> purchased = BookOrderWhole1Dialog.getPurchasedPrograms(dialog);
        purchased.clear();
        if (access == null || !access.isValid() || access.getProgram_ids() == null) {
            return;
        }
        for (ProgramData program : BookOrderWhole1Dialog.getLoadedPrograms(dialog)) {
            if (access.getProgram_ids().contains(String.valueOf(program.getId()))) {
                purchased.add(program);
            }
        }
    }
}
