package unnamed;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;

import com.huawei.reader.purchase.api.IBookRechargeService;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;

/**
 * 充值服务: opens the recharge page, or recharges the product of a coupon type directly.
 */
public class BookRechargeServiceImpl implements IBookRechargeService {
    public static final String TAG = "Purchase_BookRechargeServiceImpl";

    @Override
    public void launchBookRechargeActivity(Context context) {
        if (context == null) {
            Logger.warn3(TAG, "launchBookRechargeActivity, context is null");
            return;
        }
        RechargeActivity.launchRechargeActivity(context);
    }

    /**
     * amount is the recharge type id whose first product is bought with the user's coupon.
     */
    @Override
    public void rechargeWithCoupon(long amount, QueryOrderCallback queryOrderCallback) {
        RechargeWithCouponModel.doRecharge(amount, queryOrderCallback);
    }
}
