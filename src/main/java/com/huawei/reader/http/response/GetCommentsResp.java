/*
 * Response for top-rated, latest or all comments. It adds star-rating info to what BaseCommentResp
 * holds. starInfo stays null until it is set.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.bean.StarInfo;

/**
 * 高赞、最新、全部评论响应类
 */
public class GetCommentsResp extends BaseCommentResp {
    /**
     * 评论的星级信息
     */
    public StarInfo starInfo;

    /**
     * 获取评论的星级信息
     *
     * @return 评论的星级信息
     */
    public StarInfo getStarInfo() {
        return starInfo;
    }

    /**
     * 设置评论的星级信息
     *
     * @param starInfo 设置评论的星级信息
     */
    public void setStarInfo(StarInfo starInfo) {
        this.starInfo = starInfo;
    }
}
