/*
 * Response that returns the book id and the id of a newly added comment, on top of
 * BaseCloudRESTfulResp.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class AddCommentResp extends BaseCloudRESTfulResp {
    /**
     * 书籍id
     */
    public String bookId;
    /**
     * 新添加的评论id
     */
    @SerializedName("commentId")
    public String addCommentId;

    public String getAddCommentId() {
        // Read from the JSON name "commentId" because of the Gson @SerializedName, not from
        // "addCommentId".
        return addCommentId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setAddCommentId(String addCommentId) {
        this.addCommentId = addCommentId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
