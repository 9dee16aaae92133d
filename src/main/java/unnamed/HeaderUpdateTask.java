package unnamed;

import android.text.TextUtils;

import com.bytedance.apm.insight.ApmInsight;

/**
 * Refreshes the APM headers of an app once its device id is known: the app id goes into the
 * common parameters if none is there, and the header and common parameters take the current
 * device and user ids.
 */
public class HeaderUpdateTask implements Runnable {
    public final ApmInsight insight;

    public final String appId;

    public HeaderUpdateTask(ApmInsight insight, String appId) {
        this.insight = insight;
        this.appId = appId;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(GlobalConfig.getAid()) && !TextUtils.isEmpty(appId)) {
            GlobalConfig.putCommonParam("aid", appId);
        }
        GlobalConfig.getHeaderParams();
        GlobalConfig.getCommonParams();
    }
}
