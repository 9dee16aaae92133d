package com.huawei.reader.user.api.favorite;

import java.util.List;

/**
 * callback of query Favorite list
 */
public interface IQueryFavorListCallback extends IBaseQueryFavorListCallback {
    /**
     * on result failed
     *
     * @param errorCode error code
     * @param errorMsg error message
     * @param favoriteList favoriteData
     * @param totalNum total number
     */
    void onResultFailed(int errorCode, String errorMsg, List<FavoriteDetailInfo> favoriteList, int totalNum);
}
