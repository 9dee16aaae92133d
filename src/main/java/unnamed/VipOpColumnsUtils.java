/*
 * Looks up IOPColumnsService through ComponentManager and returns its VIP book-list recommendation
 * fragment. If the lookup gives null, it logs an error and returns null.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.huawei.reader.content.api.IOPColumnsService;

public class VipOpColumnsUtils {
    public static Fragment getVipOPColumnsFragment() {
        IOPColumnsService iopColumnsService = ComponentManager.getService(IOPColumnsService.class);
        if (iopColumnsService != null) {
            return iopColumnsService.getVipBookListRecommendColumns();
        } else {
            AppLog2.e("Purchase_OPColumnsUtil", "getVipOPColumn IOPColumnsService is null");
            return null;
        }
    }
}
