/*
 * Response body listing book ids with a total count and a cursor string, each with a plain getter
 * and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

public class GetUserCommentsResp extends BaseCloudRESTfulResp {
    /**
     * Opaque cursor string that nothing here parses, and total reads 0 until set.
     */
    public String cursor;
    public List<String> bookIds;
    public int total;

    public List<String> getBookIds() {
        return bookIds;
    }

    public String getCursor() {
        return cursor;
    }

    public int getTotal() {
        return total;
    }

    public void setBookIds(List<String> bookIds) {
        this.bookIds = bookIds;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
