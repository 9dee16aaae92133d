package unnamed;

import fm.qingting.customize.huaweireader.common.model.fav.UserCollectionBean;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The signed-in account's favourites from the server (all of them): they are listed and the page's request
 * is reported (IF9, OM101). A failure with nothing listed shows the error message.
 */
public class FullsizeCallback implements HttpConfigManager.Callback<UserCollectionBean> {
    private final MyCollectionActivity activity;
    private final LinkedHashMap<String, String> analytics;

    public FullsizeCallback(MyCollectionActivity activity, LinkedHashMap<String, String> analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void onSuccess(UserCollectionBean result) {
        HiAnaUtil.getInstance().setType1(analytics, "0", "OM101");
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshLayout.finishRefresh();
        activity.showNoNetwork(false);
        List<Favorites> favorites = activity.convertCollections(result.data);
        activity.items.clear();
        if (!favorites.isEmpty()) {
            activity.items.addAll(activity.wrapItems(favorites));
        }
        activity.adapter.setNewData(activity.items);
        activity.updateListState(activity.items.size());
    }

    @Override
    public void onFailure(int code, String message) {
        HiAnaUtil.getInstance().setType1(analytics, String.valueOf(code), "OM101");
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshLayout.finishRefresh();
        if (activity.items.isEmpty()) {
            activity.showNoNetwork(true);
        }
    }
}
