/*
 * Reports battery readings as a "temperature" event. The constructor initialises the shared
 * battery monitor. Each reportBatteryStatus call first checks that monitoring is enabled and that
 * background collection allows it. It then captures the top activity name on the calling thread,
 * and builds and sends the event on a worker thread.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.apm.core.ActivityLifeObserver;

import perf.apm.battery.monitor.BatteryMonitor;

import org.json.JSONObject;

public class BatteryReportPresenter extends BaseMonitor {

    public BatteryReportPresenter() {
        super();

        BatteryMonitor.getInstance().init();
    }


    @Override
    public void reportBatteryStatus() {
        if (!enabled) {
            return;
        }

        if (background) {
            if (!collectInBackground) {
                return;
            }
        }

        String activityName = ActivityLifeObserver.getInstance().getTopActivityClassName();
        if (TextUtils.isEmpty(activityName)) {
            activityName = "null";
        }

        // Copied into a final local so the anonymous Runnable captures the name as it stood at
        // call time.
        final String finalActivityName = activityName;

        AppServices.WorkerHolder.worker.post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject data = new JSONObject();
                    BatteryMonitor monitor = BatteryMonitor.Holder.INSTANCE;
                    data.put("battery_temperature", monitor.temperature);
                    data.put("capacity_all", DeviceUtils2.getBatteryCapacity());
                    data.put("capacity_pct", monitor.capacityPercent);

                    JSONObject category = new JSONObject();
                    category.put("scene", finalActivityName);
                    // Reads the inherited background flag when the task runs, not when
                    // reportBatteryStatus was called, so it can differ from the check made above.
                    category.put("is_front", !background);

                    Event event = new Event("temperature", "", "", false, data, category, null);
                    report(event);

                    ReportSender.send(new String[]{"temperature"});
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

}
