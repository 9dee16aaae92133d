package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Wish;
import java.util.List;

/**
 * 查询心愿单响应
 */
public class GetWishListResp extends BaseCloudRESTfulResp {
    public List<Wish> wishList;

    public List<Wish> getWishList() {
        return wishList;
    }

    public void setWishList(List<Wish> wishList) {
        this.wishList = wishList;
    }
}
