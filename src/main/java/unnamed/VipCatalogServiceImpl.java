package unnamed;

import android.content.Context;

import com.huawei.reader.listen.activity.ListenStoreActivity;
import com.huawei.reader.purchase.api.IVipCatalogService;

/**
 * Opens the listen store on the VIP catalog.
 */
public class VipCatalogServiceImpl implements IVipCatalogService {
    public static final String TAG = "Purchase_VipCatalogServiceImpl";

    @Override
    public void launchVipCatalogActivity(Context context, String catalogId) {
        if (context == null) {
            AppLog2.w(TAG, "launchVipCatalogActivity, context is null");
            return;
        }
        ListenStoreActivity.launchListenStoreActivity(context, TAG, catalogId);
    }
}
