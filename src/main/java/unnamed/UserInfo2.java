/*
 * Plain holder for a user's id, VIP flag, country code, VIP rights list and a cacheTime value,
 * exposed through getters and setters as a BookOpenSource.
 */
package unnamed;

import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;

/**
 * 描述用户基础信息
 */
public class UserInfo2 implements BookOpenSource {
    public String userId;

    /**
     * Set independently of vipRightList; nothing here keeps the flag and the list consistent.
     */
    public boolean vip;

    public long cacheTime;

    public String countryCode;

    public List<UserVipRight> vipRightList;

    public long getCacheTime() {
        return cacheTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<UserVipRight> getUserVipRightList() {
        return vipRightList;
    }

    public boolean isVip() {
        return vip;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserVipRightList(List<UserVipRight> userVipRightList) {
        this.vipRightList = userVipRightList;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
