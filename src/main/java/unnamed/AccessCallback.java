package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The programs of the album the signed-in account may play: the QingTing program list marks them.
 */
public class AccessCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final BookDetailProgromFragment fragment;

    public AccessCallback(BookDetailProgromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        if (BookDetailProgromFragment.getBookProgramAdapter(fragment) != null) {
            BookDetailProgromFragment.getBookProgramAdapter(fragment).updateAccess(result.data);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("program access failed", message);
    }
}
