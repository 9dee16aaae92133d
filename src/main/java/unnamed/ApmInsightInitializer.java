/*
 * Runnable that sets up performance monitoring from a stored config on whatever thread runs it. It
 * builds an ApmConfigBuilder from the config's aid, token and channel, and adds the device id and
 * custom report URIs when they are available. It then passes the builder and context to
 * EncryptConfig.init and registers an InsightIdListener on the instance for that aid.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.apm.insight.ApmInsight;
import com.bytedance.apm.insight.ApmInsightInitConfig;
import com.bytedance.apm.insight.IDynamicParams;

public class ApmInsightInitializer implements Runnable {
    public final ApmInsight insight;

    public final ApmInsightInitConfig config;

    public final IDynamicParams params;

    public final Context context;

    public ApmInsightInitializer(ApmInsight insight, ApmInsightInitConfig config, IDynamicParams params, Context context) {
        this.insight = insight;
        this.config = config;
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
        ApmConfigBuilder builder = new ApmConfigBuilder(config.getAid(), config.getToken(), config.getChannel());
        // The device id is set only when params exist and return a non-empty id; otherwise the
        // builder gets no did.
        if (params != null && (!TextUtils.isEmpty(params.getDid()))) {
            builder.setDid(params.getDid());
        }
        //不为空才设置
        if (!TextUtils.isEmpty(GlobalConfig.sdkVersion)) {
            // Both URIs are built as httpsPrefix + sdkVersion + path, so the version string sits
            // directly after the prefix.
            builder.setUriConfig(new UriConfig.Builder()
                .setRegisterUri(UrlConstants2.httpsPrefix + GlobalConfig.sdkVersion + "/apm/device_register")
                .setSendUris(new String[]{UrlConstants2.httpsPrefix + GlobalConfig.sdkVersion + "/monitor/collect/c/session"})
                .build());
        }
        builder.setLogger(new ThrowableLogger() {
            @Override
            public void log(String s, Throwable throwable) {
                config.isDebug();
            }
        });
        // Runs init before getInstance on the next line, which looks up the instance for the same
        // aid in order to add the listener to it.
        EncryptConfig.init(context, builder);
        EncryptConfig.getInstance(config.getAid()).addDataObserver(new InsightIdListener(insight, config.getAid()));
    }
}
