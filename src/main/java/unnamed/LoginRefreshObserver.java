package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.hw.LoginStatus;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The answer of the sign-in the QingTing detail page asked for: once signed in, the page refreshes what the
 * account has (purchases, programs, details).
 */
public class LoginRefreshObserver implements Observer<Integer> {
    private final BookDetailActivity activity;

    public LoginRefreshObserver(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer state) {
        if (state != null && (state == LoginStatus.LOGIN_HW_SUCCESS || state == LoginStatus.LOGIN_QT_SUCCESS)) {
            activity.onIntChanged(1);
        }
    }
}
