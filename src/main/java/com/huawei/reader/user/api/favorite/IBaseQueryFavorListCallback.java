package com.huawei.reader.user.api.favorite;

import java.util.List;

/**
 * callback of base query favorite lists
 */
public interface IBaseQueryFavorListCallback {
    /**
     * on result success
     *
     * @param favoriteList favorite list
     * @param totalNum total number
     * @param hasData has data flag
     */
    void onResultSuccess(List<FavoriteDetailInfo> favoriteList, int totalNum, boolean hasData);
}
