/*
 * Returns a user's favorites list together with a lastVersion string from the server. Both are
 * stored as given. The version is kept as opaque text with no parsing or comparison here, so any
 * ordering of versions is left to the caller.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Favorite;

import java.util.List;

/**
 * 获取收藏列表响应类
 */
public class GetCollectionsResp extends BaseCloudRESTfulResp {

    /**
     * 最新版本
     */
    public String lastVersion;

    /**
     * 收藏列表
     */
    public List<Favorite> favorites;

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }
}
