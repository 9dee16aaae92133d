/*
 * Holds one purchase panel's coupon list, together with which index is selected, cached and
 * recommended, and whether the list is folded. initData builds the list from the server's coupon
 * info, moves the preselected coupon to the front and marks index 0 as both selected and best
 * plan. initCardListTypeAndStatus reads the list size to choose the fold state, so it belongs
 * after initData. Index fields hold SELECTED_NONE (-1) when nothing applies, and the has* checks
 * test the range before any index is used to read the list.
 */
package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 购买时的优惠券列表数据
 */
public class CouponPanel implements Serializable {
    public static final long serialVersionUID = 3887795146916548410L;

    public static final int SELECTED_NONE = -1;

    public static final int TYPE_REBATE = 0;

    public static final int TYPE_DEDUCT = 1;

    public static final int TYPE_DISCOUNT = 2;

    /**
     * Final and refilled in place by initData, so a reference taken from getCouponList sees later
     * reloads.
     */
    public final List<VoucherItem> couponList = new ArrayList<VoucherItem>();

    /**
     * Index into couponList, or SELECTED_NONE; setSelected ignores changes while the list is
     * empty.
     */
    public int selected = SELECTED_NONE;

    public int selectedCache = SELECTED_NONE;

    public CouponFoldStatus status = CouponFoldStatus.FOLD;

    /**
     * Index of the recommended coupon; initData sets it to the same value as selected.
     */
    public int bestPlan = SELECTED_NONE;

    public CouponListType listType = CouponListType.NORMAL;

    public int type;

    public CouponPanel(int type) {
        this.type = type;
    }

    public int getBestPlan() {
        return bestPlan;
    }

    public List<VoucherItem> getCouponList() {
        return couponList;
    }

    /**
     * A folded panel reports one row even when couponList is empty, so that row may have no coupon
     * behind it.
     */
    public int getItemCount() {
        // 折叠状态时只显示一项
        if (status == CouponFoldStatus.FOLD) {
            return 1;
        }
        return couponList.size();

    }

    public CouponListType getListType() {
        return listType;
    }

    public int getSelected() {
        return selected;
    }

    public int getSelectedCache() {
        return selectedCache;
    }

    public VoucherItem getSelectedCoupon() {
        return hasSelected() ? couponList.get(selected) : null;
    }

    public Long getSelectedCouponId() {
        VoucherItem item = getSelectedCoupon();
        return item != null ? item.getId() : null;
    }

    public Long getSelectedCouponValue() {
        VoucherItem item = getSelectedCoupon();
        return item != null ? item.getValue() : null;
    }

    /**
     * Falls back to the default coupon string when no in-range index is selected or the selected
     * slot holds null.
     */
    public CharSequence getSelectedText(boolean isDedeuct) {
        if (hasSelected()) {
            VoucherItem selectedItem = couponList.get(selected);
            if (selectedItem != null) {
                return selectedItem.getCurrentText(isDedeuct);
            }
        }

        return ResUtils.getString(AppContext.getContext(), R.string.overseas_purchase_coupon_default);
    }

    public CouponFoldStatus getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean hasCoupon() {
        return couponList.size() > 0;
    }

    public boolean hasRecommended() {
        return couponList.size() > 0 && bestPlan >= 0 && bestPlan < couponList.size();
    }

    public boolean hasSelected() {
        return couponList.size() > 0 && selected >= 0 && selected < couponList.size();
    }

    public void initCardListTypeAndStatus(CouponListType listType) {
        initCardListTypeAndStatus(listType, 1);
    }

    /**
     * Worked: showMode 1 with one coupon gives CANNOT_FOLD, while two coupons, or showMode 2 with
     * any count, gives FOLD; UNFOLD is only reached through setStatus.
     */
    public void initCardListTypeAndStatus(CouponListType listType, int showMode) {
        this.listType = listType;
        boolean needFold = showMode > 1 || couponList.size() > 1;
        this.status = !needFold ? CouponFoldStatus.CANNOT_FOLD : CouponFoldStatus.FOLD;
    }

    /**
     * A null or empty infoList leaves the list and indices untouched. Each info adds one
     * VoucherItem, so positions match infoList before the reorder. Example: A, B, C with
     * selectedId 2 become C, A, B, and selected and bestPlan are both 0; selectedId -1 keeps the
     * order and sets both to SELECTED_NONE.
     */
    public void initData(List<UserCardCouponInfo> infoList, GetBookPriceResp priceResp, int selectedId) {
        if (CollectionUtils.isNotEmpty(infoList)) {
            List<VoucherItem> allVoucher = new ArrayList<>();
            for (UserCardCouponInfo info : infoList) {
                allVoucher.add(CouponFactory.newInstance(info, priceResp));
            }

            VoucherItem selectedItem = CollectionUtils.getListElement(allVoucher, selectedId);
            if (selectedItem != null) {
                allVoucher.add(0, allVoucher.remove(selectedId));
            }

            couponList.clear();
            couponList.addAll(allVoucher);

            boolean hasSelected = selectedId >= 0 && selectedId < infoList.size();
            selected = hasSelected ? 0 : SELECTED_NONE;
            bestPlan = hasSelected ? 0 : SELECTED_NONE;
        }
    }

    /**
     * An empty list counts as best; otherwise equal indices count, including both being
     * SELECTED_NONE.
     */
    public boolean isBestPlan() {
        return couponList.size() == 0 || (couponList.size() > 0 && bestPlan == selected);
    }

    public void setBestPlan(int bestPlan) {
        this.bestPlan = bestPlan;
    }

    public void setSelected(int selected) {
        if (couponList.size() > 0) {
            this.selected = selected;
        }
    }

    /**
     * Same empty-list guard as setSelected, so the cache stays SELECTED_NONE until coupons exist.
     */
    public void setSelectedCache(int selectedCache) {
        if (couponList.size() > 0) {
            this.selectedCache = selectedCache;
        }
    }

    public void setStatus(CouponFoldStatus status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public enum CouponFoldStatus {
        FOLD, UNFOLD, CANNOT_FOLD,
    }

    public enum CouponListType {
        NORMAL, LIST_TOP, LIST_BOTTOM,
    }

}
