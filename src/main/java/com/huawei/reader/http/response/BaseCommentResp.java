/*
 * Paged comment response: a list of comments, a cursor for the next query and a total count, on
 * top of BaseCloudRESTfulResp.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Comment;

import java.util.List;

public class BaseCommentResp extends BaseCloudRESTfulResp {
    /**
     * 评论列表
     */
    public List<Comment> comments;

    /**
     * 下次查询起始点。
     */
    public String cursor;

    /**
     * 评论数量
     */
    public long total;

    public List<Comment> getComments() {
        return comments;
    }

    public String getCursor() {
        // Opaque string that this class never parses; null when absent.
        return cursor;
    }

    public long getTotal() {
        // Primitive long, so a missing total reads 0, the same as a real count of zero.
        return total;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
