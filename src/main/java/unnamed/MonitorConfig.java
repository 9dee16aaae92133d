/*
 * Holds one shared preferences handle for the monitor_config file, created the first time
 * InstanceHolder.instance is accessed.
 */
package unnamed;

import android.content.SharedPreferences;
import com.huawei.hvi.ability.util.AppContext;

public class MonitorConfig {
    public final SharedPreferences monitorPrefs = SpHelper.getSharedPreferences(AppContext.getContext(), "monitor_config");

    public static class InstanceHolder {
        public static final MonitorConfig instance = new MonitorConfig();
    }

}
