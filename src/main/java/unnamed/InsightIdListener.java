/*
 * Listens for id and config callbacks. Whenever ids load or change and a device id is stored for
 * the app id, it queues a HeaderUpdateTask with the held ApmInsight on the shared executor. The AB
 * and remote-config callbacks do nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.apm.insight.ApmInsight;

import org.json.JSONObject;

public class InsightIdListener implements RemoteConfigCallback {

    public final ApmInsight insight;

    public final String appId;

    public InsightIdListener(ApmInsight apmInsight, String appId) {
        this.insight = apmInsight;
        this.appId = appId;
    }

    @Override
    public void onAbVidsChange(String vids, String extVids) {

    }

    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        // Only update once a device id is available for this app id
        if (!TextUtils.isEmpty(EncryptConfig.getInstance(appId).getDid())) {
            AppServices.instance.execute(new HeaderUpdateTask(insight, appId));
        }
    }

    @Override
    public void onRemoteAbConfigGet(boolean changed, JSONObject config) {

    }

    @Override
    public void onRemoteConfigGet(boolean changed, JSONObject config) {

    }

    @Override
    public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
            String oldSsid, String newSsid) {
        // Same check as on load: a changed id triggers an update only once a device id exists.
        if (!TextUtils.isEmpty(EncryptConfig.getInstance(appId).getDid())) {
            AppServices.instance.execute(new HeaderUpdateTask(insight, appId));
        }
    }

}
