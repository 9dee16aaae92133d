/*
 * Response that carries the id of a newly added bookmark on top of BaseCloudRESTfulResp.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class AddBookMarkResp extends BaseCloudRESTfulResp {
    /**
     * 书签ID。
     */
    public Long bookMarkId;

    public Long getBookMarkId() {
        // Boxed Long, so this reads null when the id is absent.
        return bookMarkId;
    }

    public void setBookMarkId(Long bookMarkId) {
        this.bookMarkId = bookMarkId;
    }
}
