/*
 * Implements the settings service with an empty launchSettingsActivity, so calls have no effect.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.user.api.ISettingsService;

public class SettingsServiceImpl implements ISettingsService {
    @Override
    public void launchSettingsActivity(Context context) {

    }
}
