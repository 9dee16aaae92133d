package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * The outcome of removing favourites of the QingTing list: the removed rows leave the list; a failure says
 * so.
 */
public class UnsubscribeObserver implements Observer<Boolean> {
    private final MyCollectionActivity activity;

    public UnsubscribeObserver(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            activity.removeFilteredItems();
        } else {
            ToastHelper.getInstance().show(activity.loadFailTip);
        }
    }
}
