package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The account signed out (login_out_account): the QingTing detail page forgets what the account had bought
 * and shows the album as not kept.
 */
public class LoginOutListener extends FunctionHasParamNoResult<Object> {
    private final BookDetailActivity activity;

    public LoginOutListener(BookDetailActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(Object param) {
        activity.programAccess = null;
        activity.setFavoriteSelected(false);
        BookDetailPurchaseRefresh.refresh(activity);
    }
}
