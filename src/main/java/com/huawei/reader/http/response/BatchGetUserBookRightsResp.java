/*
 * Response that carries the user's book rights as a list; the getter returns null when the list is
 * absent and never substitutes an empty one.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.List;

public class BatchGetUserBookRightsResp extends BaseCloudRESTfulResp {
    /**
     * 用户权益列表。
     */
    public List<UserBookRight> userBookRights;

    public List<UserBookRight> getUserBookRights() {
        return userBookRights;
    }

    public void setUserBookRights(List<UserBookRight> userBookRights) {
        this.userBookRights = userBookRights;
    }
}
