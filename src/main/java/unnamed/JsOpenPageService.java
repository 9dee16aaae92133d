/*
 * Fulfils the JS page-open request by passing the activity and location straight to
 * PageOpener.openPageById.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.user.api.IJSOpenPageService;

public class JsOpenPageService implements IJSOpenPageService {
    @Override
    public void openPageById(Activity activity, String location) {
        PageOpener.openPageById(activity, location);
    }
}
