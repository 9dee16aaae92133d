package unnamed;

import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetBookPriceResp;

/**
 * 优惠卷工厂
 */
public class CouponFactory {

    /**
     * 构建 代金券或优惠券
     *
     * @param info 券信息
     * @param bookPriceRes 书籍价格信息
     * @return VoucherItem
     */
    public static VoucherItem newInstance(UserCardCouponInfo info, GetBookPriceResp bookPriceRes) {
        // Never returns null; a null info still yields an amount coupon item.
        if (info == null) {
            AppLog.e("Purchase_CouponFactory", "info is null");
            return new CouponPriceItem(null, null);
        }

        // 非优惠券
        if (info.getType() != 1) {
            AppLog.e("Purchase_CouponFactory", "newInstance not coupon");
            return new CouponPriceItem(info, null);
        }

        // Checked first because the switch unboxes the Integer subtype.
        if (info.getSubType() == null) {
            AppLog.e("Purchase_CouponFactory", "newInstance subType is null");
            return new CouponPriceItem(info, null);
        }

        // Only subtypes 1, 3 and 4 get dedicated items; bookPriceRes is used only by 3 and 4, and
        // everything else is shown as an amount coupon.
        switch (info.getSubType()) {
            case 1:
                // 包周卷
                return new DiscountCouponItem(info);
            case 3:
                // 降价卷
                return new CouponPriceItem(info, bookPriceRes);
            case 4:
                // 节省卷
                return new CouponPriceItem(info, bookPriceRes);
            default:
                // 其他类型
                return new CouponPriceItem(info, null);
        }
    }
}
