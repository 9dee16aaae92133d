package unnamed;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.hw.LoginStatus;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

import java.util.List;

/**
 * The QingTing favourites' sign-in answer: signed in, the favourites come from the account (and deleting
 * them syncs the account); else the favourites kept on the device are listed.
 */
public class CollectionObserver implements Observer<Integer> {
    private final MyCollectionActivity activity;

    public CollectionObserver(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer state) {
        activity.cloudMode = state != null
                && (state == LoginStatus.LOGIN_HW_SUCCESS || state == LoginStatus.LOGIN_QT_SUCCESS);
        if (activity.cloudMode) {
            activity.reportPageExposure();
            return;
        }
        Context context = activity.getApplicationContext();
        LiveData<List<Favorites>> stored = AppDatabase.getInstance(context).getFavoritesDao().findAll();
        stored.observe(activity, new Observer<List<Favorites>>() {
            @Override
            public void onChanged(List<Favorites> favorites) {
                stored.removeObserver(this);
                activity.items.clear();
                if (favorites != null && !favorites.isEmpty()) {
                    activity.items.addAll(activity.wrapItems(favorites));
                }
                activity.adapter.setNewData(activity.items);
                activity.updateListState(activity.items.size());
                activity.refreshLayout.finishRefresh();
            }
        });
    }
}
