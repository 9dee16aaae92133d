/*
 * JsonBean holding a cached set of rights: display entries split into a valid list and an invalid
 * list, plus the cache time and the country code.
 */
package unnamed;

import com.huawei.reader.http.bean.RightDisplayInfo;

import java.util.List;

public class RightCacheInfo implements JsonBean {
    public List<RightDisplayInfo> rightInfoList;
    public List<RightDisplayInfo> invalidRightInfoList;
    /**
     * Stored exactly as given. This class fixes no unit or time base, so writers and readers must
     * agree on one.
     */
    public long cacheTime;
    public String countryCode;


    public long getCacheTime() {
        return cacheTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<RightDisplayInfo> getInvalidRightInfoList() {
        return invalidRightInfoList;
    }

    public List<RightDisplayInfo> getRightInfoList() {
        return rightInfoList;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setInvalidRightInfoList(List<RightDisplayInfo> invalidRightInfoList) {
        this.invalidRightInfoList = invalidRightInfoList;
    }

    public void setRightInfoList(List<RightDisplayInfo> rightInfoList) {
        this.rightInfoList = rightInfoList;
    }
}
