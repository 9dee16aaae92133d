package unnamed;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

import java.util.List;

/**
 * Albums removed on the QingTing server: the favourites drop them from the device and the list; the play
 * history drops them from its records. A failure says so and keeps them.
 */
public class RemoteDeleteCallback implements HttpConfigManager.Callback<BaseModel> {
    private final MyCollectionActivity collection;
    private final List<Favorites> favorites;
    private final PlayHistoryRecordActivity history;
    private final List<Album> albums;

    public RemoteDeleteCallback(MyCollectionActivity collection, List<Favorites> favorites) {
        this.collection = collection;
        this.favorites = favorites;
        this.history = null;
        this.albums = null;
    }

    public RemoteDeleteCallback(PlayHistoryRecordActivity history, List<Album> albums) {
        this.collection = null;
        this.favorites = null;
        this.history = history;
        this.albums = albums;
    }

    @Override
    public void onSuccess(BaseModel result) {
        if (collection != null) {
            if (!collection.isFinishing()) {
                AppDatabase.getInstance(collection).getFavoritesDao().deleteAll(favorites);
                collection.removeFilteredItems();
            }
        } else if (!history.isFinishing()) {
            history.deleteAlbumsLocal(albums);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (collection != null ? !collection.isFinishing() : !history.isFinishing()) {
            ToastHelper.getInstance().show("删除失败，请稍后再试");
        }
    }
}
