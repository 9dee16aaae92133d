/*
 * Response body for check-in data: a CheckInData list and a boxed status code, both read from JSON
 * keys set by SerializedName. isCheckIn turns the status into a boolean.
 */
package com.huawei.reader.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.CheckInData;

import java.util.List;

public class GetUserCheckInListResp extends BaseCloudRESTfulResp {
    /**
     * Status value that isCheckIn treats as checked in.
     */
    public static final int HAS_CHECK_IN = 1;
    /**
     * 主机打卡列表
     */
    @SerializedName("checkinList")
    public List<CheckInData> checkInList;

    /**
     * 当前打卡状态
     */
    @SerializedName("isCheckedIn")
    public Integer checkInStatus;


    public List<CheckInData> getCheckInList() {
        return checkInList;
    }

    public Integer getCheckInStatus() {
        return checkInStatus;
    }

    public boolean isCheckIn() {
        // The null check comes first, so a missing status returns false instead of throwing on
        // unboxing, and any value other than 1, such as 0, also returns false.
        return checkInStatus != null && checkInStatus == HAS_CHECK_IN;
    }

    public void setCheckInList(List<CheckInData> checkInList) {
        this.checkInList = checkInList;
    }

    public void setCheckInStatus(Integer checkInStatus) {
        this.checkInStatus = checkInStatus;
    }
}
