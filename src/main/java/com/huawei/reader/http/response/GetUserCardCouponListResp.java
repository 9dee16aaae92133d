/*
 * Response body for the user's card and coupon list: a total, the UserCardCouponInfo entries and
 * an invalidTime string. isExpireSoon compares invalidTime with the synced current UTC time
 * against a fixed three-day window.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserCardCouponInfo;

import java.util.List;

import unnamed.StringUtils4;
import unnamed.TimeSyncUtils;
import unnamed.TimeUtils2;

public class GetUserCardCouponListResp extends BaseCloudRESTfulResp{
    /**
     * 失效时间是否小于等于3天
     */
    public static final long VOUCHERS_EXPIRE_SOON_DURATION = 3 * 24 * 60 * 60 * 1000;

    public int total;
    public List<UserCardCouponInfo> userCardCouponInfoList;

    public String invalidTime;

    public String getInvalidTime() {
        return invalidTime;
    }

    public int getTotal() {
        return total;
    }

    public List<UserCardCouponInfo> getUserCardCouponInfoList() {
        return userCardCouponInfoList;
    }

    public boolean isExpireSoon(){
        boolean isExpireSoon = false;
        // A blank invalidTime skips parsing and leaves the result false.
        if(StringUtils4.isNotBlank(invalidTime)){
            // Both times go through the same UTC parser, and the current time comes from
            // TimeSyncUtils rather than System.currentTimeMillis.
            long timeLeft = TimeUtils2.parseUTCTimeToLong(invalidTime)
                    - TimeUtils2.parseUTCTimeToLong(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
            // The limit is 259,200,000 (3×24×60×60×1000, which fits in an int), so a timeLeft of
            // 172,800,000 returns true and 345,600,000 returns false. A timeLeft of zero or less,
            // meaning already expired, also returns false.
            if(timeLeft > 0 && timeLeft <= VOUCHERS_EXPIRE_SOON_DURATION){
                isExpireSoon = true;
            }
        }
        return isExpireSoon;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserCardCouponInfoList(List<UserCardCouponInfo> userCardCouponInfoList) {
        this.userCardCouponInfoList = userCardCouponInfoList;
    }
}
