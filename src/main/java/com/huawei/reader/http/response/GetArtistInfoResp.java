/*
 * Holds one ArtistInfo and a hasNextPage flag, both set and read through plain accessors.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ArtistInfo;

/**
 * 查询发声人信息 (响应对象)
 *
 */
public class GetArtistInfoResp extends BaseCloudRESTfulResp {
    /**
     * 下一页标识 1是有下一页 0 没有
     */
    public int hasNextPage;

    /**
     * 发声人信息
     */
    public ArtistInfo artistInfo;

    /**
     * Only 1 means there is another page; an unset value reads as 0, the same as no next page.
     */
    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public ArtistInfo getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }
}
