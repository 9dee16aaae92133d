/*
 * Response body wrapping one UserBookRight object, exposed through a plain getter and setter, on
 * top of the common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserBookRight;

public class GetUserBookRightResp extends BaseCloudRESTfulResp {
    public UserBookRight userBookRight;

    public UserBookRight getUserBookRight() {
        return userBookRight;
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
    }
}
