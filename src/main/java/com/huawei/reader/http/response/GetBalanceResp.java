/*
 * Carries voucher balance details and an expiry time string; isExpireSoon compares that expiry
 * with synced server time to flag vouchers that end within 72 hours.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BalanceInfo;

import unnamed.TimeUtils3;
import unnamed.ServerTimeManager;
import unnamed.StringUtils;

/**
 * 电子券余额查询响应结构体
 *
 */
public class GetBalanceResp extends BaseCloudRESTfulResp {

    /**
     * 电子券即将过期的时长定义（72小时）
     */
    public static final long VOUCHERS_EXPIRE_SOON_DURATION = 72 * 60 * 60 * 1000L;

    /**
     * 电子券余额信息详情
     */
    public BalanceInfo balanceInfo;

    /**
     * 电子券失效时间
     */
    public String invalidTime;

    public BalanceInfo getBalanceInfo() {
        return balanceInfo;
    }

    public void setBalanceInfo(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    /**
     * 电子券是否即将过期
     *
     * @return 72小时内过期则为 true；否则为 false
     */
    public boolean isExpireSoon() {
        if (!StringUtils.isNotBlank(invalidTime)) {
            return false;
        }
        // Both instants go through the same parser, so the difference is in that parser's unit;
        // the constant is 72 hours in milliseconds, 72*60*60*1000 = 259,200,000.
        long duration = TimeUtils3.parseUTCTimeToLong(invalidTime) // 电子券的失效时间
            - TimeUtils3.parseUTCTimeToLong(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
        // For example, a gap of 172,800,000 (48 hours) gives true, exactly 259,200,000 still gives
        // true, and 0 or less, already expired, gives false.
        return duration > 0 && duration <= VOUCHERS_EXPIRE_SOON_DURATION;
    }

}
