/*
 * Starts the personal settings screen directly, or starts the reader settings screen with a
 * "setting_type" extra through APP.startActivityForResult using request code 17.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;

public class SettingNavigator {
    public static void startMySetting(Activity paramActivity) {
        paramActivity.startActivity(new Intent(paramActivity, ActivityMySetting.class));
    }

    public static void startReaderSetting(Activity paramActivity, String paramString) {
        Intent intent = new Intent(paramActivity, ActivityReaderSetting.class);
        intent.putExtra("setting_type", paramString);
        // The launch goes through APP, not paramActivity, so paramActivity is used only to build
        // the Intent.
        APP.startActivityForResult(intent , 17);
    }
}
