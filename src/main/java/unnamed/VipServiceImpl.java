/*
 * Implements IVipService by starting activities. Both launchMyVipActivity overloads open
 * ListenVipPurchaseActivity with the same call, and launchSubscribeManagerActivity opens
 * SubscribeManagerActivity. Each method only passes on the given context.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.purchase.impl.listenvip.ListenVipPurchaseActivity;
import com.huawei.reader.purchase.impl.subscribemanager.SubscribeManagerActivity;

public class VipServiceImpl implements IVipService {
    @Override
    public void launchMyVipActivity(Context context) {
        ListenVipPurchaseActivity.launch(context);
    }

    @Override
    public void launchMyVipActivity(Context context, String changeColumnKey) {
        ListenVipPurchaseActivity.launch(context);
    }

    @Override
    public void launchSubscribeManagerActivity(Context context) {
        SubscribeManagerActivity.launchSubscribeManagerActivity(context);
    }
}
