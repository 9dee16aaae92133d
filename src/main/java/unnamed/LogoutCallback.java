package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The account signed out (login_out_account): the QingTing program list forgets the bought programs.
 */
public class LogoutCallback extends FunctionHasParamNoResult<Object> {
    private final BookDetailProgromFragment fragment;

    public LogoutCallback(BookDetailProgromFragment fragment, String functionName) {
        super(functionName);
        this.fragment = fragment;
    }

    @Override
    public void function(Object param) {
        if (BookDetailProgromFragment.getBookProgramAdapter(fragment) != null) {
            BookDetailProgromFragment.getBookProgramAdapter(fragment).updateAccess((ProgramAccess) null);
        }
    }
}
