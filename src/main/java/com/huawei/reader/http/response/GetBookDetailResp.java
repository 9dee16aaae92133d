/*
 * Returns book details as a list of BookInfo plus an int bypassFlag. The class is Serializable, so
 * a whole instance can be stored or passed on.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 查询书籍详情响应类
 */
public class GetBookDetailResp extends BaseCloudRESTfulResp implements Serializable {
    /**
     * Pinned serial ID, so the class does not get one derived from its shape.
     */
    public static final long serialVersionUID = 1892764196724282389L;

    /**
     * Primitive int that reads 0 unless set.
     */
    public int bypassFlag;

    /**
     * 书籍详情
     */
    public List<BookInfo> bookInfo;

    public List<BookInfo> getBookInfo() {
        return bookInfo;
    }

    public int getBypassFlag() {
        return bypassFlag;
    }

    public void setBookInfo(List<BookInfo> bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setBypassFlag(int bypassFlag) {
        this.bypassFlag = bypassFlag;
    }
}
