/*
 * Bundles everything a book detail page needs into one response: the book, its products, the
 * user's VIP and book rights, and nested ad and column responses. The ad and column entries reuse
 * GetAdCompositionResp and GetOPColumnsResp whole. Each entry therefore carries its own base
 * response fields, and each column entry also starts with the showType default of
 * GetOPColumnsResp. All fields are public and also have plain getters and setters. Nothing here
 * validates or defaults them, so list fields stay null unless set.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;

/**
 * 查询书籍详情页包含广告位置信息的响应类
 */
public class GetBookDetailPageResp extends BaseCloudRESTfulResp {

    /**
     * 书籍详情
     *
     */
    public BookInfo bookDetail;

    /**
     * 该本书的商品列表
     *
     */
    public List<Product> productList;

    /**
     * 广告位置信息
     *
     */
    public List<GetAdCompositionResp> adCompositionList;

    /**
     * 栏目列表信息
     *
     */
    public List<GetOPColumnsResp> columnCompositionList;

    /**
     * 会员权益
     *
     */
    public List<UserVipRight> vipRight;

    /**
     * 用户书籍权益
     *
     */
    public UserBookRight userBookRight;

    /**
     * Plain int with no initializer, so it reads 0 unless set. GetBookDetailResp has a field with
     * the same name.
     */
    public int bypassFlag;

    public List<GetAdCompositionResp> getAdCompositionList() {
        return adCompositionList;
    }

    public BookInfo getBookDetail() {
        return bookDetail;
    }

    public int getBypassFlag() {
        return bypassFlag;
    }

    public List<GetOPColumnsResp> getColumnCompositionList() {
        return columnCompositionList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public UserBookRight getUserBookRight() {
        return userBookRight;
    }

    public List<UserVipRight> getVipRight() {
        return vipRight;
    }

    public void setAdCompositionList(List<GetAdCompositionResp> adCompositionList) {
        this.adCompositionList = adCompositionList;
    }

    public void setBookDetail(BookInfo bookDetail) {
        this.bookDetail = bookDetail;
    }

    public void setBypassFlag(int bypassFlag) {
        this.bypassFlag = bypassFlag;
    }

    public void setColumnCompositionList(List<GetOPColumnsResp> columnCompositionList) {
        this.columnCompositionList = columnCompositionList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
    }

    public void setVipRight(List<UserVipRight> vipRight) {
        this.vipRight = vipRight;
    }
}
