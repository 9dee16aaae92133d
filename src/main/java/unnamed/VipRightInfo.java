/*
 * Serializable holder for two lists of a user's VIP rights, vipRight and the unusable ones. Its
 * getters and setters store and return each list exactly as given.
 */
package unnamed;

import com.huawei.reader.http.bean.UserVipRight;

import java.io.Serializable;
import java.util.List;

/**
 * 会员权益实体
 */
public class VipRightInfo implements Serializable {
    /**
     * An explicit id stops Java serialization from computing one from the class shape.
     */
    public static final long serialVersionUID = 6375739111181464026L;

    public List<UserVipRight> unusableVipRightList;

    public List<UserVipRight> vipRight;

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
