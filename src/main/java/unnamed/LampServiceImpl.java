/*
 * Fulfils the service interface by handing the caller's Context straight to the promotions list
 * screen's own static launcher.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.user.api.ILampService;
import com.huawei.reader.user.impl.lamp.PromotionsListActivity;

public class LampServiceImpl implements ILampService {
    @Override
    public void launchPromotionsListActivity(Context context) {
        PromotionsListActivity.launchPromotionsListActivity(context);
    }
}
