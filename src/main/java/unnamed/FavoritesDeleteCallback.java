package unnamed;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

import java.util.List;

/**
 * The account's favourites synced without the deleted albums: they are then removed from the QingTing server
 * too (which removes them from the list). A failure says so and keeps them.
 */
public class FavoritesDeleteCallback implements HttpConfigManager.Callback<BaseModel> {
    private final MyCollectionActivity activity;
    private final List<Favorites> deleted;
    private final boolean remoteOnly;

    public FavoritesDeleteCallback(MyCollectionActivity activity, List<Favorites> deleted, boolean remoteOnly) {
        this.activity = activity;
        this.deleted = deleted;
        this.remoteOnly = remoteOnly;
    }

    @Override
    public void onSuccess(BaseModel result) {
        if (!activity.isFinishing()) {
            activity.deleteFavoritesRemote(deleted);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (!activity.isFinishing()) {
            ToastHelper.getInstance().show(remoteOnly ? activity.loadFailTip : activity.downloadFailTip);
        }
    }
}
