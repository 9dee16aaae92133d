package unnamed;

import android.text.TextUtils;

import com.huawei.reader.http.bean.RightDisplayInfo;

import java.util.List;

/**
 * The VIP rights that the product list answer shows: the rights in force and those no longer
 * offered. Cached per account, language and country by ContentCacheManager.
 */
public class AllVipRights {

    private List<RightDisplayInfo> rightList;

    private List<RightDisplayInfo> invalidRightList;

    public List<RightDisplayInfo> getRightList() {
        return rightList;
    }

    public void setRightList(List<RightDisplayInfo> rightList) {
        this.rightList = rightList;
    }

    public List<RightDisplayInfo> getInvalidRightList() {
        return invalidRightList;
    }

    public void setInvalidRightList(List<RightDisplayInfo> invalidRightList) {
        this.invalidRightList = invalidRightList;
    }

    /**
     * @return whether there are no rights at all, in force or not
     */
    public boolean isEmpty() {
        return (rightList == null || rightList.isEmpty()) && (invalidRightList == null || invalidRightList.isEmpty());
    }

    /**
     * @param rightId a right id
     * @return the right in force with that id, or null
     */
    public RightDisplayInfo getRightDisplayInfoById(String rightId) {
        if (rightList == null || TextUtils.isEmpty(rightId)) {
            return null;
        }
        for (RightDisplayInfo info : rightList) {
            if (info != null && rightId.equals(info.getRightId())) {
                return info;
            }
        }
        return null;
    }
}
