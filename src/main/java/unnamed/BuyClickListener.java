package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The buy button of the QingTing detail page: nothing for content taken off sale; a signed-out user signs in
 * first (the dialog opens after); else the order dialog opens.
 */
public class BuyClickListener implements View.OnClickListener {
    private final BookDetailActivity activity;

    public BuyClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isContentUnavailable()) {
            return;
        }
        if (!UserTokenUtil.instance().isLogin()) {
            activity.loginAndObservePurchase();
            return;
        }
        activity.startBuy();
    }
}
