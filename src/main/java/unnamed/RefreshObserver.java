package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.hw.LoginStatus;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The answer of the sign-in asked for before buying on the QingTing detail page: once signed in, the order
 * dialog opens.
 */
public class RefreshObserver implements Observer<Integer> {
    private final BookDetailActivity activity;

    public RefreshObserver(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer state) {
        if (state != null && (state == LoginStatus.LOGIN_HW_SUCCESS || state == LoginStatus.LOGIN_QT_SUCCESS)) {
            activity.startBuy();
        }
    }
}
