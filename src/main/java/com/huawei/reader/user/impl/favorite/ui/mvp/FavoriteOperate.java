package com.huawei.reader.user.impl.favorite.ui.mvp;

import android.app.Activity;

import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;
import com.huawei.reader.user.api.favorite.IBaseQueryFavorListCallback;
import com.huawei.reader.user.impl.favorite.ui.activity.FavoriteView;

import java.util.List;

/**
 * the operation that favorite activity needed
 */
public interface FavoriteOperate {
    /**
     * enum for result of favorite
     *
     */
    public static enum FavoriteResult {
        /**
         * There are three success variants: a normal load, an empty one, and one served from
         * cache. FAILED and NET_ERROR keep general failure apart from network failure.
         */
        SUCCESS, // success
        SUCCESS_EMPTY, // success. and return empty favorite
        SUCCESS_CACHE, // success for typ cache
        FAILED, // failed
        NET_ERROR; // net error
    }

    /**
     * set favorite ui
     *
     * @param favoriteView see {@link FavoriteView}
     */
    void setFavoriteUI(FavoriteView favoriteView);

    /**
     * set favorite list callback
     *
     * @param favoriteListCallback see {@link FavoriteContract.FavoriteListCallback}
     */
    void setFavoriteListCallback(FavoriteContract.FavoriteListCallback favoriteListCallback);

    /**
     * cancel operation favorite
     *
     * @param favoriteDetailInfo favoriteDetailInfo
     */
    void cancelFavorite(FavoriteDetailInfo favoriteDetailInfo);

    /**
     * cancel operation favorite
     *
     * @param favoriteList favorite data
     */
    void cancelFavorites(List<FavoriteDetailInfo> favoriteList);

    /**
     * destroy the ui of favorite
     */
    void onDestroy();

    /**
     * delete dialog
     *
     * @param activity the activity show dialog
     */
    void showDeleteDialog(Activity activity);

    /**
     * get collections
     *
     * @param callback callback after get collections
     */
    void getCollections(IBaseQueryFavorListCallback callback);

    /**
     * get collections next
     */
    void getCollectionsForNext();

    /**
     * get collections with cache
     */
    void getCollectionsWithCache();

    /**
     * check network state is not is disconnect
     *
     * @return is available return true, or return false
     */
    boolean checkNetState();

    /**
     * check login state
     *
     * @param activity activity used for login
     * @return result of the login state check
     */
    boolean checkAndGoLoginState(Activity activity);
}
