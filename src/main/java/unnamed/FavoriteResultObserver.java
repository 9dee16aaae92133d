package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The outcome of a favourite change asked for on the QingTing detail page: a failure says so (the button
 * keeps following the stored favourites).
 */
public class FavoriteResultObserver implements Observer<Boolean> {
    private final BookDetailActivity activity;

    public FavoriteResultObserver(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean success) {
        if (!Boolean.TRUE.equals(success) && !activity.isFinishing()) {
            ToastHelper.getInstance().show(activity.loadFailTip);
        }
    }
}
