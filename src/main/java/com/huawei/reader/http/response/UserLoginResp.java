/*
 * Holds a String firstLoginTime and an int isNewUser on BaseCloudRESTfulResp, each with a getter
 * and setter over its public field.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class UserLoginResp extends BaseCloudRESTfulResp {
    /**
     * Stored as a raw String; nothing here parses or validates it.
     */
    public String firstLoginTime;

    /**
     * A primitive int, so it reads 0 when unassigned.
     */
    public int isNewUser;

    public String getFirstLoginTime() {
        return firstLoginTime;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setFirstLoginTime(String firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }
}
