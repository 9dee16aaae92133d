package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The favourite button of the QingTing detail page's title bar: a signed-in user's favourite is added or
 * removed on the server (the button follows the stored favourites); a signed-out user signs in first.
 */
public class FavoriteClickListener implements View.OnClickListener {
    private final BookDetailActivity activity;

    public FavoriteClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!UserTokenUtil.instance().isLogin()) {
            activity.loginAndRefresh();
            return;
        }
        activity.updateFavoriteOnServer(true);
    }
}
