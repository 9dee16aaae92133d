/*
 * Supplies the VIP book list recommendation column by returning a new fragment on every call.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.huawei.reader.content.api.IOPColumnsService;
import com.huawei.reader.content.impl.opcolumns.VipBookListFragment;

public class VipBookListColumnsService implements IOPColumnsService {
    @Override
    public Fragment getVipBookListRecommendColumns() {
        return new VipBookListFragment();
    }
}
