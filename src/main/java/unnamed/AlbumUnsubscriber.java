package unnamed;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.model.hw.request.fav.HwFav;
import fm.qingting.customize.huaweireader.common.model.hw.request.fav.HwFavData;

import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;

/**
 * The user's albums kept on the device: favourites (data) and the play history (cache). When the user
 * changes they are cleared, and the flags tell the pages to load them anew.
 */
public final class AlbumUnsubscriber {
    /** Set when the favourites were cleared: the favourites page loads them again. */
    public static boolean needRefreshData;

    /** Set when the play history was cleared: the history page loads it again. */
    public static boolean needRefreshCache;

    private AlbumUnsubscriber() {
    }

    public static void clearData(Context context) {
        AppDatabase.getInstance(context).getFavoritesDao().deleteAll();
    }

    public static void clearCache(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        db.getAudioDao().deleteAll();
        db.getAlbumDao().deleteAll();
    }

    /**
     * Adds (collect) or removes the album albumId from the signed-in user's favourites on the server
     * (POST user/favorites or user/favorites/delete); once the server took it, the favourite is stored on or
     * removed from the device, which the pages observe. The answer is whether the server took it. isCollect
     * tells a change made with the favourite button, which is logged with the page's tab and column.
     */
    public static MutableLiveData<Boolean> updateCollection(boolean isCollect, String tag, String contentId,
                                                            boolean collect, String spContentId, String albumId,
                                                            String title, String tabName, String columnName,
                                                            String nickname) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        HwFav fav = new HwFav(contentId, spContentId, System.currentTimeMillis());
        fav.setContentName(title);
        HwFavData data = new HwFavData();
        data.favorites = new ArrayList<>();
        data.favorites.add(fav);
        if (isCollect) {
            AppLogger.log("favourite " + (collect ? "add" : "remove"), albumId, tabName, columnName);
        }
        HttpConfigManager.getInstance().post(collect ? "user/favorites" : "user/favorites/delete", data, tag,
            BaseModel.class, new HttpConfigManager.Callback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel answer) {
                    Context context = AppContextHolder.getContext();
                    if (context != null) {
                        Favorites favorites = new Favorites();
                        favorites.albumId = IntParser.parseInt(albumId);
                        favorites.title = title;
                        favorites.podcastersNickname = nickname;
                        favorites.createDate = Calendar.getInstance();
                        favorites.updateDate = favorites.createDate;
                        if (collect) {
                            AppDatabase.getInstance(context).getFavoritesDao().insert(favorites);
                        } else {
                            AppDatabase.getInstance(context).getFavoritesDao().delete(favorites);
                        }
                    }
                    result.setValue(true);
                }

                @Override
                public void onFailure(int code, String message) {
                    result.setValue(false);
                }
            });
        return result;
    }

    /**
     * Removes favourites from the device; with remote, from the QingTing server first (POST
     * user/favorites/delete), the device following once the server took it. The answer is whether they went.
     */
    public static MutableLiveData<Boolean> unsubscribe(List<Favorites> favorites, String tag, Context context,
                                                       boolean remote) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        if (!remote) {
            AppDatabase.getInstance(context).getFavoritesDao().deleteAll(favorites);
            result.setValue(true);
            return result;
        }
        List<String> ids = new ArrayList<>();
        for (Favorites favorite : favorites) {
            ids.add(String.valueOf(favorite.getAlbumId()));
        }
        AlbumRemoteDeleter.deleteAlbums(ids, false, tag, new HttpConfigManager.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel answer) {
                AppDatabase.getInstance(context).getFavoritesDao().deleteAll(favorites);
                result.setValue(true);
            }

            @Override
            public void onFailure(int code, String message) {
                result.setValue(false);
            }
        });
        return result;
    }

    /** Removes the albums' play records from the signed-in user's cloud records (the device keeps its own). */
    public static void unsubscribe(List<Album> albums, String tag) {
        List<String> ids = new ArrayList<>();
        for (Album album : albums) {
            ids.add(String.valueOf(album.getAlbumId()));
        }
        AlbumRemoteDeleter.delete(tag, ids, new HttpConfigManager.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel answer) {
                AppLogger.log("play records removed", ids);
            }

            @Override
            public void onFailure(int code, String message) {
                AppLogger.log("play records not removed", message);
            }
        });
    }
}
