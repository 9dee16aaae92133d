/*
 * Opens a URL from an activity. A string starting with "intent" goes to the open-ability service
 * if one is registered; anything else launches as an ACTION_VIEW intent on the parsed URI.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.reader.launch.api.IOpenAbilityService;

public class WebStartUtils {

    public static void startSchemeType(Activity activity, String url) {
        if (url == null) {
            AppLog2.e("User_WebStartUtils", "startActivity url is null");
            return;
        }
        if (url.startsWith("intent")) {
            if (ComponentManager.getService(IOpenAbilityService.class) != null) {
                ComponentManager.getService(IOpenAbilityService.class).jumpFromInner(activity, url);
            }
        } else {
            ActivityUtils2.safeStartActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
