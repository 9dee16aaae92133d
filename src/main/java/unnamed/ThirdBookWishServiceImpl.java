/*
 * Meets the third-party book wish service by handing the context and book name to the activity's
 * static launcher.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.content.api.IThirdBookWishService;
import com.huawei.reader.content.impl.search.ThirdBookWishActivity;

public class ThirdBookWishServiceImpl implements IThirdBookWishService {
    @Override
    public void launchThirdBookWishActivity(Context context, String bookName) {
        ThirdBookWishActivity.launchThirdBookWishActivity(context, bookName);
    }
}
