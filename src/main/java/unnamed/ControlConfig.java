package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Upload control state of the event-log SDK for one app: its start settings, and what the log
 * server's replies set (HttpUtils.sendLogBatch): back-off ratio and window, request frequency,
 * event interval and the blocked event names of the v1 and v3 formats.
 */
public class ControlConfig {
    public final Context context;

    public final ApmConfigBuilder initConfig;

    public int backoffRatio;

    public int maxRequestFrequency;

    public long backoffWindowStartTime;

    public int backoffWindowSendCount;

    public long eventIntervalFromLogResp;

    public final Set<String> blockSetV1 = new CopyOnWriteArraySet<>();

    public final Set<String> blockSetV3 = new CopyOnWriteArraySet<>();

    /** The app's stored ids (bd_did, install_id, the ssid, register_time, google_aid). */
    public final SharedPreferences preferences;

    public ControlConfig(Context context, ApmConfigBuilder initConfig) {
        this.context = context;
        this.initConfig = initConfig;
        this.preferences = context.getSharedPreferences("event_log_" + initConfig.getAid(), Context.MODE_PRIVATE);
    }

    /** The preference key of this app's ssid. */
    public String getSsidKey() {
        return "ssid_" + getAid();
    }

    public String getAid() {
        return initConfig.getAid();
    }
}
