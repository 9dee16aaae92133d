/*
 * Holds one subscription right: the purchase record, its display info, an explicit right id, an
 * unsubscribe purchase record and a canceling flag, each with plain accessors. Only getRightId
 * derives its result.
 */
package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.RightDisplayInfo;

/**
 * 权益数据 类
 */
public class SubscriptionRightInfo {
    public InAppPurchaseData appPurchaseData;

    public RightDisplayInfo rightDisplayInfo;

    public String rightId;

    public InAppPurchaseData unsubscribeData;

    public boolean canceling;

    public InAppPurchaseData getAppPurchaseData() {
        return appPurchaseData;
    }

    public RightDisplayInfo getRightDisplayInfo() {
        return rightDisplayInfo;
    }

    /**
     * A non-blank explicit id wins. Otherwise the id comes from rightDisplayInfo, or "" when that
     * is null. For example, rightId "  " with display info holding "R1" returns "R1".
     */
    public String getRightId() {
        if (StringUtils4.isNotBlank(rightId)) {
            return rightId;
        }
        return rightDisplayInfo == null ? "" : rightDisplayInfo.getRightId();
    }

    public InAppPurchaseData getUnsubscribeData() {
        return unsubscribeData;
    }

    public boolean isCanceling() {
        return canceling;
    }

    public void setAppPurchaseData(InAppPurchaseData appPurchaseData) {
        this.appPurchaseData = appPurchaseData;
    }

    /**
     * Stores the flag only. The purchase and unsubscribe data are left unchanged.
     */
    public void setCanceling(boolean canceling) {
        this.canceling = canceling;
    }

    public void setRightDisplayInfo(RightDisplayInfo rightDisplayInfo) {
        this.rightDisplayInfo = rightDisplayInfo;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    /**
     * Kept separate from appPurchaseData, so both purchase records can be held at once.
     */
    public void setUnsubscribeData(InAppPurchaseData unsubscribeData) {
        this.unsubscribeData = unsubscribeData;
    }
}
