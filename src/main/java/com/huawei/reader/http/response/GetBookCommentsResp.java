/*
 * Extends the shared comment response with a StarInfo field that describes the book's star rating,
 * read and set through plain accessors.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.bean.StarInfo;

/**
 * 查询书籍评论的响应类
 */
public class GetBookCommentsResp extends BaseCommentResp {

    /**
     * 星级描述信息
     */
    public StarInfo starInfo;

    public StarInfo getStarInfo() {
        return starInfo;
    }

    public void setStarInfo(StarInfo starInfo) {
        this.starInfo = starInfo;
    }

}
