/*
 * Lazily creates one shared instance that builds a JSON object of default performance stats.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceStats {
    public static volatile PerformanceStats instance;

    /**
     * 获取单例对象
     *
     * @return 返回的单例对象
     */
    public static PerformanceStats getInstance() {
        // This is double-checked locking. The field is volatile so the unlocked check sees a fully
        // built object, and the locked recheck stops two threads from each creating one.
        if (instance == null) {
            synchronized (PerformanceStats.class) {
                if (instance == null) {
                    instance = new PerformanceStats();
                }
            }
        }
        return instance;
    }

    public JSONObject  createDefaultStats() {
        JSONObject proc = new JSONObject();
        try {
            // Both stats default to -1. If a put fails, an empty object is returned.
            proc.put("process_usage", -1d);
            proc.put("stat_speed", -1d);
        } catch (JSONException e) {
            return new JSONObject();
        }
        return proc;
    }
}
