/*
 * Implements the order-history service by launching the order-history activity with the given
 * flag, and does nothing when the context is null.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.impl.orderhistory.OrderHistoryActivity;

public class OrderHistoryServiceImpl implements IOrderHistoryService {
    @Override
    public void launchOrderHistoryActivity(Context context, int flag, boolean isVip) {
        if(context == null) {
            return;
        }

        OrderHistoryActivity.launchOrderHistoryActivity(context, flag);
    }
}
