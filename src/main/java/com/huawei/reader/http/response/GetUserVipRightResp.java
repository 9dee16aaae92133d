/*
 * Response body holding two UserVipRight lists, vipRight and unusableVipRightList, each with a
 * plain getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;

public class GetUserVipRightResp extends BaseCloudRESTfulResp {
    /**
     * Both lists share the element type, and nothing here moves entries between them or checks for
     * overlap.
     */
    public List<UserVipRight> vipRight;
    public List<UserVipRight> unusableVipRightList;

    public List<UserVipRight> getUnusableVipRightList() {
        return unusableVipRightList;
    }

    public List<UserVipRight> getVipRight() {
        return vipRight;
    }

    public void setUnusableVipRightList(List<UserVipRight> unusableVipRightList) {
        this.unusableVipRightList = unusableVipRightList;
    }

    public void setVipRight(List<UserVipRight> vipRight) {
        this.vipRight = vipRight;
    }
}
