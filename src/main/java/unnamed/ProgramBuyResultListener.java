package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The outcome of a purchase made from the QingTing detail page (posted under the name given): once bought,
 * the page asks again what is bought and the program list reloads.
 */
public class ProgramBuyResultListener extends FunctionHasParamNoResult<Boolean> {
    private final BookDetailActivity activity;

    public ProgramBuyResultListener(BookDetailActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(Boolean bought) {
        if (Boolean.TRUE.equals(bought)) {
            BookDetailPurchaseRefresh.refresh(activity);
        }
    }
}
