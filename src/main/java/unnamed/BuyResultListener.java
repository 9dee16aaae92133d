package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * The outcome of a purchase (posted under the name given) for the QingTing page of episodes still to buy:
 * once bought, the album and the list of what is still to buy are loaded again.
 */
public class BuyResultListener extends FunctionHasParamNoResult<Boolean> {
    private final BookOrderOtherActivity activity;

    public BuyResultListener(BookOrderOtherActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(Boolean bought) {
        if (Boolean.TRUE.equals(bought) && !activity.isFinishing()) {
            activity.loadBookInfo();
            activity.checkLoginAndLoad();
        }
    }
}
