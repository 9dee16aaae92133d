package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * A QingTing page's sign-in answer when it comes to the front: the detail page's buy button follows the
 * account's purchases again; the personal centre shows the account's settings anew.
 */
public class LoginStateObserver implements Observer<Integer> {
    private final BookDetailActivity activity;
    private final QingtingFMActivity userCenter;

    public LoginStateObserver(BookDetailActivity activity) {
        this.activity = activity;
        this.userCenter = null;
    }

    public LoginStateObserver(QingtingFMActivity userCenter) {
        this.activity = null;
        this.userCenter = userCenter;
    }

    @Override
    public void onChanged(Integer state) {
        if (userCenter != null) {
            userCenter.refreshPlaySettings();
            return;
        }
        if (activity.bookDetail != null) {
            activity.applyAccessState(activity.bookDetail, activity.programAccess);
        }
    }
}
