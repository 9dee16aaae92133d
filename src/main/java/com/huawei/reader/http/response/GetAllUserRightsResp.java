/*
 * Bundles a user's rights as one int flag and three lists (VIP rights, book rights and book info),
 * each exposed by a plain setter and getter that keep the caller's reference.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;

/**
 * 获取用户所有权益响应
 *
 */
public class GetAllUserRightsResp extends BaseCloudRESTfulResp {

    /**
     * 免广告标识 0-需要，1-不需要，2-付费用户免广告
     */
    public int bypassFlag;

    /**
     * 用户VIP权益
     */
    public List<UserVipRight> vipRight;

    /**
     * 用户书籍权益列表
     */
    public List<UserBookRight> userBookRights;

    /**
     * 书籍信息列表
     */
    public List<BookInfo> bookInfo;

    /**
     * Takes any int, though only 0, 1 and 2 are named; an unset flag reads as 0, the value meaning
     * ads are needed.
     */
    public void setBypassFlag(int bypassFlag) {
        this.bypassFlag = bypassFlag;
    }

    public int getBypassFlag() {
        return bypassFlag;
    }

    /**
     * The lists stay null when absent.
     */
    public void setVipRight(List<UserVipRight> vipRight) {
        this.vipRight = vipRight;
    }

    public List<UserVipRight> getVipRight() {
        return vipRight;
    }

    public void setUserBookRights(List<UserBookRight> userBookRights) {
        this.userBookRights = userBookRights;
    }

    public List<UserBookRight> getUserBookRights() {
        return userBookRights;
    }

    public void setBookInfo(List<BookInfo> bookInfo) {
        this.bookInfo = bookInfo;
    }

    public List<BookInfo> getBookInfo() {
        return bookInfo;
    }
}
